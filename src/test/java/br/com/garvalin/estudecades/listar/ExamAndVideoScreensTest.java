/*
 * Checks the exam schedule's filtering by bimester and exam type, and the video lessons' play and
 * download actions. It relies on login, rows, start and idleUntil from AgendaSupport. choose sets
 * a spinner and runs the looper so the selection listener fires. The video test reads started
 * activities and DownloadManager requests through Robolectric shadows. It counts them to show that
 * a lesson without a video triggers nothing, even through a recycled row.
 */
package br.com.garvalin.estudecades.listar;

import static br.com.garvalin.estudecades.AgendaSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.helpers.ReproduzirVideo;

@RunWith(RobolectricTestRunner.class)
public class ExamAndVideoScreensTest {

    /**
     * setSelection only queues the selection callback; idling the main looper delivers it before
     * the caller checks the list.
     */
    static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void examScheduleListsAllExamsOrOneBimesterOfOneType() {
        login();
        RoteiroProvas roteiro = Robolectric.setupActivity(RoteiroProvas.class);
        ListView list = roteiro.findViewById(R.id.listaRoteiroProvas);
        // Unfiltered, the schedule has one row per subject, in the backend's order.
        assertEquals(Arrays.asList("MATEMÁTICA", "PORTUGUÊS", "CIÊNCIAS"), rows(list, R.id.nome_disciplina));

        Spinner tipos = roteiro.findViewById(R.id.spinnerRoteiro);
        // Choosing bimester index 1 reveals the type spinner, which was not visible before.
        choose(roteiro.findViewById(R.id.spinnerBimestre), 1);
        assertEquals(View.VISIBLE, tipos.getVisibility());
        // The type list starts at its first entry and loads it; its reply lands before the next choice's.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("Células"), rows(list, R.id.conteudo));
        // Type index 1 replaces the single row with two contents from different subjects.
        choose(tipos, 1);
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Equações do 1º grau", "Interpretação de texto"), rows(list, R.id.conteudo));

        // Bimester index 2 has no exams. The list empties and the screen toasts
        // txt_bimestre_no_available.
        choose(roteiro.findViewById(R.id.spinnerBimestre), 2);
        idleUntil(() -> list.getAdapter().isEmpty());
        assertEquals(roteiro.getString(R.string.txt_bimestre_no_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoLessonPlaysInTheVideoScreenOrDownloads() {
        login();
        VideoAulas videos = Robolectric.setupActivity(VideoAulas.class);
        ListView list = videos.findViewById(R.id.ListaForuns);
        assertEquals(Arrays.asList("Videoaula: orações subordinadas", "Videoaula: frações", "Videoaula: células"), rows(list, R.id.temaForuns));

        // Position 1 and id 1 select the second lesson; the click starts the player with its link
        // as the linkVideo extra.
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals("https://videos.escola.example/public/uploads/videoaulas/fracoes.mp4", play.getStringExtra("linkVideo"));
        // The player embeds that link as the video src in HTML it loads into the WebView.
        WebView player = start(ReproduzirVideo.class, play).findViewById(R.id.mWebView);
        assertTrue(shadowOf(player).getLastLoadData().data.contains("src=\"https://videos.escola.example/public/uploads/videoaulas/fracoes.mp4\""));

        // The storage permission is granted before any download click, so the download path runs
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both rows are built with a null convertView: index 0 has a link and index 2 has none.
        View oracoes = list.getAdapter().getView(0, null, list), celulas = list.getAdapter().getView(2, null, list);
        oracoes.findViewById(R.id.assistirBtn).performClick();
        assertEquals("https://portal.example/public/uploads/videoaulas/oracoes.mp4", shadowOf(videos).getNextStartedActivity().getStringExtra("linkVideo"));
        oracoes.findViewById(R.id.downloadBtn).performClick();
        DownloadManager downloads = (DownloadManager) videos.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first DownloadManager request carries exactly the lesson's link.
        assertEquals("https://portal.example/public/uploads/videoaulas/oracoes.mp4", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Clearing the recorded starts makes the next null check see only the taps on the lesson
        // without a video.
        shadowOf(videos).clearNextStartedActivities();
        celulas.findViewById(R.id.assistirBtn).performClick();
        celulas.findViewById(R.id.downloadBtn).performClick();
        assertNull(shadowOf(videos).getNextStartedActivity());
        // Still one request: the lesson without a video added no download.
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // the list hands the row of a lesson with a video back for one without: its buttons do nothing either
        View reused = list.getAdapter().getView(2, oracoes, list);
        reused.findViewById(R.id.assistirBtn).performClick();
        reused.findViewById(R.id.downloadBtn).performClick();
        assertNull(shadowOf(videos).getNextStartedActivity());
        // Even on the recycled view, which once held a link, the count stays at 1 and nothing is
        // started.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
