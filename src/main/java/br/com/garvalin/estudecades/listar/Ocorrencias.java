/*
 * Shows a student's occurrence records, either all records for one term or a single changed
 * record, chosen by whether an "idRegistroAlterado" extra was supplied. onCreate reads the intent
 * extras and session values into fields, sets up the toolbar and pull-to-refresh, then calls
 * onRefresh. The pull gesture also calls onRefresh, which repeats the same choice. Each load
 * subscribes to an OcorrenciaRepository query; success goes to showOcorrencias, which binds the
 * list and ends the loading state, and errors go to the base class's showError.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.OcorrenciaAdapter;

import app.util.NotificationHelper;
import app.util.UiHelper;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Ocorrencia;
import br.com.garvalin.estudecades.data.source.OcorrenciaRepository;

import com.orm.SugarRecord;

import java.util.HashMap;
import java.util.List;

import base.BaseActivity;
import session.SessionStore;

public class Ocorrencias extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;

    private String idRegistroAlterado;
    private String idAluno, codigoEmpresa, responsavelLogado, bimestre, cpfResponsavel, idPeriodo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_ocorrencias);
        tag = Ocorrencia.class.getSimpleName();

        initHelpers();

        NotificationHelper.handleIntentExtras(this);

        Intent intent               = this.getIntent();
        bimestre                    = intent.getStringExtra("bimestre");
        // When this extra is present, onRefresh loads only the matching record instead of the
        // term's list.
        idRegistroAlterado          = intent.getStringExtra("idRegistroAlterado");

        HashMap<String, String> userData = SessionStore.getUserDetails(this);
        idPeriodo                   = userData.get("idperiodo");
        idAluno                     = userData.get("idAluno");
        codigoEmpresa               = userData.get("CodigoEmpresaCript");
        responsavelLogado           = userData.get("responsavelLogado");
        cpfResponsavel             = userData.get("cpf_resp");

        setupToolbar();
        setupSwipeRefresh();

        onRefresh();
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The subtitle is set only when a term was passed, so a single-record view has no
        // subtitle.
        if (bimestre != null) {
            toolbar.setSubtitle(bimestre + "º bimestre");
        }

        UiHelper.fillHeader(this, "Ocorrências");
    }

    public void setupSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // Cores do indicador de atualização
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.progressBar1),
                getResources().getColor(R.color.progressBar2),
                getResources().getColor(R.color.progressBar3)
        );

        // Pulling to refresh runs the same query choice as the first load.
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    public void onRefresh() {

        if (idRegistroAlterado == null) {
            // Carrega as ocorrências
            loadOcorrenciasByBimestre();
        } else {
            loadOcorrencias();
        }
    }

    public void loadOcorrencias() {
        // Loading is turned on before the request is prepared. The subscription is kept in
        // disposables so the base class can hold it.
        setLoading(true);
        prepareRequest();

        OcorrenciaRepository repository = new OcorrenciaRepository();
        disposables.add(
                repository.get(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel, idRegistroAlterado).subscribe(this::showOcorrencias, e -> handleLoadError(this, e))
        );
    }

    public void loadOcorrenciasByBimestre() {

        // Checa se a coluna está criada ainda ou não

        try {
            // Tenta criar a coluna na tabela
            SugarRecord.executeQuery("ALTER TABLE OCORRENCIA ADD COLUMN DESCONTO_NO_QUALITATIVO TEXT");
        } catch (SQLiteException exception) {
            // Se der erro é porque a coluna já foi criada
            Log.d("HSV", "Coluna já existe na tabela");
        }

        setLoading(true);
        prepareRequest();

        OcorrenciaRepository repository = new OcorrenciaRepository();
        disposables.add(
                repository.getByBimestre(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel, bimestre).subscribe(this::showOcorrencias, e -> handleBimestreLoadError(this, e))
        );
    }

    /**
     * Both error handlers only forward to showError; they are kept separate per query.
     */
    private static void handleLoadError(Ocorrencias activity, Throwable e) throws Exception {
        activity.showError(e);
    }

    private static void handleBimestreLoadError(Ocorrencias activity, Throwable e) throws Exception {
        activity.showError(e);
    }

    /**
     * Both queries deliver their results here; the spinner and the loader are cleared before the
     * list is bound.
     */
    public void showOcorrencias(List<Ocorrencia> listaOcorrencia) {
        setLoading(false);

        // Cria um ArrayAdapter para o ListView e alimenta a lista com os arrays
        OcorrenciaAdapter adapter = new OcorrenciaAdapter(this, R.layout.adapter_lista_ocorrencias, listaOcorrencia);
        // Atribui o adaptador para o listview
        ListView listView = (ListView) findViewById(R.id.ListaOcorrencias);
        listView.setAdapter(adapter);

        // The base class receives the list to update the empty-state display.
        updateEmptyState(listaOcorrencia);
    }

    /**
     * While the swipe gesture's own spinner is running, the loader dialog is not shown, so two
     * indicators never appear together. Turning loading off always clears both, whichever one was
     * showing.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            if (!this.swipeRefreshLayout.isRefreshing()) {
                this.loading.showLoading(this);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);

            this.loading.dismissLoading();
        }
    }
}
