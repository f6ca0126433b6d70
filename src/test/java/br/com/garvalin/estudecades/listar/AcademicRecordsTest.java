/*
 * Drives the occurrence, turnstile attendance and ranking screens as a user would, and checks what
 * their lists show. Helpers imported from NotasTest do the repeated steps: they log in, open the
 * screen a menu button starts, wait for the list, and render single rows. pick drives the date
 * picker dialog. The occurrence tests also cover an empty bimester and a notification intent
 * naming another student, which switches the session's student. The ranking test ends with a login
 * that has no ranking; there the screen toasts and finishes.
 */
package br.com.garvalin.estudecades.listar;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static br.com.garvalin.estudecades.listar.NotasTest.listOf;
import static br.com.garvalin.estudecades.listar.NotasTest.login;
import static br.com.garvalin.estudecades.listar.NotasTest.open;
import static br.com.garvalin.estudecades.listar.NotasTest.row;
import static br.com.garvalin.estudecades.listar.NotasTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.DateUtils;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.menus.MenuFreqCatraca;
import br.com.garvalin.estudecades.menus.MenuOcorrencias;
import session.SessionStore;

/** Occurrences, turnstile attendance and ranking jobs against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AcademicRecordsTest {

    @Test
    public void bimesterOccurrencesWithTheirDiscount() throws Exception {
        // The third argument selects the student for the session, here 1001.
        login("lucas.almeida", "aluno123", "1001");
        MenuOcorrencias menu = Robolectric.buildActivity(MenuOcorrencias.class).setup().get();
        // open clicks the first-bimester button on the menu and starts the screen it launched;
        // listOf then waits for the occurrence list.
        ListView list = listOf(open(Ocorrencias.class, menu, R.id.Bimestre1), R.id.ListaOcorrencias);

        // Two occurrences in the first bimester for this student.
        assertEquals(2, list.getAdapter().getCount());
        View historia = row(list, 0);
        // The date cell ends with a CRLF and a space, which is why the joined text breaks there.
        // The last value is the discount shown, 0.5.
        assertEquals("12/03/2025  10:40:00\r\n HISTÓRIA Conversa durante a explicação Advertência verbal 0.5",
                String.join(" ", text(historia, R.id.DataOcorrencia), text(historia, R.id.DisciplinaOcorrencia),
                        text(historia, R.id.DescricaoOcorrencia), text(historia, R.id.MotivoOcorrencia), text(historia, R.id.DescontoNoQualitativo)));
        // An occurrence with no discount still shows 0 rather than an empty cell.
        assertEquals("MATEMÁTICA 0", text(row(list, 1), R.id.DisciplinaOcorrencia) + " " + text(row(list, 1), R.id.DescontoNoQualitativo));
    }

    @Test
    public void noOccurrencesGiveTheMessageAndANotificationShowsItsRecordOfItsStudent() throws Exception {
        login("lucas.almeida", "aluno123", "1001");
        // The third bimester has no rows, so the screen shows the semRegistros toast instead of a
        // list.
        listOf(open(Ocorrencias.class, Robolectric.buildActivity(MenuOcorrencias.class).setup().get(), R.id.Bimestre3), R.id.ListaOcorrencias);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.semRegistros), ShadowToast.getTextOfLatestToast());

        // guardian with student 1003 selected; the notification (NotificationHelper's extras) is about 1002's occurrence
        login("52998224725", "resp123", "1003");
        // These extras mirror a notification: screen name, changed record 7004, the method, and
        // student 1002, which differs from the selected 1003.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), Ocorrencias.class)
                .putExtra("tela", "Ocorrências").putExtra("idRegistroAlterado", "7004").putExtra("methodo", "alterar").putExtra("idAluno", "1002");
        ListView list = listOf(Robolectric.buildActivity(Ocorrencias.class, notification).setup().get(), R.id.ListaOcorrencias);
        // Only the notified record is listed, not every occurrence of the student.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("INGLÊS", text(row(list, 0), R.id.DisciplinaOcorrencia));
        // Opening from the notification moved the session to student 1002 and period 32.
        assertEquals("1002 32", SessionStore.getUserDetails(RuntimeEnvironment.getApplication()).get("idAluno") + " "
                + SessionStore.getUserDetails(RuntimeEnvironment.getApplication()).get("idperiodo"));
    }

    /**
     * Opens the field's DatePickerDialog by touch, checks it starts on today, then sets and
     * confirms the new date. The month is zero-based as in DatePicker, so 2 is shown as 03.
     */
    private static void pick(View field, int year, int month, int day) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the origin is enough for the field's touch handling to open the
        // dialog.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker shown = dialog.getDatePicker();
        // the picker opens on the field's date (today)
        assertEquals(DateUtils.formatDate(new Date()), String.format("%02d/%02d/%d", shown.getDayOfMonth(), shown.getMonth() + 1, shown.getYear()));
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date-set callback write the field before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turnstileEntriesOfTheChosenDatesOnly() throws Exception {
        login("lucas.almeida", "aluno123", "1001");
        MenuFreqCatraca menu = Robolectric.buildActivity(MenuFreqCatraca.class).setup().get();
        // Both ends are set to the same day, so only that day's entries are asked for.
        pick(menu.findViewById(R.id.DataInicial), 2025, 2, 10);
        pick(menu.findViewById(R.id.DataFinal), 2025, 2, 10);
        assertEquals("10/03/2025", text(menu.getWindow().getDecorView(), R.id.DataFinal));

        ListView list = listOf(open(FreqCatraca.class, menu, R.id.SubmitFreqCatraca), R.id.ListaFreqCatraca);
        // Two turnstile entries for the day, with the later exit listed before the morning entry.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Saída Saída pelo portão principal 12:30:10", String.join(" ", text(row(list, 0), R.id.descricao),
                text(row(list, 0), R.id.movimento), text(row(list, 0), R.id.hora)));
        assertEquals("07:15:02", text(row(list, 1), R.id.hora));
    }

    @Test
    public void rankingListsTheSubjectsAndNoneGivesTheMessageAndCloses() throws Exception {
        // Ranking needs no menu; it loads as soon as it is built and shows one row per subject.
        login("lucas.almeida", "aluno123", "1001");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        ListView list = listOf(ranking, R.id.ListaRanking);
        assertEquals(2, list.getAdapter().getCount());
        // Each row reads subject plus ordinal position. The rows keep the backend's order, not the
        // order of position.
        assertEquals("MATEMÁTICA 2º posição", text(row(list, 0), R.id.DisciplinaRanking) + " " + text(row(list, 0), R.id.classificacaoRanking));
        assertEquals("PORTUGUÊS 1º posição", text(row(list, 1), R.id.DisciplinaRanking) + " " + text(row(list, 1), R.id.classificacaoRanking));
        // The TelaApp header shows the screen title.
        assertEquals("Ranking", text(ranking.getWindow().getDecorView(), R.id.TelaApp));

        // This guardian login has no ranking rows. idleUntil waits for the screen to finish itself
        // after toasting semRegistros.
        login("52998224725", "resp123", "1003");
        RankingActivity none = Robolectric.buildActivity(RankingActivity.class).setup().get();
        idleUntil(none::isFinishing);
        assertEquals(none.getString(R.string.semRegistros), ShadowToast.getTextOfLatestToast());
    }
}
