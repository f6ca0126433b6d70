package br.com.garvalin.estudecades.listar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Noticia;
import br.com.garvalin.estudecades.data.source.NoticiaRepository;

import java.util.HashMap;
import java.util.List;

import adapter.NoticiaAdapter2;

import base.BaseActivity;

import session.SessionStore;

import app.util.ExternalLinkOpener;
import app.util.NotificationHelper;
import app.util.UiHelper;

/**
 * List screen for submitted tasks. The extra "idRegistroAlterado" picks the mode: without it,
 * every record for the logged student and period is loaded; with it, only that one record is
 * loaded.
 */
public class Trabalhos extends BaseActivity {

    private String empresaCript;
    private String idAluno;
    private String idPeriodo;
    private String responsavel;
    private String cpfResp;
    private String idRegistro;

    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_trabalhos);

        tag = Trabalhos.class.getSimpleName();

        NotificationHelper.handleIntentExtras(this);

        HashMap<String, String> user = SessionStore.getUserDetails(this);

        responsavel = user.get("responsavelLogado");
        cpfResp = user.get("cpf_resp");
        empresaCript = user.get("CodigoEmpresaCript");
        idAluno = user.get("idAluno");
        idPeriodo = user.get("idperiodo");

        idRegistro = getIntent().getStringExtra("idRegistroAlterado");

        // The swipe layout must be looked up before either load starts, because setLoading
        // reads swipeRefresh on its first call.
        setupToolbar();
        setupSwipeRefresh();

        if (idRegistro == null) {
            loadByAlunoPeriodo(); // 🚀 Dispara a busca imediatamente
        } else {
            loadById(); // 🚀 Dispara a busca imediatamente
        }
    }

    public void setupSwipeRefresh() {
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);

        swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.progressBar1),
                getResources().getColor(R.color.progressBar2),
                getResources().getColor(R.color.progressBar3)
        );

        // Ouve o gesto de arrastar para baixo
        swipeRefresh.setOnRefreshListener(this::onRefresh);
    }

    private void setupToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setSubtitle("Tarefas enviadas");
        setSupportActionBar(mToolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        UiHelper.fillHeader(this, "Trabalhos");
    }

    public void loadByAlunoPeriodo() {
        setLoading(true);
        prepareRequest();

        disposables.add(
                new NoticiaRepository()
                        .getTrabalhoByAlunoPeriodo(empresaCript, idAluno, idPeriodo, responsavel, cpfResp)
                        .subscribe(
                                /* Sucesso */ this::onDataLoaded,
                                /* Erro    */ e -> onErrorByAluno(this, e)
                        )
        );
    }


    public void loadById() {
        setLoading(true);
        prepareRequest();

        disposables.add(
                new NoticiaRepository()
                        .getByIdNoticia(empresaCript, idAluno, idPeriodo, responsavel, cpfResp, idRegistro)
                        .subscribe(
                                /* Sucesso */ this::onDataLoaded,
                                /* Erro    */ e -> onErrorById(this, e)
                        )
        );
    }

    /**
     * Aciona quando o usuário puxa para baixo.
     * Decide o que fazer baseado na existência do idRegistro.
     */
    public void onRefresh() {
        // Repeats the choice made in onCreate, so a pull keeps the screen in the mode it opened
        // in.
        if (idRegistro == null) {

            loadByAlunoPeriodo();
        } else {
            loadById();
        }
    }

    /**
     * Controle do indicador de carregamento e do SwipeRefresh
     */
    public void setLoading(boolean isRefreshing) {
        if (isRefreshing) {
            if (!swipeRefresh.isRefreshing()) {
                loading.showLoading(this);
            }
        } else {
            // Stopping always clears both the swipe spinner and the overlay, so neither stays on
            // screen whichever one the load started.
            swipeRefresh.setRefreshing(false);
            loading.dismissLoading();
        }
    }

    public void onDataLoaded(List<Noticia> list) {
        setLoading(false);
        // Each result builds a new adapter, so the rows are replaced rather than appended. An
        // empty result still gets an adapter before updateEmptyState handles it.
        NoticiaAdapter2 adapter = new NoticiaAdapter2(this, R.layout.adapter_lista_trabalhos, list);
        ListView listView = findViewById(R.id.ListaTrabalhos);

        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        listView.setAdapter(adapter);
        updateEmptyState(list);
    }

    /**
     * Both error paths hand the throwable to showError. The activity is passed in explicitly
     * because these helpers are static.
     */
    private static void onErrorByAluno(Trabalhos activity, Throwable e) throws Exception {
        activity.showError(e);
    }

    private static void onErrorById(Trabalhos activity, Throwable e) throws Exception {
        activity.showError(e);
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Noticia noticia = (Noticia) adapterView.getItemAtPosition(position);
        // Rows without a file URL ignore the tap. A non-empty URL is opened outside the app.
        if (!noticia.getUrlAbsolutaArquivo().isEmpty()) {
            ExternalLinkOpener.openUrl(this, noticia.getUrlAbsolutaArquivo());
        }
    }
}
