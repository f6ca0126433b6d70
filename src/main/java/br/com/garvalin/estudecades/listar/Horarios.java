/*
 * Shows the student's class timetable grouped by weekday. loadHorarios fetches entries through
 * HorarioRepository. showHorarios expands each entry into one copy per day flagged "V" using
 * labelByDay, then groupByDay inserts a SectionHeader before each run of the same day.
 * HorarioAdapter renders the mixed list with separate header and row layouts. Swipe refresh
 * reloads, and setLoading coordinates the two progress indicators.
 */
package br.com.garvalin.estudecades.listar;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Horario;
import br.com.garvalin.estudecades.data.source.HorarioRepository;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.HorarioAdapter;
import adapter.SectionHeader;

import base.BaseActivity;

import session.SessionStore;

import app.util.UiHelper;

public class Horarios extends BaseActivity {

    private String idAluno, responsavelLogado, cpfResponsavel, codigoEmpresa, idPeriodo;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_horarios);
        tag = Horarios.class.getSimpleName();

        HashMap<String, String> preferences = SessionStore.getUserDetails(this);
        responsavelLogado = preferences.get("responsavelLogado");
        cpfResponsavel = preferences.get("cpf_resp");
        codigoEmpresa = preferences.get("CodigoEmpresaCript");
        idAluno = preferences.get("idAluno");
        idPeriodo = preferences.get("idperiodo");

        setupToolbar();
        setupSwipeRefresh();
        loadHorarios();
    }

    // Inserts a section header before each new weekday
    private List<Object> groupByDay(List<Horario> horarios) {
        List<Object> items = new ArrayList<>();
        // Starting from the empty string puts a header before the first entry. A header is added
        // whenever the day differs from the previous entry's day, so the input has to keep each
        // day's entries together, as labelByDay's output does. For example, Segunda, Segunda,
        // Quarta gives header, row, row, header, row.
        String currentDay = "";
        for (Horario horario : horarios) {
            if (!currentDay.equals(horario.getDiaSemana())) {
                currentDay = horario.getDiaSemana();
                items.add(new SectionHeader(currentDay));
            }
            items.add(horario);
        }
        return items;
    }

    /**
     * Called on first load and by pull-to-refresh; the subscription is held in the inherited
     * disposables.
     */
    public void loadHorarios() {
        setLoading(true);
        prepareRequest();
        disposables.add(new HorarioRepository()
                        .getByAlunoPeriodo(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                        .subscribe(this::showHorarios, e -> handleError(Horarios.this, e))
        );
    }

    /**
     * Takes the activity explicitly and declares throws Exception so that the lambda fits RxJava's
     * error Consumer.
     */
    private static void handleError(Horarios activity, Throwable e) throws Exception {
        activity.showError(e);
    }

    /**
     * An unknown day key returns "", which never equals "V", so such a day contributes no entries.
     */
    public String getHorarioForDay(String dia, Horario horario) {
        switch (dia){
            case "Segunda":
                return horario.getSegunda();
            case "Terca":
                return horario.getTerca();
            case "Quarta":
                return horario.getQuarta();
            case "Quinta":
                return horario.getQuinta();
            case "Sexta":
                return horario.getSexta();
            case "Sabado":
                return horario.getSabado();
            case "Domingo":
                return horario.getDomingo();
            default:
                return "";
        }
    }

    // Lists, in weekday order, each entry flagged "V" for that day, labelled with the day's name
    public List<Horario> labelByDay(List<Horario> horarios){
        // A LinkedHashMap keeps insertion order, so output runs from Segunda to Domingo. Keys must
        // match getHorarioForDay's cases, and values become the label and section header text.
        Map<String, String> dias = new LinkedHashMap<>();
        dias.put("Segunda", "Segunda-Feira");
        dias.put("Terca", "Terca-Feira");
        dias.put("Quarta", "Quarta-Feira");
        dias.put("Quinta", "Quinta-Feira");
        dias.put("Sexta", "Sexta-Feira");
        dias.put("Sabado", "Sábado");
        dias.put("Domingo", "Domingo");

        List<Horario> labeled = new ArrayList<>();

        // Days form the outer loop, so results come out grouped by day and keep input order within
        // a day. For example, A flagged on Segunda and Quarta and B on Segunda give
        // A(Segunda-Feira), B(Segunda-Feira), A(Quarta-Feira).
        for (Map.Entry<String, String> entry : dias.entrySet())
        {
            String dia = entry.getKey(), rotulo = entry.getValue();
            for (Horario horario : horarios) {
                if (this.getHorarioForDay(dia, horario).equals("V")) {
                    // Each day labels its own copy, so a subject on several days keeps every label.
                    horario = new Gson().fromJson(new Gson().toJson(horario), Horario.class);
                    horario.setDiaSemana(rotulo);
                    labeled.add(horario);
                }
            }
        }
        return labeled;
    }

    /**
     * updateEmptyState gets the labelled list, so entries with no day flagged "V" count as empty
     * even when the fetch returned rows.
     */
    public void showHorarios(List<Horario> horarios) {
        setLoading(false);
        List<Horario> labeled = this.labelByDay(horarios);
        List<Object> items = groupByDay(labeled);
        HorarioAdapter adapter = new HorarioAdapter(this, R.layout.adapter_header_lista, R.layout.adapter_lista_horarios, items);
        ListView listView = (ListView) findViewById(R.id.ListaHorarios);
        listView.setAdapter(adapter);

        updateEmptyState(labeled);
    }

    /**
     * When a pull gesture already shows its spinner, the modal loader is skipped. On finishing,
     * both indicators are cleared.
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
        // Refreshing reruns the whole fetch, which replaces the adapter in showHorarios.
        swipeRefresh.setOnRefreshListener(this::loadHorarios);
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Horários das aulas");
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if(ab != null){
            ab.setDisplayHomeAsUpEnabled(true);
        }

        UiHelper.fillHeader(this, "Horários");
    }
}
