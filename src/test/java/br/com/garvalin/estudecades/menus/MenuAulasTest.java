/*
 * Drives the lessons search. The date fields are filled through the DatePickerDialog that a touch
 * opens, and a subject is chosen in the spinner. Submitting starts the Aulas list, whose
 * RecyclerView rows are read back. A date range with no lessons instead closes Aulas with a toast.
 */
package br.com.garvalin.estudecades.menus;

import static br.com.garvalin.estudecades.AgendaSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.listar.Aulas;

@RunWith(RobolectricTestRunner.class)
public class MenuAulasTest {

    /** Touches the date field and picks the date in the picker it opens; returns the date the picker opened on. */
    static String pick(EditText field, int year, int month, int day) {
        // A bare ACTION_DOWN is enough for the field to open its picker, which getLatestDialog
        // then returns.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        android.widget.DatePicker shown = picker.getDatePicker();
        // DatePicker months count from zero, hence the +1: a picker on 10 March 2025 reads
        // 10/03/2025.
        String opened = String.format("%02d/%02d/%d", shown.getDayOfMonth(), shown.getMonth() + 1, shown.getYear());
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chosen date reaches the field through the dialog's callback, which runs only once
        // the main looper idles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return opened;
    }

    /** Picks the dates and subject, submits, and returns the subjects of the lessons Aulas shows. */
    static java.util.List<String> lessons(String subject) throws Exception {
        MenuAulas menu = Robolectric.setupActivity(MenuAulas.class);
        EditText inicial = menu.findViewById(R.id.DataInicial), fim = menu.findViewById(R.id.DataFinal);
        pick(inicial, 2025, 2, 10);
        // The field's text is read before pick runs, so this checks that the end-date picker opens
        // on the date already shown in the field.
        assertEquals(fim.getText().toString(), pick(fim, 2025, 2, 11));
        assertEquals(Arrays.asList("10/03/2025", "11/03/2025"), Arrays.asList(inicial.getText().toString(), fim.getText().toString()));
        Spinner disciplinas = menu.findViewById(R.id.spinner_disciplinas_view);
        for (int i = 0; i < disciplinas.getCount(); i++)
            if (((JSONObject) disciplinas.getItemAtPosition(i)).getString("nomeDisciplina").equals(subject)) disciplinas.setSelection(i);
        menu.findViewById(R.id.SubmitAulas).performClick();
        Aulas aulas = start(Aulas.class, shadowOf(menu).getNextStartedActivity());
        RecyclerView list = aulas.findViewById(R.id.ListaAulas);
        // The adapter is set only after the lessons load, so reading rows earlier would find none.
        idleUntil(() -> list.getAdapter() != null);
        // Without a measure and layout pass the RecyclerView has no child views; the 1000 by 4000
        // box leaves room for every row read below, since getChildCount counts laid-out rows only.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        java.util.List<String> subjects = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            subjects.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.disciplina)).getText().toString());
        return subjects;
    }

    @Test
    public void lessonsOfTheChosenDatesAndThenOfOneSubject() throws Exception {
        login();
        // "TODAS" keeps every lesson of the two days, in the order Aulas lists them; the second
        // call filters the same range down to one subject.
        assertEquals(Arrays.asList("CIÊNCIAS", "PORTUGUÊS", "MATEMÁTICA"), lessons("TODAS"));
        assertEquals(Arrays.asList("PORTUGUÊS"), lessons("PORTUGUÊS"));
    }

    @Test
    public void datesWithoutLessonsSayThereAreNoRecordsAndClose() {
        login();
        // The extras are given directly, skipping MenuAulas, with a February range that has no
        // lessons.
        Aulas aulas = start(Aulas.class, new android.content.Intent().putExtra("dataInicial", "01/02/2025")
                .putExtra("dataFinal", "28/02/2025").putExtra("nomeDisciplina", "TODAS"));
        idleUntil(aulas::isFinishing);
        assertEquals(aulas.getString(R.string.semRegistros), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
