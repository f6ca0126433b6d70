/*
 * Drives the suggestion screen in its two modes, a free suggestion and a comment on a news item,
 * through to the upload services it starts. send types, submits and returns the service Intent,
 * which ForunsTest.runService then runs. synced is true only when every saved row of a type has a
 * server id, and comentarios reopens the news item to read its comment list. Offline, rows are
 * saved but keep empty ids until the network is restored and a connectivity broadcast lets them
 * upload.
 */
package br.com.garvalin.estudecades.menus;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static br.com.garvalin.estudecades.listar.ForunsTest.login;
import static br.com.garvalin.estudecades.listar.ForunsTest.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Comentario;
import br.com.garvalin.estudecades.data.ComentarioNoticia;
import br.com.garvalin.estudecades.data.Noticia;
import br.com.garvalin.estudecades.services.SalvarComentariosNoticiasService;
import br.com.garvalin.estudecades.services.SalvarComentariosService;

/** Suggestions (grid, "HOME") and news comments (feed item, "FEED"), uploaded through app/sync to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MenuSugestoesTest {

    /** As HomeFragment's grid icon (HOME) or FeedAdapter's comment icon (FEED, with the notice as JSON) open the screen. */
    static MenuSugestoes open(String origem) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuSugestoes.class).putExtra("telaOrigem", origem);
        // Only FEED carries the news item, serialized by Gson from a Noticia built from JSON; HOME
        // sends just the origin.
        if (origem.equals("FEED")) intent.putExtra("dadosOrigem", new Gson().toJson(new Noticia(new JSONObject("{idNoticia:'9001',"
                + "titulo:'Reunião de pais',texto:'',data:'2025-03-10 08:00:00',idPeriodo:'32',lembrarAteData:'',irParaAgenda:'1',"
                + "possuirConfirmacao:'1',siglaTipoNoticia:'AVI',idAluno:'1001',url_absoluta_arquivo:''}"))));
        return Robolectric.buildActivity(MenuSugestoes.class, intent).setup().get();
    }

    /** Types and sends; returns the upload service the screen started. */
    static Intent send(MenuSugestoes tela, String texto) {
        ((EditText) tela.findViewById(R.id.SugestoesAluno)).setText(texto);
        tela.findViewById(R.id.SubmitSugestoes).performClick();
        // Submitting toasts success and closes the screen before any upload runs, so the service
        // Intent is already queued.
        assertEquals(tela.getString(R.string.salvo_com_sucesso), ShadowToast.getTextOfLatestToast());
        assertTrue(tela.isFinishing());
        return shadowOf(tela).getNextStartedService();
    }

    static String comentarios() throws Exception {
        // Each call opens a new FEED screen on the same news item, so the text reflects the rows
        // as stored now.
        return ((TextView) open("FEED").findViewById(R.id.opcaoListaComentarios)).getText().toString();
    }

    static boolean synced(Class<? extends SugarRecord> type) {
        for (SugarRecord row : SugarRecord.listAll(type))
            if ((row instanceof Comentario ? ((Comentario) row).getIdComentario() : ((ComentarioNoticia) row).getIdComentario()).isEmpty()) return false;
        return true;
    }

    @Test
    public void suggestionAndNewsCommentReachTheServerAndGetTheirIds() throws Exception {
        login("lucas.almeida", "aluno123");
        runService(SalvarComentariosService.class, send(open("HOME"), "Mais aulas de robótica"));
        idleUntil(() -> synced(Comentario.class));

        MenuSugestoes feed = open("FEED");
        // The news title passed in the extra becomes the screen title.
        assertEquals("Reunião de pais", ((TextView) feed.findViewById(R.id.texto_titulo_tela)).getText().toString());
        runService(SalvarComentariosNoticiasService.class, send(feed, "Vou levar meus avós."));
        idleUntil(() -> synced(ComentarioNoticia.class));
        // The comment shows with ✓ once it has its id.
        assertEquals("Comentários: \n✓Vou levar meus avós.\n", comentarios());
    }

    @Test
    public void offlineTheyStayPendingUntilTheConnectionReturns() throws Exception {
        login("lucas.almeida", "aluno123");
        MenuSugestoes vazia = open("HOME");
        vazia.findViewById(R.id.SubmitSugestoes).performClick();
        // Empty text is refused before anything is stored.
        assertEquals("Preencha o campo com a sua sugestão, ele não pode estar vazio!", ShadowToast.getTextOfLatestToast());
        assertTrue(SugarRecord.listAll(Comentario.class).isEmpty());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm.getActiveNetworkInfo();
        // With no active network the uploads run offline; the saved info is kept to restore below.
        shadowOf(cm).setActiveNetworkInfo(null);
        runService(SalvarComentariosService.class, send(open("HOME"), "Horta na escola"));
        runService(SalvarComentariosService.class, send(open("HOME"), "Mais livros na biblioteca"));
        runService(SalvarComentariosNoticiasService.class, send(open("FEED"), "Que horas termina?"));
        // Gives the services time to finish before the rows are counted.
        Thread.sleep(300);
        assertEquals(2, SugarRecord.listAll(Comentario.class).size());
        // The same comment shows with ⊙ while its id is empty.
        assertEquals("Comentários: \n⊙Que horas termina?\n", comentarios());

        shadowOf(cm).setActiveNetworkInfo(rede);
        // The connectivity broadcast, sent once the network is restored, starts the pending
        // uploads.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idleUntil(() -> synced(Comentario.class) && synced(ComentarioNoticia.class));
        List<Comentario> sugestoes = SugarRecord.listAll(Comentario.class);
        // Each pending suggestion gets its own id from the server.
        assertNotEquals(sugestoes.get(0).getIdComentario(), sugestoes.get(1).getIdComentario());
        assertEquals("Comentários: \n✓Que horas termina?\n", comentarios());
    }
}
