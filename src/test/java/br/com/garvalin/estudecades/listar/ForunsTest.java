/*
 * Covers the forum list, the comment screen and the upload of comments left unsent. Each comment
 * row shows a status mark, ⊙ while posting and ✓ once confirmed. row() reports that mark together
 * with whether the bubble is aligned left, and the comment this user posts shows left. A failed
 * post keeps the comment in local storage as unsynced and starts SalvarComentariosForumService.
 * runService runs that service as the host would, then waits for its delayed sync and for its
 * thread to end.
 */
package br.com.garvalin.estudecades.listar;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.Login;
import br.com.garvalin.estudecades.data.ComentarioForum;
import br.com.garvalin.estudecades.data.source.local.ComentarioForumDao;
import br.com.garvalin.estudecades.services.SalvarComentariosForumService;

/** Forums (grid foruns -> Foruns -> ComentariosForuns) and the forum comment upload, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ForunsTest {

    /** Logs in through the Login screen as a user does; it returns once the home screen is started. */
    public static void login(String usuario, String senha) {
        // Waits only for some activity to be started, not for Login to finish, and does not check
        // which activity it was.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.loginSenha)).setText(senha);
        login.findViewById(R.id.btnEntrar).performClick();
        idleUntil(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    /** Idles the main looper (loopj and AsyncTask results arrive there) until done. */
    /** Runs a started upload service as the host would; its sync starts a second later, then its thread ends. */
    public static void runService(Class<? extends IntentService> service, Intent started) {
        // The intent the screen recorded must target this service class, so a wrong target fails
        // here.
        assertEquals(service.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's onHandleIntent on the test thread.
        Robolectric.buildIntentService(service, started).create().handleIntent();
        // Advancing the main looper clock by 1100 ms clears the one-second delay with 100 ms to
        // spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        idleUntil(ForunsTest::handlerThreadsEnded);
    }

    /** No upload service's handler thread is left running. */
    public static boolean handlerThreadsEnded() {
        // Threads are matched by the exact name HandlerThread; one with any other name is not
        // waited for.
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HandlerThread"));
    }

    static ListView open(Intent intent) {
        ListView list = Robolectric.buildActivity(ComentariosForuns.class, intent).setup().get().findViewById(R.id.listaComentariosForuns);
        // Waits for the loading dialog to be dismissed. getLatestDialog must not be null here, so
        // this relies on the screen showing one.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of the comment with this text: {status, aligned left}. */
    static String[] row(ListView list, String texto) {
        // Renders every row fresh and returns the first whose text matches; null when none does.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (text(row, R.id.textoComentarioForum).equals(texto)) {
                RelativeLayout.LayoutParams bubble = (RelativeLayout.LayoutParams) row.findViewById(R.id.bubble_layout).getLayoutParams();
                // getRules is indexed by rule constant, and a nonzero entry means
                // ALIGN_PARENT_LEFT is set.
                return new String[]{text(row, R.id.statusComentarioForum), String.valueOf(bubble.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] != 0)};
            }
        }
        return null;
    }

    @Test
    public void forumListOpensTheCommentsAndAPostedCommentIsOnTheServer() {
        login("lucas.almeida", "aluno123");
        // The adapter appears only once the asynchronous load ends, hence the wait.
        Foruns foruns = Robolectric.buildActivity(Foruns.class, new Intent(RuntimeEnvironment.getApplication(), Foruns.class)).setup().get();
        ListView lista = foruns.findViewById(R.id.ListaForuns);
        idleUntil(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());
        View first = lista.getAdapter().getView(0, null, lista);
        assertEquals("Sistema solar", text(first, R.id.temaForuns));
        assertEquals("Prof.: BEATRIZ ROCHA", text(first, R.id.NomeProfessorForum));
        assertEquals("Livro do mês", text(lista.getAdapter().getView(1, null, lista), R.id.temaForuns));

        // Tapping the first forum records the intent for ComentariosForuns; it is reused below to
        // reopen the same forum.
        shadowOf(lista).performItemClick(0);
        Intent forum = shadowOf(foruns).getNextStartedActivity();
        ListView comentarios = open(forum);
        int antes = comentarios.getAdapter().getCount();
        assertEquals("[✓, true]", java.util.Arrays.toString(row(comentarios, "Saturno, por causa dos anéis.")));
        assertEquals("[✓, false]", java.util.Arrays.toString(row(comentarios, "Ótima escolha, Lucas!")));

        // The nanoTime suffix makes the text unique across runs, since the server keeps earlier
        // posts and row() returns the first match.
        String texto = "Júpiter, pela Grande Mancha Vermelha " + System.nanoTime();
        ComentariosForuns tela = (ComentariosForuns) comentarios.getContext();
        ((EditText) tela.findViewById(R.id.textoComentarForum)).setText(texto);
        tela.findViewById(R.id.comentarForum).performClick();
        // Right after the click the comment is already listed as pending, before the post returns.
        assertEquals("⊙", row(comentarios, texto)[0]);
        idleUntil(() -> "✓".equals(row(comentarios, texto)[0]));
        assertEquals(antes + 1, comentarios.getAdapter().getCount());

        // Reopening reloads from scratch: the comment comes back confirmed and left-aligned, and
        // nothing stays unsynced.
        ListView reaberto = open(forum);
        assertEquals("[✓, true]", java.util.Arrays.toString(row(reaberto, texto)));
        assertTrue(ComentarioForumDao.getNaoSincronizados().isEmpty());
    }

    @Test
    public void unreadableRowBlankTextAndFailedPostKeepTheCommentPendingForTheUpload() throws Exception {
        login("lucas.almeida", "aluno123");
        // A stored row without nomeSolcitante cannot be read: the loading dialog goes, nothing is listed.
        assertEquals(null, open(new Intent(RuntimeEnvironment.getApplication(), ComentariosForuns.class).putExtra("id", "8004")).getAdapter());

        // Forum 8999 has no comments, and the post below fails against it.
        Intent removido = new Intent(RuntimeEnvironment.getApplication(), ComentariosForuns.class).putExtra("id", "8999");
        ListView comentarios = open(removido);
        assertEquals(0, comentarios.getAdapter().getCount());
        ComentariosForuns tela = (ComentariosForuns) comentarios.getContext();
        EditText campo = tela.findViewById(R.id.textoComentarForum);
        // Whitespace-only text counts as blank: the screen toasts and nothing is stored.
        campo.setText("   ");
        tela.findViewById(R.id.comentarForum).performClick();
        assertEquals("Escreva um comentario", ShadowToast.getTextOfLatestToast());
        assertTrue(ComentarioForumDao.getNaoSincronizados().isEmpty());

        campo.setText("Este fórum foi removido?");
        tela.findViewById(R.id.comentarForum).performClick();
        // The failed post closes the screen with the request-error toast and starts the upload
        // service; its intent is kept for runService.
        idleUntil(tela::isFinishing);
        assertEquals(tela.getString(R.string.erro_requisicao_message), ShadowToast.getTextOfLatestToast());
        Intent upload = shadowOf(tela).getNextStartedService();

        // A comment left pending on an existing forum (as a failed post leaves it) goes up with the service.
        new ComentarioForum(new JSONObject().put("id", "").put("idUsuario", "501").put("Texto", "Enviado depois " + System.nanoTime())
                .put("Data", "2025-03-12 10:00:00").put("nomeAluno", "LUCAS ALMEIDA").put("Forum_id", "8003")
                .put("comentario_vinculo_id", "").put("nomeSolcitante", "LUCAS ALMEIDA")).save();
        // The text is read back from storage so the uploaded row can be found later.
        String texto = ComentarioForumDao.getByForum("8003").get(0).getTexto();
        runService(SalvarComentariosForumService.class, upload);
        // After the upload only the 8999 comment stays unsynced, since that forum still rejects
        // it. The 8003 comment now has a server-given id.
        idleUntil(() -> ComentarioForumDao.getNaoSincronizados().size() == 1);
        assertEquals("8999", ComentarioForumDao.getNaoSincronizados().get(0).getIdForum());
        assertNotEquals("", ComentarioForumDao.getByForum("8003").get(0).getIdComentario());

        // Reopening forum 8003 shows the uploaded comment confirmed and aligned left, and the
        // loading dialog is gone.
        ListView livro = open(new Intent(RuntimeEnvironment.getApplication(), ComentariosForuns.class).putExtra("id", "8003"));
        assertEquals("[✓, true]", java.util.Arrays.toString(row(livro, texto)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
