/*
 * Checks the lighter pick-up screen for a guardian, reusing the login, dialog, swipe and status
 * helpers of MenuLocalizacaoTest from a different home grid cell. After children are confirmed,
 * their list row shows the school's status, and a poll every 5 seconds refreshes it. A cancel of
 * the trip, or a swipe on one child, is reported to the school. Destroying the screen leaves no
 * task on the main looper, and a screen opened after a trip was confirmed resumes that trip.
 * Clearing the stored guardian id makes a new screen close with a toast.
 */
package br.com.garvalin.estudecades.menus;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static br.com.garvalin.estudecades.menus.MenuLocalizacaoTest.childListSize;
import static br.com.garvalin.estudecades.menus.MenuLocalizacaoTest.choose;
import static br.com.garvalin.estudecades.menus.MenuLocalizacaoTest.dialogItems;
import static br.com.garvalin.estudecades.menus.MenuLocalizacaoTest.moveTo;
import static br.com.garvalin.estudecades.menus.MenuLocalizacaoTest.status;
import static br.com.garvalin.estudecades.menus.MenuLocalizacaoTest.swipeOnTheChildList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Usuario;
import br.com.garvalin.estudecades.services.SalvarPosicaoService;
import session.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class MenuLocalizacaoLiteTest {

    @Before
    public void setUp() throws InterruptedException {
        // Same setup as MenuLocalizacaoTest, but entered from grid cell 21 instead of 20.
        MenuLocalizacaoTest.guardianOnTheRoad(21);
    }

    /** The list row of the student as shown: status, and the date line when visible. */
    static String row(MenuLocalizacaoLite screen, String aluno) {
        ListView list = screen.findViewById(R.id.ListaAluno);
        // The loop only runs while the list is visible and has an adapter, so a hidden list, a
        // missing adapter or no row with that name all give "".
        for (int i = 0; list.getVisibility() == View.VISIBLE && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Building each row from the adapter reads the data as bound, without depending on
            // which rows the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.aluno_nome)).getText().toString().equals(aluno)) {
                TextView data = row.findViewById(R.id.data);
                // For example "PAIS A CAMINHO" alone, or the status, a space and the date text
                // once the date view is shown.
                return ((TextView) row.findViewById(R.id.status)).getText() + (data.getVisibility() == View.VISIBLE ? " " + data.getText() : "");
            }
        }
        return "";
    }

    /** Each 5 s poll asks the school again; an answer to an earlier poll may still land first. */
    static void awaitPolling(java.util.function.BooleanSupplier shown) {
        idleUntil(() -> {
            // Each check first advances the main looper clock by 5 seconds, so one more poll can
            // run and its reply reach the row before shown is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return shown.getAsBoolean();
        });
    }

    @Test
    public void confirmingShowsTheSchoolsStatusAndPollingShowsTheCancelUntilTheScreenCloses() {
        ActivityController<MenuLocalizacaoLite> controller = Robolectric.buildActivity(MenuLocalizacaoLite.class).setup();
        MenuLocalizacaoLite screen = controller.get();
        screen.findViewById(R.id.estouAcaminho).performClick();
        choose("BEATRIZ OLIVEIRA");
        awaitPolling(() -> row(screen, "BEATRIZ OLIVEIRA").equals("PAIS A CAMINHO"));
        // The service is uploading for the confirmed child alone, as this and the size check show.
        assertEquals("20231002", SalvarPosicaoService.users.get(0).getMatricula());
        assertEquals(1, SalvarPosicaoService.users.size());

        moveTo(-23.5650, -46.6550);
        // A fresh fix after confirming makes the screen show its distance text.
        assertTrue(((TextView) screen.findViewById(R.id.Texto)).getText().toString().contains("metros"));

        screen.findViewById(R.id.cancelarAcaminho).performClick();
        // The school records the cancel first; the row shows it, followed by a time, only after a
        // later poll.
        idleUntil(() -> status("BEATRIZ OLIVEIRA").equals("CANCELADO PELO PAI"));
        awaitPolling(() -> row(screen, "BEATRIZ OLIVEIRA").startsWith("CANCELADO PELO PAI em "));

        // Taking the screen through pause, stop and destroy is what must end the polling.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric reports Duration.ZERO when nothing is left scheduled, so this shows no poll
        // outlived the screen.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aReopenedScreenCancelsWhatWasConfirmedAndAnErroReplyClosesIt() {
        ActivityController<MenuLocalizacaoLite> first = Robolectric.buildActivity(MenuLocalizacaoLite.class).setup();
        first.get().findViewById(R.id.estouAcaminho).performClick();
        choose("BEATRIZ OLIVEIRA", "PEDRO OLIVEIRA");
        idleUntil(() -> status("BEATRIZ OLIVEIRA").equals("PAIS A CAMINHO") && status("PEDRO OLIVEIRA").equals("PAIS A CAMINHO"));
        // The first screen is destroyed while both children are still on the way.
        first.pause().stop().destroy();

        MenuLocalizacaoLite reopened = Robolectric.buildActivity(MenuLocalizacaoLite.class).setup().get();
        // The reopened screen shows the cancel button once it has restored the confirmed trip.
        idleUntil(() -> reopened.findViewById(R.id.cancelarAcaminho).getVisibility() == View.VISIBLE);
        reopened.findViewById(R.id.btnAlunos).performClick();
        // The children dialog of the reopened screen still has both ticked.
        assertEquals(Arrays.asList("BEATRIZ OLIVEIRA", "PEDRO OLIVEIRA"), dialogItems(true).stream().sorted().toList());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // a left swipe cancels that child alone: the service goes on with the other, and the trip's cancel reaches only her
        List<String> rows = swipeOnTheChildList(reopened, 0, ItemTouchHelper.LEFT);
        // The swiped row's child is reported cancelled on her own, and the service keeps only the
        // other.
        idleUntil(() -> status(rows.get(0)).equals("ENTREGA CANCELADA PELO PAI"));
        assertEquals(rows.subList(1, 2), SalvarPosicaoService.users.stream().map(Usuario::getNomeUsuario).toList());
        reopened.findViewById(R.id.cancelarAcaminho).performClick();
        idleUntil(() -> status(rows.get(1)).equals("CANCELADO PELO PAI"));
        // The trip's cancel leaves the earlier per-child status as it was.
        assertEquals("ENTREGA CANCELADA PELO PAI", status(rows.get(0)));
        assertEquals(0, childListSize(reopened));

        // Clearing the stored guardian id makes the next screen finish with the toast below.
        SessionStore.saveString(RuntimeEnvironment.getApplication(), "cpf_resp", "");
        MenuLocalizacaoLite refused = Robolectric.buildActivity(MenuLocalizacaoLite.class).setup().get();
        idleUntil(refused::isFinishing);
        assertEquals("Responsável não encontrado.", ShadowToast.getTextOfLatestToast());
    }
}
