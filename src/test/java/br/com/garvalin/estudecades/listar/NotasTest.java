/*
 * Robolectric tests of the grade screens. The login helper posts the credentials to the login
 * endpoint, replaces all stored Usuario rows with the reply's retorno entries, and saves a session
 * for the given student in period 32. open, listOf, row and text follow a menu tap to the activity
 * it started and read list rows built by the adapter. The tests cover bimester rows with varying
 * grade columns and the reuse of those rows, concept report cards, empty and error replies that
 * close the screen, and the annual PDF with its notification.
 */
package br.com.garvalin.estudecades.listar;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.orm.SugarRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Usuario;
import br.com.garvalin.estudecades.menus.MenuNotas;
import session.SessionStore;

/** Grades jobs against the stand-in backend: report card of a bimester and the report PDF. */
@RunWith(RobolectricTestRunner.class)
public class NotasTest {

    /** Logs in as Login does (stand-in login, Usuario rows stored, session saved) with the student's row of period 32. */
    static void login(String matricula, String senha, String idAluno) throws Exception {
        // setDoOutput makes the request a POST whose body is the form fields written below.
        HttpURLConnection c = (HttpURLConnection) new URL("https://school-portal.example/portal_novo/login_mobile/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("Matricula=" + matricula + "&senha=" + senha).getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) { in.transferTo(body); }
        // The reply is a JSON array. The retorno array of its first element holds one object for
        // each Usuario row.
        JSONArray retorno = new JSONArray(body.toString("UTF-8")).getJSONObject(0).getJSONArray("retorno");
        // Clearing the table first means findUsuarios only sees the rows of this login, not those
        // left by an earlier one.
        SugarRecord.deleteAll(Usuario.class);
        for (int i = 0; i < retorno.length(); i++) new Usuario(retorno.getJSONObject(i)).save();
        Context app = RuntimeEnvironment.getApplication();
        // get(0) throws if the login returned no row for idAluno in period 32.
        SessionStore.saveSession(app, "1042", "0", SessionStore.findUsuarios(idAluno, "32").get(0), "verdade");
    }

    /**
     * Taps the menu button and asserts that the started intent targets screen. The activity is
     * then built with that same intent, so any extras the menu put in it reach the screen.
     */
    static <T extends Activity> T open(Class<T> screen, Activity menu, int button) {
        menu.findViewById(button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // Passing no view to reuse asks the adapter to build a new row for position.
        return list.getAdapter().getView(position, null, list);
    }

    static ListView listOf(Activity screen, int id) throws InterruptedException {
        ListView list = screen.findViewById(id);
        // The adapter is only set once the data has loaded, so the list is returned after that
        // happens.
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static ListView boletimOf(int button) throws Exception {
        return listOf(open(Notas.class, Robolectric.buildActivity(MenuNotas.class).setup().get(), button), R.id.ListaBoletim);
    }

    @Test
    public void bimesterReportCardShowsTheSubjectsWithTheirGrades() throws Exception {
        login("lucas.almeida", "aluno123", "1001");
        ListView list = boletimOf(R.id.Bimestre1);

        assertEquals(2, list.getAdapter().getCount());
        View matematica = row(list, 0);
        assertEquals("MATEMÁTICA", text(matematica, R.id.texto_titulo_tela));
        // The three grade labels, the three grades and the status are joined into one string, so a
        // single assertion checks the whole row.
        assertEquals("M1 B1 MB1 8.0 7.5 7.7 APROVADO", String.join(" ", text(matematica, R.id.sigla_nota1), text(matematica, R.id.sigla_nota2),
                text(matematica, R.id.sigla_nota3), text(matematica, R.id.nota1), text(matematica, R.id.nota2), text(matematica, R.id.nota3),
                text(matematica, R.id.situacao)));
        // A subject with three grades hides the fourth grade and the columns 13 and 14 block.
        assertEquals(View.GONE, matematica.findViewById(R.id.nota4).getVisibility());
        assertEquals(View.GONE, matematica.findViewById(R.id.siglas13a14).getVisibility());
        assertEquals("PORTUGUÊS", text(row(list, 1), R.id.texto_titulo_tela));
    }

    @Test
    public void aStudentWithFourteenColumnsGetsRowsThirteenAndFourteen() throws Exception {
        // Student 1002's report card has fourteen columns, so rows 13 and 14 become visible.
        login("52998224725", "resp123", "1002");
        View matematica = row(boletimOf(R.id.Bimestre1), 0);

        assertEquals(View.VISIBLE, matematica.findViewById(R.id.siglas13a14).getVisibility());
        assertEquals(View.VISIBLE, matematica.findViewById(R.id.notas13a14).getVisibility());
        // RecupBim1 is empty for this subject: "-"
        assertEquals("RB MB1 - 7.4", String.join(" ", text(matematica, R.id.sigla_nota13), text(matematica, R.id.sigla_nota14),
                text(matematica, R.id.nota13), text(matematica, R.id.nota14)));

        // the list hands that row back for a subject of three grades: only its three show
        login("lucas.almeida", "aluno123", "1001");
        ListView tres = boletimOf(R.id.Bimestre1);
        // The fourteen-column row is handed back for a three-grade subject. Every extra column
        // group must be set back to GONE, and the three grades must be rewritten.
        View reused = tres.getAdapter().getView(0, matematica, tres);
        assertEquals("8.0 7.5 7.7", String.join(" ", text(reused, R.id.nota1), text(reused, R.id.nota2), text(reused, R.id.nota3)));
        for (int id : new int[]{R.id.nota4, R.id.sigla_nota4, R.id.nota8, R.id.siglas9a12, R.id.notas9a12, R.id.siglas13a14, R.id.notas13a14})
            assertEquals(View.GONE, reused.findViewById(id).getVisibility());
    }

    @Test
    public void conceptReportCardAndTheMessagesThatCloseTheScreen() throws Exception {
        login("52998224725", "resp123", "1003");
        // Student 1003 gets a concept report card, whose rows hold an aspect name and the concept
        // given for it.
        ListView conceitos = boletimOf(R.id.Bimestre1);
        assertEquals(2, conceitos.getAdapter().getCount());
        View aspecto = row(conceitos, 0);
        assertEquals("Lê e interpreta textos simples", text(aspecto, R.id.nome_aspecto_boletim_conceito));
        assertEquals("1B - Atingiu plenamente", text(aspecto, R.id.descricaoAspectoConceito));

        // no concept given in bimester 2 yet: no rows
        Notas vazio = open(Notas.class, Robolectric.buildActivity(MenuNotas.class).setup().get(), R.id.Bimestre2);
        // With no concepts in bimester 2, the screen closes after showing semRegistros.
        idleUntil(vazio::isFinishing);
        assertEquals(vazio.getString(R.string.semRegistros), ShadowToast.getTextOfLatestToast());

        // the server's erro reply: its message
        login("lucas.almeida", "aluno123", "1001");
        // For student 1001, bimester 2 gets an error reply, and the toast repeats the server's
        // message before the screen closes.
        Notas erro = open(Notas.class, Robolectric.buildActivity(MenuNotas.class).setup().get(), R.id.Bimestre2);
        idleUntil(erro::isFinishing);
        assertEquals("As notas do 2º bimestre ainda não foram lançadas.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void annualReportPdfIsSavedToDownloadsAndItsNotificationOpensIt() throws Exception {
        login("lucas.almeida", "aluno123", "1001");
        MenuNotas menu = Robolectric.buildActivity(MenuNotas.class).setup().get();
        NotificationManager manager = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);

        // as on a device, the public Downloads folder lies in the external storage root
        Path storage = Files.createTempDirectory("storage");
        // The external storage root and the public directory both point at the same temporary
        // folder, so the PDF lands inside it.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        menu.findViewById(R.id.anual).performClick();
        // One notification is posted once the PDF has been written.
        idleUntil(() -> shadowOf(manager).size() == 1);

        Notification notification = shadowOf(manager).getNotification(0);
        String text = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        // The path is taken from the first '/' in the big text to its end, so the text must end
        // with the absolute file path.
        File pdf = new File(text.substring(text.indexOf('/')));
        // ISO_8859_1 turns each byte into one char, so the binary PDF can be searched with
        // startsWith and contains without decoding errors.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.getName().startsWith("PDFBoletim") && content.startsWith("%PDF"));
        assertTrue(content.contains("Boletim anual") && content.contains("LUCAS ALMEIDA"));

        // The notification's tap intent must view the same file as a PDF; its last path segment is
        // compared with the file name.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(pdf.getName(), open.getData().getLastPathSegment());
    }
}
