/*
 * Shows a student's Catraca records between two dates received as intent extras. onCreate adjusts
 * the dates through DateUtils, reads the session values, sets up the toolbar and swipe refresh,
 * and calls loadFrequencia. loadFrequencia subscribes to CatracaRepository.getByIntervalo and
 * sends results to showCatracas and errors to BaseActivity's showError. Pulling to refresh calls
 * loadFrequencia again, and setLoading keeps the two progress indicators from both showing at
 * once.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Catraca;
import br.com.garvalin.estudecades.data.source.CatracaRepository;

import java.util.HashMap;
import java.util.List;

import adapter.CatracaAdapter;

import base.BaseActivity;

import session.SessionStore;

import app.util.DateUtils;
import app.util.UiHelper;

public class FreqCatraca extends BaseActivity {

    private String dataInicial, dataFinal;
    private String idAluno, responsavelLogado, cpfResponsavel, codigoEmpresa, idPeriodo;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_freq_catraca);
        tag = FreqCatraca.class.getSimpleName();

        Intent intent = getIntent();
        dataInicial = intent.getStringExtra("dataInicial");
        // The stored values are the day-adjusted strings; loadFrequencia converts them again with
        // fromBrDateTime on every request.
        dataInicial = DateUtils.startOfDay(dataInicial);
        dataFinal = intent.getStringExtra("dataFinal");
        dataFinal = DateUtils.endOfDay(dataFinal);

        HashMap<String, String> preferences = SessionStore.getUserDetails(this);
        responsavelLogado = preferences.get("responsavelLogado");
        cpfResponsavel = preferences.get("cpf_resp");
        idAluno = preferences.get("idAluno");
        idPeriodo = preferences.get("idperiodo");
        codigoEmpresa = preferences.get("CodigoEmpresaCript");

        setupToolbar();
        // Must come before loadFrequencia, because setLoading reads swipeRefresh.
        setupSwipeRefresh();
        loadFrequencia();
    }

    /**
     * Runs on first load and on each pull-to-refresh. The subscription goes into the inherited
     * disposables, so it is tied to the activity's lifetime.
     */
    public void loadFrequencia() {
        setLoading(true);
        prepareRequest();
        disposables.add(new CatracaRepository()
                        .getByIntervalo(
                                codigoEmpresa,
                                idAluno,
                                idPeriodo,
                                responsavelLogado,
                                cpfResponsavel,
                                DateUtils.fromBrDateTime(dataInicial),
                                DateUtils.fromBrDateTime(dataFinal))
                        .subscribe(this::showCatracas, e -> handleError(FreqCatraca.this, e))
        );
    }

    /**
     * Takes the activity explicitly and declares throws Exception so that the lambda fits RxJava's
     * error Consumer.
     */
    private static void handleError(FreqCatraca activity, Throwable e) throws Exception {
        activity.showError(e);
    }

    /**
     * Stops both indicators, binds a fresh adapter, and passes the same list to updateEmptyState
     * so an empty result shows the empty view.
     */
    public void showCatracas(List<Catraca> catracas) {
        setLoading(false);
        CatracaAdapter adapter = new CatracaAdapter(this, R.layout.adapter_lista_freq_catraca, catracas);
        ListView listView = (ListView) findViewById(R.id.ListaFreqCatraca);
        listView.setAdapter(adapter);

        updateEmptyState(catracas);
    }

    /**
     * When a pull gesture already shows its own spinner, the modal loader is skipped. For example,
     * on a refresh isRefreshing is true, so no dialog appears. On finishing, both indicators are
     * cleared whichever one was shown.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            if (!swipeRefresh.isRefreshing()) {
                this.loading.showLoading(this);
            }
            return;
        }
        swipeRefresh.setRefreshing(false);
        this.loading.dismissLoading();
    }

    public void setupSwipeRefresh() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.progressBar1),
                getResources().getColor(R.color.progressBar2),
                getResources().getColor(R.color.progressBar3)
        );
        swipeRefresh.setOnRefreshListener(this::loadFrequencia);
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Frequência");
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if(ab != null){
            ab.setDisplayHomeAsUpEnabled(true);
        }

        UiHelper.fillHeader(this, "Frequência");

    }
}
