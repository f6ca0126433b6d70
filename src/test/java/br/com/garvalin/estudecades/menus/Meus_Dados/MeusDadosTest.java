/*
 * Drives the MeusDados screen under Robolectric after logging in through Steps.login. The tests
 * read the form, change fields, save through the menu, then reopen the screen to check the change
 * was kept. Each helper acts on a view and then uses idleUntil on a condition, because the city
 * list and the save finish after the call that starts them. save expects a success toast, the
 * screen finishing and NovaHome as the next activity. The second test then stores another idAluno
 * and checks for the error toast and that saving leaves the screen open.
 */
package br.com.garvalin.estudecades.menus.Meus_Dados;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static br.com.garvalin.estudecades.menus.Steps.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.NovaHome;
import session.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class MeusDadosTest {

    /** Opens the screen as NovaHome does and waits for the form and its city list. */
    private static MeusDados open() {
        MeusDados screen = Robolectric.buildActivity(MeusDados.class).setup().get();
        // Waiting until the city spinner holds at least one entry keeps tests from reading the
        // form before its lists are filled.
        idleUntil(() -> spinner(screen, R.id.cidade_spinner).getCount() > 0);
        return screen;
    }

    private static Spinner spinner(MeusDados screen, int id) {
        return screen.findViewById(id);
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i).toString());
        return items;
    }

    private static void chooseState(MeusDados screen, String uf, String... cities) {
        Spinner state = spinner(screen, R.id.estado_spinner);
        // indexOf gives -1 for a state that is not listed, so uf must be one of the spinner's
        // items. The wait then passes only when the city list equals the given cities exactly and
        // in order, for example Niterói then Rio de Janeiro for RJ.
        state.setSelection(items(state).indexOf(uf));
        idleUntil(() -> items(spinner(screen, R.id.cidade_spinner)).equals(Arrays.asList(cities)));
    }

    private static DatePickerDialog openPicker(MeusDados screen) {
        screen.findViewById(R.id.datanascimento_editText).performClick();
        // Idling the main looper lets the click's work run, so the dialog fragment is attached
        // before findFragmentByTag looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("datePickerDialog");
    }

    private static void save(MeusDados screen) {
        // Clearing earlier toasts means the check below sees only this save's toast.
        ShadowToast.reset();
        shadowOf(screen).clickMenuItem(R.id.Salvar_botao);
        // The wait ends only once the screen is finishing, so the toast and the started activity
        // are checked after the save completes.
        idleUntil(screen::isFinishing);
        assertEquals("Dados atualizados com sucesso.", ShadowToast.getTextOfLatestToast());
        assertEquals(NovaHome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(MeusDados screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theGuardiansFormIsShownChangedAndSaved() {
        // login returns null only when Login went on to the home screen, so this asserts that the
        // guardian's login succeeded.
        assertNull(login("52998224725", "resp123"));
        MeusDados screen = open();
        assertEquals("ANA OLIVEIRA", text(screen, R.id.mae_editText));
        assertFalse(screen.findViewById(R.id.mae_editText).isEnabled());
        assertTrue(screen.findViewById(R.id.celular_edittext).isEnabled());
        assertEquals("F", spinner(screen, R.id.sexo).getSelectedItem());
        assertEquals(Arrays.asList("MG", "RJ", "SP"), items(spinner(screen, R.id.estado_spinner)));

        chooseState(screen, "RJ", "Niterói", "Rio de Janeiro");
        DatePickerDialog picker = openPicker(screen);
        // Months count from zero here, so 2 is March. The field then shows 5/3/2010 without
        // leading zeros, while the reopened screen shows 05/03/2010.
        picker.onDayOfMonthSelected(2010, 2, 5);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("5/3/2010", text(screen, R.id.datanascimento_editText));
        ((EditText) screen.findViewById(R.id.celular_edittext)).setText("(11) 91234-5678");
        // Position 1 is Rio de Janeiro in the RJ list chosen above.
        spinner(screen, R.id.cidade_spinner).setSelection(1);
        save(screen);

        MeusDados reopened = open();
        assertEquals("(11) 91234-5678", text(reopened, R.id.celular_edittext));
        assertEquals("05/03/2010", text(reopened, R.id.datanascimento_editText));
        assertEquals("RJ", spinner(reopened, R.id.estado_spinner).getSelectedItem());
        // The city is waited for instead of asserted at once, because the reopened screen fills
        // its list for the saved state later.
        idleUntil(() -> "Rio de Janeiro".equals(spinner(reopened, R.id.cidade_spinner).getSelectedItem()));
    }

    @Test
    public void theBirthDateKeepsTheStoredDateUntilAnotherIsPickedAndNoDataGivesTheMessageAndSavesNothing() {
        assertNull(login("lucas.almeida", "aluno123"));
        MeusDados screen = open();
        String stored = text(screen, R.id.datanascimento_editText);
        MonthAdapter.CalendarDay day = openPicker(screen).getSelectedDay();
        // getMonth is zero-based, hence the +1. A stored 5 March reads 05/03 with %02d, matching
        // the field's format.
        assertEquals(stored, String.format("%02d/%02d/%d", day.getDay(), day.getMonth() + 1, day.getYear()));
        save(screen);
        // A save without picking a date must keep the stored date, checked here on a freshly
        // opened screen.
        assertEquals(stored, text(open(), R.id.datanascimento_editText));

        // With this idAluno stored, the next screen's data request is expected to fail and show
        // the error toast.
        SessionStore.saveString(RuntimeEnvironment.getApplication(), "idAluno", "999");
        MeusDados failed = Robolectric.buildActivity(MeusDados.class).setup().get();
        idleUntil(() -> "Erro ao pegar resposta da API".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Erro ao pegar resposta da API", ShadowToast.getTextOfLatestToast());
        shadowOf(failed).clickMenuItem(R.id.Salvar_botao);
        // When no data has loaded, the save menu item must leave the screen open.
        assertFalse(failed.isFinishing());
    }
}
