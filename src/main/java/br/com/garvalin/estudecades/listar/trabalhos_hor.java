/*
 * Lists records for the logged-in student and period, fetched by
 * NoticiaRepository.getTrabalhoByAlunoPeriodo_HOR, or a single record through getByIdNoticia when
 * the intent carries idRegistroAlterado. onCreate reads the session values, sets up the toolbar
 * and swipe layout, then starts one load; a pull-to-refresh makes the same choice again. Each load
 * shows a loading indicator, calls prepareRequest and registers its subscription in the inherited
 * disposables. Results go to onDataLoaded and errors to showError, and tapping a row opens its
 * file URL when one is present.
 */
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

public class trabalhos_hor extends BaseActivity {

    /**
     * Session values passed unchanged to each repository call.
     */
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

        // Fixed for the activity's lifetime, so every refresh repeats the same kind of load.
        idRegistro = getIntent().getStringExtra("idRegistroAlterado");

        // The toolbar and swipe layout are set up before the first load, because
        // setLoading reads swipeRefresh.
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
        mToolbar.setSubtitle("Horários Lite");
        setSupportActionBar(mToolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        UiHelper.fillHeader(this, "Horários Lite");
    }

    public void loadByAlunoPeriodo() {
        setLoading(true);
        prepareRequest();


        // Adding the subscription to the inherited disposables lets BaseActivity manage its
        // lifetime.
        disposables.add(
                new NoticiaRepository()
                        .getTrabalhoByAlunoPeriodo_HOR(empresaCript, idAluno, idPeriodo, responsavel, cpfResp)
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
     * Runs on the swipe gesture, when the layout is already refreshing, so setLoading skips the
     * overlay.
     */
    public void onRefresh() {
        if (idRegistro == null) {
            loadByAlunoPeriodo();
        } else {
            loadById();
        }
    }


    public void setLoading(boolean isRefreshing) {
        if (isRefreshing) {
            // When the user pulled to refresh, the swipe circle is already visible, so the overlay
            // is not stacked on top of it.
            if (!swipeRefresh.isRefreshing()) {
                loading.showLoading(this);
            }
        } else {
            // Clears both indicators, because a load may have started from either a first load or
            // a swipe.
            swipeRefresh.setRefreshing(false);
            loading.dismissLoading();
        }
    }

    public void onDataLoaded(List<Noticia> list) {
        setLoading(false);
        // A new adapter replaces the previous rows on every load. updateEmptyState runs afterwards,
        // even for an empty result.
        NoticiaAdapter2 adapter = new NoticiaAdapter2(this, R.layout.adapter_lista_trabalhos, list);
        ListView listView = findViewById(R.id.ListaTrabalhos);

        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        listView.setAdapter(adapter);
        updateEmptyState(list);
    }

    /**
     * Both error paths end in showError. The static helpers take the activity as a parameter.
     */
    private static void onErrorByAluno(trabalhos_hor activity, Throwable e) throws Exception {
        activity.showError(e);
    }

    private static void onErrorById(trabalhos_hor activity, Throwable e) throws Exception {
        activity.showError(e);
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Noticia noticia = (Noticia) adapterView.getItemAtPosition(position);
        // Rows with an empty file URL ignore the tap.
        if (!noticia.getUrlAbsolutaArquivo().isEmpty()) {
            ExternalLinkOpener.openUrl(this, noticia.getUrlAbsolutaArquivo());
        }
    }
}
