/*
 * Shows a student's agenda in a list, loaded either for one date or for one record. onCreate reads
 * the session values and intent extras into fields, sets up the toolbar and pull-to-refresh, then
 * calls refreshAgenda, which the swipe gesture also calls. refreshAgenda picks the load by whether
 * an "idRegistroAlterado" extra was given. Both loads go through AgendaRepository, add their
 * subscription to the inherited disposables, and deliver to showAgenda or showError. setLoading
 * keeps the swipe spinner and the loading screen from both showing at once.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.AgendaAdapter;
import app.util.DateUtils;
import app.util.NotificationHelper;
import app.util.UiHelper;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.AgendaType;
import br.com.garvalin.estudecades.data.source.AgendaRepository;
import base.BaseActivity;
import session.SessionStore;

import java.util.HashMap;
import java.util.List;

/*
    Exibe a agenda de um aluno
 */

public class Agenda extends BaseActivity {

    /**
     * Filled once in onCreate from the session map and the intent. Each is null when its key is
     * absent, and the loads read them later.
     */
    private String codigoEmpresa, matricula, responsavelLogado, cpfResp, idAluno, data, idPeriodo, idRegistro;

    /**
     * Bound in setupRefresh and dereferenced by setLoading, so setupRefresh must run before any
     * load.
     */
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_agenda);

        // Identificando o nome da classe
        tag = Agenda.class.getSimpleName();

        NotificationHelper.clear(this);

        // Identificando dados da sessão
        HashMap<String, String> user = SessionStore.getUserDetails(Agenda.this);

        responsavelLogado = user.get("responsavelLogado");
        cpfResp = user.get("cpf_resp");
        codigoEmpresa = user.get("CodigoEmpresaCript");
        idAluno = user.get("idAluno");
        matricula = user.get("Matricula");
        idPeriodo = user.get("idperiodo");

        // Data recebida pela intent
        Intent intent = getIntent();
        data = intent.getStringExtra("data");

        // id do registro alterado
        idRegistro = intent.getStringExtra("idRegistroAlterado");

        // Order matters here: setupToolbar reads data and idAluno, and setupRefresh binds
        // swipeRefresh, which the first load uses through setLoading.
        setupToolbar();
        setupRefresh();

        // Carregar agenda
        refreshAgenda();
    }

    public void setupToolbar(){
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Data
        String dataExibicao = (data!=null)? " data: "+ DateUtils.toBrDate(data) : "";
        // Without a date extra the subtitle is only "Aluno " plus idAluno. With one, " data: " and
        // the date from DateUtils.toBrDate are added. A null idAluno prints as "null".
        toolbar.setSubtitle("Aluno "+idAluno+dataExibicao);

        // Header
        UiHelper.fillHeader(this,"Agenda");
    }

    public void setupRefresh(){
        // Swipe Refresh
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.progressBar1),
                getResources().getColor(R.color.progressBar2),
                getResources().getColor(R.color.progressBar3));
        // A pull repeats whichever load refreshAgenda chooses, using the same fields as the first
        // load.
        swipeRefresh.setOnRefreshListener(this::refreshAgenda);
    }

    /*
        Carrega a agenda pela classe AgendaRepository
     */
    public void refreshAgenda() {
        // A record id from the intent takes precedence, so the single-record load ignores the date
        // extra.
        if(idRegistro == null) loadAgenda(); else loadByIdNoticia();
    }

    /*
        Exibe a lista da agenda
     */
    public void showAgenda(List<AgendaType> agenda) {
        // Both indicators are hidden before the adapter is built, so an empty result still clears
        // the spinner.
        setLoading(false);

        // Adapter
        AgendaAdapter adapter = new AgendaAdapter(this, R.layout.adapter_lista_agenda, agenda);
        ListView listaAgendas = findViewById(R.id.ListaAgenda);
        // Each refresh sets a new adapter rather than updating the previous one.
        listaAgendas.setAdapter(adapter);

        updateEmptyState(agenda);
    }

    public void setLoading(boolean loading){
        // When a swipe started the load, its spinner is already showing, so the loading screen is
        // skipped. Dismissing resets both, whichever one was shown.
        if(loading) {
            if (!swipeRefresh.isRefreshing()) this.loading.showLoading(this);
        } else {
            swipeRefresh.setRefreshing(false);
            this.loading.dismissLoading();
        }
    }

    public void loadAgenda(){
        // Logs the request keys under the "HSV" tag; null values print as "null".
        Log.d("HSV", String.format("CodigoEmpresa %s | IdAluno %s | Matricula %s | IdPeriodo %s", codigoEmpresa, idAluno, matricula, idPeriodo));

        // Tela de carregamento
        setLoading(true);
        prepareRequest();
        // The date extra must have at least ten characters; only its first ten are sent.
        // Without one, today's agenda is loaded.
        disposables.add(new AgendaRepository()
                .getAgendaFromApi(codigoEmpresa, idAluno, matricula, idPeriodo, responsavelLogado, cpfResp, (data != null ? data : DateUtils.now()).substring(0, 10))

                .subscribe(this::showAgenda, this::onAgendaError));
    }

    /**
     * Errors from this load go to the shared showError, the same as the single-record load.
     */
    private void onAgendaError(Throwable error) throws Exception {
        showError(error);
    }

    /**
     * Sends idRegistro instead of a date, and does not send matricula.
     */
    public void loadByIdNoticia(){
        // Tela de carregamento
        setLoading(true);
        prepareRequest();
        disposables.add(new AgendaRepository()
                .getByIdNoticia(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResp, idRegistro)

                .subscribe(this::showAgenda, this::onByIdError)
        );
    }

    /**
     * Handled the same way as onAgendaError.
     */
    private void onByIdError(Throwable error) throws Exception{
        showError(error);
    }
}
