/*
 * Robolectric tests for the seed student's lesson lists. Each test logs in, sets up one screen,
 * and compares the texts of its ListView rows, read through rows, with the expected lists. Two
 * tests cover edge cases: a notice whose file is null filling a row that an earlier notice used,
 * and a period with no data. The period is switched by saving a new session.
 */
package br.com.garvalin.estudecades.listar;

import static br.com.garvalin.estudecades.AgendaSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Noticia;
import session.SessionStore;

/** Timetable, tasks, timetable lite and exam notices of the seed student (1001, period 32). */
@RunWith(RobolectricTestRunner.class)
public class LessonScreensTest {

    @Test
    public void timetableListsEachSubjectUnderEveryDayItHasClass() {
        login();
        Horarios horarios = Robolectric.setupActivity(Horarios.class);
        // The expected list follows row order, so day headers and subject names alternate, with
        // one subject under each day here.
        assertEquals(Arrays.asList("SEGUNDA-FEIRA", "MATEMÁTICA", "TERCA-FEIRA", "PORTUGUÊS", "QUARTA-FEIRA", "MATEMÁTICA",
                "QUINTA-FEIRA", "PORTUGUÊS", "SEXTA-FEIRA", "CIÊNCIAS"),
                rows(horarios.findViewById(R.id.ListaHorarios), R.id.textViewHeader, R.id.DisciplinaHorario));
    }

    @Test
    public void tasksListTheStudentsTasksAndATapOpensTheAttachment() {
        login();
        Trabalhos trabalhos = Robolectric.setupActivity(Trabalhos.class);
        ListView list = trabalhos.findViewById(R.id.ListaTrabalhos);
        assertEquals(Arrays.asList("Redação: meio ambiente", "Trabalho de Ciências"), rows(list, R.id.tituloItem));

        // Row 0 starts no activity, while row 1 starts one whose data is the attachment's URI.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(trabalhos).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(trabalhos).getNextStartedActivity();
        assertEquals(Uri.parse("https://estudecades.garvalin.com.br/public/uploads/trabalhos/ciencias.pdf"), opened.getData());
    }

    @Test
    public void timetableLiteAndExamNoticesListTheirNotices() {
        login();
        assertEquals(Arrays.asList("Aula extra de Matemática", "Troca de horário de quinta"),
                rows(Robolectric.setupActivity(trabalhos_hor.class).findViewById(R.id.ListaTrabalhos), R.id.tituloItem));
        assertEquals(Arrays.asList("Prova de Português", "Prova de Matemática"),
                rows(Robolectric.setupActivity(Provas_lite.class).findViewById(R.id.ListaTrabalhos), R.id.tituloItem));
    }

    /** A notice whose file the server sends as null fills a row the list hands back from a notice with a file. */
    @Test
    @SuppressWarnings("unchecked")
    public void aNoticeWithANullFileFillsARecycledRow() {
        login();
        // The explicit JSON null leaves url_absoluta_arquivo null in the parsed Noticia.
        Noticia semArquivo = new Gson().fromJson("{\"titulo\":\"Aviso\",\"texto\":\"Sem anexo\","
                + "\"data\":\"2025-03-14 10:00:00\",\"url_absoluta_arquivo\":null}", Noticia.class);
        // Trabalhos and Provas_lite are each checked the same way, since both fill the
        // ListaTrabalhos list with Noticia rows.
        for (Class<? extends Activity> screen : Arrays.asList(Trabalhos.class, Provas_lite.class)) {
            ListView list = Robolectric.setupActivity(screen).findViewById(R.id.ListaTrabalhos);
            // The rows are read first, so the adapter holds the screen's notices before semArquivo
            // is appended at the end.
            rows(list, R.id.tituloItem);
            ArrayAdapter<Noticia> adapter = (ArrayAdapter<Noticia>) list.getAdapter();
            adapter.add(semArquivo);
            // The row built for position 1 is passed back as the view to reuse for the appended
            // notice. Binding the null file must therefore set imgFoto to GONE itself, whatever
            // the earlier bind left it as.
            View row = adapter.getView(adapter.getCount() - 1, adapter.getView(1, null, list), list);
            assertEquals("Aviso", ((TextView) row.findViewById(R.id.tituloItem)).getText().toString());
            assertEquals("Sem anexo", ((TextView) row.findViewById(R.id.descricaoItem)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.imgFoto).getVisibility());
        }
    }

    /** Period 31 has no timetable, tasks, exam schedule or videos: each screen says so; the last two close. */
    @Test
    public void aPeriodWithoutRowsSaysThereAreNoRecords() {
        login();
        // Saving a session with the same student's row for period 31 points every screen opened
        // afterwards at that period.
        SessionStore.saveSession(RuntimeEnvironment.getApplication(), "1042", "0", SessionStore.findUsuarios("1001", "31").get(0), "verdade");
        for (Class<? extends Activity> screen : Arrays.asList(Horarios.class, Trabalhos.class, RoteiroProvas.class, VideoAulas.class)) {
            // The toast is reset for each screen, so the toast left by the previous screen cannot
            // satisfy the condition.
            ShadowToast.reset();
            Activity activity = Robolectric.setupActivity(screen);
            // Only RoteiroProvas and VideoAulas are expected to finish; Horarios and Trabalhos
            // must show the toast and stay open.
            boolean closes = screen == RoteiroProvas.class || screen == VideoAulas.class;
            idleUntil(() -> activity.getString(R.string.semRegistros).equals(ShadowToast.getTextOfLatestToast()) && activity.isFinishing() == closes);
        }
    }
}
