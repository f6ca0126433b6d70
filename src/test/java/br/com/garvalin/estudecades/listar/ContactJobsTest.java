/*
 * Exercises the contact screens: the contact data, the request list and its comments, the empty
 * and unknown-school cases, the dial list reached from the home grid, and the rules PDF online and
 * offline. The static helpers log in through the Login screen, build the screen another one asked
 * for from the intent it recorded, wait for a list to get an adapter, and render one row to read
 * its text. Screens are chained by taking the intent Robolectric recorded from one activity and
 * building the next from it, so each screen gets the extras the app actually put in.
 */
package br.com.garvalin.estudecades.listar;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.Login;
import br.com.garvalin.estudecades.NovaHome;
import br.com.garvalin.estudecades.menus.MenuFaleConosco;
import app.ui.HomeFragment;
import session.SessionStore;

/** Contact jobs against the stand-in backend: contact data, requests, calling a contact, the rules PDF. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    /** Logs in through the Login screen. */
    static void login(String usuario, String senha) throws InterruptedException {
        // A fresh Login activity is built each time, so this helper can switch users within a
        // test.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.loginSenha)).setText(senha);
        // The click starts an asynchronous login. The activity finishing marks its end, and the
        // only screen it may have started is NovaHome.
        login.findViewById(R.id.btnEntrar).performClick();
        idleUntil(login::isFinishing);
        assertEquals(NovaHome.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the screen the activity started last, as the app's intent asks. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so one start
        // can be followed by next only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building the target from that intent passes its extras to the target's onCreate.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static ListView list(Activity a, int id) throws InterruptedException {
        ListView list = a.findViewById(id);
        // Stops on an adapter or on the screen finishing, as the empty-result screens do. In the
        // second case the list may come back without an adapter.
        idleUntil(() -> list.getAdapter() != null || a.isFinishing());
        return list;
    }

    static String text(View row, int id) {
        // Throws if the id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the text read does not
        // depend on recycled views.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void contactDataLeadsToTheRequestsAndTheirComments() throws Exception {
        login("52998224725", "resp123");
        MenuFaleConosco menu = Robolectric.buildActivity(MenuFaleConosco.class).setup().get();
        // The site field filling is taken as the sign that contact data arrived; the other fields
        // are then read without waiting.
        idleUntil(() -> text(menu.getWindow().getDecorView(), R.id.site_fale_conosco).length() > 0);
        assertEquals("secretaria@colegioaurora.example", text(menu.getWindow().getDecorView(), R.id.email_fale_conosco));
        assertEquals("(11) 3456-7890", text(menu.getWindow().getDecorView(), R.id.telefone_fale_conosco));
        // The street goes on one line, and district, city and state follow after a newline.
        assertEquals("Rua das Acácias, 120\nJardim Aurora São Paulo SP", text(menu.getWindow().getDecorView(), R.id.endereco_fale_conosco));

        menu.findViewById(R.id.solicitacoes_fale_conosco).performClick();
        // Tapping the requests button starts FaleConosco, built here from the recorded intent.
        FaleConosco requests = next(menu, FaleConosco.class);
        ListView list = list(requests, R.id.listaAcompanhamentoSecretaria);
        // Two requests for this guardian; the date cell uses dd/MM/yyyy HH:mm.
        assertEquals(2, list.getCount());
        assertEquals("Transferência de turno", text(row(list, 0), R.id.nomeComentarioSecretaria));
        assertEquals("07/03/2025 16:40", text(row(list, 1), R.id.DataComentSecretaria));

        // Tapping the first request opens its comments, titled with the request name.
        shadowOf(list).performItemClick(0);
        ComentarioSolicitacao comments = next(requests, ComentarioSolicitacao.class);
        assertEquals("Transferência de turno", text(comments.getWindow().getDecorView(), R.id.TituloComentarioSecretaria));
        ListView commentList = list(comments, R.id.listaComentariosSolicitacoesSecretaria);
        assertEquals(2, commentList.getCount());
        assertEquals("Há vaga no 2M da tarde. Traga o pedido assinado na secretaria.", text(row(commentList, 0), R.id.textoComentarioSecretaria));
        // The pattern allows any run of spaces between the date and the time.
        assertTrue(text(row(commentList, 0), R.id.DataComentSecretaria).matches("05/03/2025 +14:30:00"));
        // The author column reads Secretaria for school replies and Você for the user's own
        // comments.
        assertEquals("Secretaria", text(row(commentList, 0), R.id.nomeComentarioSecretaria));
        assertEquals("Você", text(row(commentList, 1), R.id.nomeComentarioSecretaria));
    }

    @Test
    public void aRequestWithoutCommentsOrAnUnknownSchoolClosesTheScreenWithTheMessage() throws Exception {
        login("lucas.almeida", "aluno123");
        // Built without an intent, this screen relies only on the session that login saved.
        FaleConosco requests = Robolectric.buildActivity(FaleConosco.class).setup().get();
        ListView list = list(requests, R.id.listaAcompanhamentoSecretaria);
        assertEquals(1, list.getCount());
        shadowOf(list).performItemClick(0);
        ComentarioSolicitacao comments = next(requests, ComentarioSolicitacao.class);
        // The single request here has no comments, so ComentarioSolicitacao toasts and finishes.
        idleUntil(comments::isFinishing);
        assertEquals("Nenhum registro encontrado.", ShadowToast.getTextOfLatestToast());

        // Overwrites the session value under CodigoEmpresaCript with one the backend does not
        // know. The next request list then gets the not-found message and closes.
        SessionStore.saveString(RuntimeEnvironment.getApplication(), "CodigoEmpresaCript", "desconhecida");
        FaleConosco unknown = Robolectric.buildActivity(FaleConosco.class).setup().get();
        idleUntil(unknown::isFinishing);
        assertEquals("Instituição não encontrada.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGridOpensLigarAndAContactTapOpensTheDialer() throws Exception {
        // Registers PicassoProvider so the image library used for the grid icons is initialised in
        // the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        login("lucas.almeida", "aluno123");
        // A bare AppCompatActivity hosts HomeFragment, so the grid is tested without NovaHome
        // around it.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        RecyclerView grid = home.findViewById(R.id.ListaHome);
        // The grid fills asynchronously; waiting for an adapter alone would leave no children to
        // search.
        idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        View ligarIcon = null;
        // The Ligar tile is found by the drawable its icon was created from, not by its position.
        // If none matches, ligarIcon stays null and the click throws.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.ImgItem);
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_ligar) ligarIcon = icon;
        }
        ligarIcon.performClick();
        Ligar ligar = next(home, Ligar.class);

        ListView list = list(ligar, R.id.listaResponsaveis);
        // One list mixes headers and contacts: 0 and 3 are headers, 1, 2 and 4 are people.
        assertEquals(5, list.getCount());
        assertEquals("Responsáveis", text(row(list, 0), R.id.textViewHeader));
        assertEquals("CARLA ALMEIDA", text(row(list, 1), R.id.Nome));
        assertEquals("Contatos de emergência", text(row(list, 3), R.id.textViewHeader));

        // Tapping a header starts nothing and leaves the screen open.
        shadowOf(list).performItemClick(3);
        assertFalse(ligar.isFinishing());
        assertNull(shadowOf(ligar).getNextStartedActivity());

        // A contact row starts ACTION_DIAL with a tel: URI holding only the number's digits.
        shadowOf(list).performItemClick(4);
        Intent dial = shadowOf(ligar).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:11976540011", dial.getDataString());
    }

    @Test
    public void theRulesPdfIsDownloadedAndShownOrTheMissingConnectionIsSaid() throws Exception {
        login("lucas.almeida", "aluno123");
        NormasCondutasPDFActivity normas = Robolectric.buildActivity(NormasCondutasPDFActivity.class).setup().get();
        PDFView pdf = normas.findViewById(R.id.pdfView);
        // The PDF view turning visible means the download and rendering finished. The message view
        // stays hidden while the PDF shows.
        idleUntil(() -> pdf.getVisibility() == View.VISIBLE);
        assertEquals(2, pdf.getPageCount());
        assertEquals(View.GONE, normas.findViewById(R.id.mensagem).getVisibility());

        // With no active network the next screen shows the no-connection text during setup, so it
        // is checked without waiting.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        NormasCondutasPDFActivity offline = Robolectric.buildActivity(NormasCondutasPDFActivity.class).setup().get();
        assertEquals("Sem conexão com a internet para carregar o PDF.", text(offline.getWindow().getDecorView(), R.id.mensagem));
    }
}
