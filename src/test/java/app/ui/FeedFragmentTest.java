/*
 * Runs the feed tab end to end under Robolectric. Each test logs in through the real Login screen,
 * as the guardian unless it logs in again. It then hosts FeedFragment in a bare activity and waits
 * for the first load's spinner to stop. Rows are read from the RecyclerView after a forced
 * full-height layout and found by title. Other helpers tap strip chips, run services the adapter
 * started, read back the backend's newest stored row and cut HTTPS traffic through proxy
 * properties.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orm.SugarRecord;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.Login;
import br.com.garvalin.estudecades.data.source.local.NoticiaConfirmadaDao;
import br.com.garvalin.estudecades.data.source.remote.RemoteDataSource;
import br.com.garvalin.estudecades.data.source.local.NoticiaCurtidaDao;
import br.com.garvalin.estudecades.listar.FotoDetalhe;
import br.com.garvalin.estudecades.listar.ForunsTest;
import br.com.garvalin.estudecades.menus.MenuSugestoes;
import br.com.garvalin.estudecades.services.SalvarNoticiasConfirmadasService;
import br.com.garvalin.estudecades.services.SalvarNoticiasCurtidasService;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import session.SessionStore;

/** The feed tab (FeedFragment in a host activity) for the seed guardian, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    /** The feed of both children, newest first. */
    static final List<String> TODOS = Arrays.asList("Vacinação na escola", "Autorização do passeio", "Passeio ao museu",
            "Entrada", "Atraso na volta do intervalo");

    /**
     * Used for the session reads and for Robolectric's queue of started services.
     */
    final Application app = RuntimeEnvironment.getApplication();
    AppCompatActivity host;

    /**
     * Each round advances the main looper by 100 ms and sleeps 10 ms so background threads can
     * work. After 1500 rounds (150 s of looper time) the final assertTrue fails the test.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void loginAsGuardian() throws Exception {
        // Sets up Picasso's provider before any row or FotoDetalhe loads an image.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        login("52998224725", "resp123");
    }

    static void login(String usuario, String senha) throws InterruptedException {
        // setupActivity takes Login through create, start and resume, so its views can be filled
        // in and clicked.
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.loginUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.loginSenha)).setText(senha);
        login.findViewById(R.id.btnEntrar).performClick();
        // A finishing Login is taken as a completed sign-in.
        idleUntil(login::isFinishing);
    }

    RecyclerView openFeed() throws InterruptedException {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment and creates its views before this returns, so the
        // lookups below find them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FeedFragment()).commitNow();
        SwipeRefreshLayout refresh = host.findViewById(R.id.swipeRefreshLayout);
        // Waits for the first load to end, whichever way it ends.
        idleUntil(() -> !refresh.isRefreshing());
        return host.findViewById(R.id.ListaFeed);
    }

    /** The shown rows (a row of a student filtered out is GONE), laid out whole. */
    static List<View> rows(RecyclerView list) {
        // RecyclerView creates child views only for rows that fit. Measuring and laying out a
        // 20000 px tall list makes the feeds used here all children, so rows below a phone screen
        // are counted too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.card_view).getVisibility() == View.VISIBLE) rows.add(list.getChildAt(i));
        return rows;
    }

    static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    static View row(RecyclerView list, String titulo) {
        List<View> rows = rows(list);
        // A title that is absent gives indexOf -1, and get then throws, which fails the test.
        return rows.get(texts(rows, R.id.tituloItem).indexOf(titulo));
    }

    /** The last row the backend stored for the upload kind (tabela), read back from it. */
    static JSONObject lastStored(String tabela) throws Exception {
        // Asks the backend for the rows of one table for the company code. The reply is a JSON
        // array whose first object holds them under "retorno", and the last of them is taken as
        // the newest.
        Request request = new Request.Builder().url("https://api.escola.example/portal/sincronizar_banco_mobile/get_dados")
                .post(new FormBody.Builder().add("codigoEmpresa", "Zk3Q9xW2pL7vR4tN").add("tabela", tabela).build()).build();
        JSONArray rows = new JSONArray(new OkHttpClient().newCall(request).execute().body().string())
                .getJSONObject(0).getJSONArray("retorno");
        return rows.getJSONObject(rows.length() - 1);
    }

    static List<View> chips(RecyclerView strip) {
        // Runs pending main-looper work first, so the strip shows its current chips.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> chips = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) chips.add(strip.getChildAt(i));
        return chips;
    }

    static void tap(RecyclerView strip, String name) {
        List<View> chips = chips(strip);
        chips.get(texts(chips, R.id.Nome_Aluno_adapter).indexOf(name)).performClick();
        // Lets the work posted by the click run before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's part: the service the adapter started runs. */
    void runService(Class<? extends android.app.IntentService> service) {
        // Robolectric records startService calls instead of running them. This takes the next
        // recorded intent, checks its target, then creates the service and delivers the command as
        // the system would.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** The system's part: the network goes down (no route to any server) or comes back. */
    static void offline(boolean off) throws Exception {
        if (off) {
            // HTTPS goes through a proxy at a local port, so new HTTPS connections fail.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", "9");
            // RemoteDataSource's client is private, so it is read by reflection. Its pooled
            // connections are evicted so that a kept-alive connection cannot bypass the proxy.
            Field client = RemoteDataSource.class.getDeclaredField("client");
            client.setAccessible(true);
            ((OkHttpClient) client.get(RemoteDataSource.INSTANCE)).connectionPool().evictAll();
        } else {
            // Clearing both properties returns HTTPS to direct connections. The properties are
            // process-wide, so this must run before the next test.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    public void guardianSeesBothChildrenNewestFirstAndTheStripFilters() throws Exception {
        RecyclerView list = openFeed();
        assertEquals(TODOS, texts(rows(list), R.id.tituloItem));
        assertEquals(Arrays.asList("PEDRO OLIVEIRA", "BEATRIZ OLIVEIRA", "BEATRIZ OLIVEIRA", "BEATRIZ OLIVEIRA", "BEATRIZ OLIVEIRA"),
                texts(rows(list), R.id.nomeAlunoItem));
        // The first row's date text must match the pattern, which allows one or more spaces before
        // the time.
        assertTrue(texts(rows(list), R.id.dataItem).get(0).matches("17/03/2025 +09:00:00"));
        // Only the item that has a photo shows the image view.
        assertEquals(View.VISIBLE, row(list, "Autorização do passeio").findViewById(R.id.imgFoto).getVisibility());
        assertEquals(View.GONE, row(list, "Passeio ao museu").findViewById(R.id.imgFoto).getVisibility());

        RecyclerView strip = host.findViewById(R.id.STORIES_FEED_ALUNOS);
        assertEquals(View.VISIBLE, strip.getVisibility());
        List<String> names = texts(chips(strip), R.id.Nome_Aluno_adapter);
        assertEquals(3, names.size());
        assertTrue(names.containsAll(Arrays.asList("BEATRIZ OLIVEIRA", "PEDRO OLIVEIRA", "TODOS")));

        tap(strip, "PEDRO OLIVEIRA");
        // The tap shows a toast with the child's name and makes that child the session's student.
        assertEquals("PEDRO OLIVEIRA", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", SessionStore.getUserDetails(app).get("idAluno"));
        assertEquals(Arrays.asList("Vacinação na escola"), texts(rows(list), R.id.tituloItem));

        tap(strip, "BEATRIZ OLIVEIRA");
        // Tapping the other child leaves only that child's four items, the last four of the full
        // list.
        assertEquals(TODOS.subList(1, 5), texts(rows(list), R.id.tituloItem));

        tap(strip, "TODOS");
        assertEquals(TODOS, texts(rows(list), R.id.tituloItem));
    }

    /** Two children sharing a first name: the tapped one becomes the session's student. */
    @Test
    public void aTapOnAChildWhoseFirstNameASiblingSharesChoosesThatChild() throws Exception {
        // Gives the second child the first child's first name, so the chips differ only in the
        // surname. The tap must pick by child, not by first name.
        SugarRecord.executeQuery("UPDATE USUARIO SET NOME_USUARIO = ? WHERE ID_ALUNO = ?", "BEATRIZ SOUZA", "1003");
        openFeed();
        RecyclerView strip = host.findViewById(R.id.STORIES_FEED_ALUNOS);
        tap(strip, "BEATRIZ SOUZA");
        assertEquals("1003", SessionStore.getUserDetails(app).get("idAluno"));
        tap(strip, "BEATRIZ OLIVEIRA");
        assertEquals("1002", SessionStore.getUserDetails(app).get("idAluno"));
    }

    @Test
    public void aFailedLoadStopsTheSpinner() throws Exception {
        openFeed();
        // The only fragment added, so index 0 is the feed.
        FeedFragment feed = (FeedFragment) host.getSupportFragmentManager().getFragments().get(0);
        feed.setRefreshing(true);
        // A failed load must stop a spinner that is running.
        feed.handleError(new IOException());
        assertFalse(((SwipeRefreshLayout) host.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void aStudentSeesOnlyTheFeedWithoutTheStripAndUnlikedNewsBind() throws Exception {
        // Logs in again as a student, which replaces the guardian's session from setUp.
        login("lucas.almeida", "aluno123");
        RecyclerView list = openFeed();
        List<String> titulos = texts(rows(list), R.id.tituloItem);
        assertEquals(12, titulos.size());
        assertEquals(Arrays.asList("Tarefa não entregue", "Prova de Português"), titulos.subList(0, 2));
        // A student's session shows no strip of children.
        assertEquals(View.GONE, host.findViewById(R.id.STORIES_FEED_ALUNOS).getVisibility());
        View reuniao = row(list, "Reunião de pais");
        assertEquals("1", reuniao.findViewById(R.id.opcaoCurtir).getTag());
        assertEquals(View.VISIBLE, reuniao.findViewById(R.id.layoutConfirmar).getVisibility());
        // The confirm control is INVISIBLE rather than GONE on an item without it, so it still
        // takes its space.
        assertEquals(View.INVISIBLE, row(list, "Festa da primavera").findViewById(R.id.layoutConfirmar).getVisibility());
    }

    @Test
    public void likeAndConfirmAreStoredAndReachTheServer() throws Exception {
        RecyclerView list = openFeed();
        row(list, "Autorização do passeio").findViewById(R.id.layoutCurtir).performClick();
        // The like is stored locally with status 1 for the news item and user as soon as it is
        // tapped, before any sync.
        assertEquals("1", NoticiaCurtidaDao.getByNoticia("9012", "601").getStatus());
        assertEquals("0", ((ImageView) row(list, "Autorização do passeio").findViewById(R.id.opcaoCurtir)).getTag());
        runService(SalvarNoticiasCurtidasService.class);
        // The service has synced every stored like once no unsynced rows remain.
        idleUntil(() -> NoticiaCurtidaDao.getNaoSincronizados().isEmpty());

        row(list, "Autorização do passeio").findViewById(R.id.layoutConfirmar).performClick();
        runService(SalvarNoticiasConfirmadasService.class);
        idleUntil(() -> NoticiaConfirmadaDao.getNaoSincronizados().isEmpty());
        // Waits for the upload handler threads to end, so the backend holds both rows before they
        // are read back.
        idleUntil(ForunsTest::handlerThreadsEnded);

        for (String tabela : new String[]{"Noticias_curtidas", "Noticias_confirmadas"}) {
            JSONObject stored = lastStored(tabela);
            // Both tables hold the same news item, user, status 1 and the session's student.
            assertEquals(Arrays.asList("9012", "601", "1", "1002"), Arrays.asList(stored.getString("idNoticia"),
                    stored.getString("idUsuario"), stored.getString("status"), stored.getString("idAluno")));
        }
        // After syncing, the local like row carries the id the backend gave the stored row.
        assertEquals(lastStored("Noticias_curtidas").getString("_id"), NoticiaCurtidaDao.getByNoticia("9012", "601").getIdNoticiaCurtida());
    }

    @Test
    public void commentOpensSuggestionsAndThePhotoOpensFotoDetalhe() throws Exception {
        RecyclerView list = openFeed();
        row(list, "Passeio ao museu").findViewById(R.id.layoutComentar).performClick();
        Intent comment = shadowOf(host).getNextStartedActivity();
        assertEquals(MenuSugestoes.class.getName(), comment.getComponent().getClassName());
        // Comment opens MenuSugestoes, telling it the tap came from the feed and passing the
        // item's data as a JSON string.
        assertEquals("FEED", comment.getStringExtra("telaOrigem"));
        assertEquals("9010", new JSONObject(comment.getStringExtra("dadosOrigem")).getString("idNoticia"));

        row(list, "Passeio ao museu").findViewById(R.id.imgMiniatura).performClick();
        Intent photo = shadowOf(host).getNextStartedActivity();
        assertEquals(FotoDetalhe.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringExtra("urlArquivo").endsWith("/public/uploads/fotos/1002.jpg"));
        FotoDetalhe detalhe = Robolectric.buildActivity(FotoDetalhe.class, photo).setup().get();
        ImageView view = detalhe.findViewById(R.id.imgFoto);
        // Builds FotoDetalhe from that intent and waits until the image has loaded into its view.
        idleUntil(() -> view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void offlineShowsTheStoredItemsAndAPullReloads() throws Exception {
        try {
            offline(true);
            RecyclerView list = openFeed();
            // The feed is empty because this test has stored nothing yet and the load fails.
            assertEquals(0, rows(list).size());

            offline(false);
            SwipeRefreshLayout refresh = host.findViewById(R.id.swipeRefreshLayout);
            // SwipeRefreshLayout has no public getter for its listener, so the field is read by
            // reflection. Calling it acts as a pull.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            // The pull's listener turns the spinner on itself.
            assertTrue(refresh.isRefreshing());
            idleUntil(() -> !refresh.isRefreshing());
            assertEquals(TODOS, texts(rows(list), R.id.tituloItem));

            offline(true);
            // With the network down again, a new feed shows the items the reload stored.
            assertEquals(TODOS, texts(rows(openFeed()), R.id.tituloItem));
        } finally {
            // Restores the network even when an assertion above fails.
            offline(false);
        }
    }
}
