/*
 * Lists provas for the signed-in student as Noticia items and opens an item's file link when it is
 * tapped. onCreate reads session fields and an optional idRegistroAlterado extra. It then loads
 * either that single record or everything for the student's period through NoticiaRepository. Both
 * loads and the swipe-to-refresh path share the setLoading and showNoticias pair, and errors are
 * passed to showError from BaseActivity. Subscriptions are kept in the inherited disposables.
 */
package br.com.garvalin.estudecades.listar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.NoticiaAdapter;
import base.BaseActivity;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Noticia;
import br.com.garvalin.estudecades.data.source.NoticiaRepository;
import session.SessionStore;
import app.util.ExternalLinkOpener;
import app.util.NotificationHelper;
import app.util.UiHelper;

import java.util.HashMap;
import java.util.List;

public class Provas_lite extends BaseActivity {

    private String responsavel, cpfResponsavel, codigoEmpresa;
    private String idAluno, idPeriodo, idRegistroAlterado;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Items with an empty file URL are ignored. Otherwise the absolute URL is handed to
     * ExternalLinkOpener.
     */
    private void onNoticiaClicked(AdapterView<?> adapterView, View view, int i, long l) {
        Noticia noticia = (Noticia) adapterView.getItemAtPosition(i);
        if( !noticia.getUrlAbsolutaArquivo().isEmpty() ){
            ExternalLinkOpener.openUrl(this, noticia.getUrlAbsolutaArquivo());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_provas_lite);

        tag = Provas_lite.class.getSimpleName();
        NotificationHelper.handleIntentExtras(this);

        HashMap<String, String> sessionData = SessionStore.getUserDetails(this);
        responsavel       = sessionData.get("responsavelLogado");
        cpfResponsavel    = sessionData.get("cpf_resp");
        codigoEmpresa     = sessionData.get("CodigoEmpresaCript");
        idAluno           = sessionData.get("idAluno");
        idPeriodo         = sessionData.get("idperiodo");

        // Set when the screen is opened for one changed record. Null means the full list for the
        // period.
        idRegistroAlterado = getIntent().getStringExtra("idRegistroAlterado");

        setupToolbar();
        // setupRefresh must run before any load, because setLoading reads refreshLayout and would
        // fail on null.
        setupRefresh();

        if( idRegistroAlterado == null ){
            loadNoticiasByAlunoPeriodo();
        } else {
            loadNoticiasById();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Provas");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        UiHelper.fillHeader(this, "Provas");
    }

    public void loadNoticiasById(){
        setLoading(true);
        prepareRequest();
        // Sends the same session fields as the period query plus idRegistroAlterado. Results
        // replace the list through showNoticias.
        disposables.add(new NoticiaRepository()
                .getByIdNoticia(codigoEmpresa, idAluno, idPeriodo, responsavel, cpfResponsavel, idRegistroAlterado)
                .subscribe(
                        this::showNoticias,
                        e -> reportLoadErrorById(this, e)
                )
        );
    }

    public void loadNoticiasByAlunoPeriodo(){
        setLoading(true);
        prepareRequest();
        disposables.add(new NoticiaRepository()
                .getProvas_liteByAlunoPeriodo(codigoEmpresa, idAluno, idPeriodo, responsavel, cpfResponsavel)
                .subscribe(
                        this::showNoticias,
                        e -> reportLoadErrorByPeriodo(this, e)
                )
        );
    }

    /**
     * Entry point for swipe refresh. It picks the same query onCreate chose, so a screen opened
     * for one record keeps refreshing only that record.
     */
    public void loadNoticias(){

        if( idRegistroAlterado == null ){
            loadNoticiasByAlunoPeriodo();
        } else {
            loadNoticiasById();
        }
    }

    public void showNoticias(List<Noticia> noticias) {
        // Clears both the refresh spinner and the dialog before the list is rebuilt.
        setLoading(false);

        // A new adapter and click listener are set on every load, so each refresh fully replaces
        // the rows.
        NoticiaAdapter adapter = new NoticiaAdapter(this, R.layout.adapter_lista_provas_lite, noticias );
        ListView listView = (ListView) findViewById(R.id.ListaTrabalhos);

        listView.setOnItemClickListener((adapterView, view, i, l) -> onNoticiaClicked(adapterView, view, i, l));

        listView.setAdapter(adapter);

        // Receives the same list, so an empty result is handled by the inherited empty-state
        // logic.
        updateEmptyState(noticias);
    }

    /**
     * The dialog loader is shown only when refreshLayout.isRefreshing() is false, so a swipe refresh does not
     * also open the dialog. Finishing clears both indicators.
     */
    public void setLoading(boolean loading){
        if( loading ){
            if( !refreshLayout.isRefreshing() ){
                this.loading.showLoading(this);
            }
        } else {
            refreshLayout.setRefreshing(false);
            this.loading.dismissLoading();
        }
    }

    public void setupRefresh(){

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.progressBar1),
                getResources().getColor(R.color.progressBar2),
                getResources().getColor(R.color.progressBar3)
        );
        refreshLayout.setOnRefreshListener(() -> loadNoticias());
    }

    /**
     * Both error handlers forward to showError. They are static and receive the activity
     * explicitly.
     */
    private static void reportLoadErrorById(Provas_lite provas_lite, Throwable e) throws Exception {
        provas_lite.showError(e);
    }

    private static void reportLoadErrorByPeriodo(Provas_lite provas_lite, Throwable e) throws Exception {
        provas_lite.showError(e);
    }
}
