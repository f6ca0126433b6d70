/*
 * Loads one student's report card for one term from the server and shows it either as a table of
 * numeric grades or as a list of concept grades. onCreate reads the session values and the
 * "bimestre" intent extra into fields, then calls requestBoletimType, which posts them. The JSON
 * array that comes back goes to processBoletimResponse. It picks a branch by "tipoBoletim":
 * numeric rows are built through buildNotaMap and the server's column list and then bound by
 * showBoletimList, while concept rows are bound by showConceitoList. initHelpers must run before
 * the request, because it creates the loader and the preferences map that the request reads.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.UiHelper;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Conceito;
import br.com.garvalin.estudecades.data.DadosBoletim;
import br.com.garvalin.estudecades.data.Nota;
import br.com.garvalin.estudecades.data.NotasBoletim;

import config.AppConfig;
import com.google.gson.Gson;
import report.ReportCard;
import session.SessionStore;

import adapter.BoletimAdapter;
import adapter.ConceitoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

public class Notas extends AppCompatActivity {
    //Variaveis Globais da Classe


    HashMap<String, String> userData;

    /**
     * Each call of buildNotaMap appends the parsed Nota here, so the list grows by one per numeric
     * row processed.
     */
    List<Nota> notas = new ArrayList<Nota>();
    /**
     * Used only to show and hide the loading indicator; it is null until initHelpers runs.
     */
    private UiHelper progressDialog;
    //Preferences
    private HashMap<String, String> preferences;
    //Context
    private Context context;
    //Variaveis
    private String idAluno, codigoEmpresa;
    /**
     * Taken from the "bimestre" intent extra; it is sent as idBimestre and shown in the toolbar
     * subtitle.
     */
    private String bimestre;

    /***
     * Faz um requisição para obter o tipo de boletim
     */
    private void requestBoletimType() {
        // The loader is shown before the request starts; the failure callback, the catch blocks
        // and the end of processBoletimResponse all dismiss it.
        progressDialog.showLoading(this);

        // The period id is read from the session map on every call, not from a field, so it
        // reflects the session as stored when the request is made.
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", codigoEmpresa);
        params.put("idAluno", idAluno);
        params.put("idPeriodo", preferences.get("idperiodo"));
        params.put("idBimestre", bimestre);
        System.out.println("AQUIIIIIIIIIIIIIIIIIII");
        System.out.println("codigoEmpresa   =>"+codigoEmpresa);
        System.out.println("idAluno         =>"+idAluno);
        System.out.println("idPeriodo       =>"+preferences.get("idperiodo"));
        System.out.println("idBimestre      =>"+bimestre);

        if (AppConfig.DEBUG)
            Log.i("debug_app_", "param " + params.toString());

        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        System.out.println("client: "+client);
        client.setTimeout(AppConfig.TIMEOUT);
        // Timeout and basic-auth credentials both come from AppConfig, so every request from this
        // screen uses the same settings.
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        // The response handler is created on the UI thread, so the callbacks below run there, and
        // processBoletimResponse can touch views directly.
        client.post("https://school.example/notas_mobile/getTipoBoletim", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    //trata a resposta do array
                    JSONArray arrayResponse = new JSONArray(new String(responseBody));
                    // A body that is not a JSON array throws before processBoletimResponse runs
                    // and lands in the catch below. That catch only hides the loader and leaves
                    // the activity open.
                    processBoletimResponse(arrayResponse);

                    Gson mapper = new Gson();
                    NotasBoletim notasBoletim = mapper.fromJson(new String(responseBody), NotasBoletim.class);

                } catch (Exception e) {
                    progressDialog.dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On HTTP failure the loader is hidden and the screen is closed; finish only
                // schedules the close, so the toast after it still has a valid context.
                progressDialog.dismissLoading();

                finish();
                UiHelper.showToast(Notas.this, getString(R.string.erro_requisicao_message));
            }
        });
    }

    /**
     * seta as legendas dinamicamente nos layouts da tela
     */
    private void setLegenda(String sigla, String legenda, int index) {
        TextView sigView = null;
        TextView legView = null;
        // Maps index 0 to 7 onto eight fixed legend slots; for example, index 2 fills sig_legenda3
        // and dec_legenda3. Any other index leaves both views null, so a column beyond the eighth
        // gets no legend.
        switch (index) {
            case 0: {
                sigView = (TextView) findViewById(R.id.sig_legenda1);
                legView = (TextView) findViewById(R.id.dec_legenda1);
                break;
            }
            case 1: {
                sigView = (TextView) findViewById(R.id.sig_legenda2);
                legView = (TextView) findViewById(R.id.dec_legenda2);
                break;
            }
            case 2: {
                sigView = (TextView) findViewById(R.id.sig_legenda3);
                legView = (TextView) findViewById(R.id.dec_legenda3);
                break;
            }
            case 3: {
                sigView = (TextView) findViewById(R.id.sig_legenda4);
                legView = (TextView) findViewById(R.id.dec_legenda4);
                break;
            }
            case 4: {
                sigView = (TextView) findViewById(R.id.sig_legenda5);
                legView = (TextView) findViewById(R.id.dec_legenda5);
                break;
            }
            case 5: {
                sigView = (TextView) findViewById(R.id.sig_legenda6);
                legView = (TextView) findViewById(R.id.dec_legenda6);
                break;
            }
            case 6: {
                sigView = (TextView) findViewById(R.id.sig_legenda7);
                legView = (TextView) findViewById(R.id.dec_legenda7);
                break;
            }
            case 7: {
                sigView = (TextView) findViewById(R.id.sig_legenda8);
                legView = (TextView) findViewById(R.id.dec_legenda8);
                break;
            }
        }

        // Slots that are never matched keep whatever visibility the layout gives them; only filled
        // slots are forced visible.
        if (sigView != null) {
            sigView.setText(sigla);
            sigView.setVisibility(View.VISIBLE);
        }
        if (legView != null) {
            legView.setText(legenda);
            legView.setVisibility(View.VISIBLE);
        }

        Log.d("SIG_LEG", "setLegenda: sig -> " + sigView + " leg -> " + legView);
    }

    /***
     * Faz o tratamento da resposta do servidor
     */
    private void processBoletimResponse(JSONArray response) {
        try {

            // Only element 0 of the array is read; an empty array makes get(0) throw
            // JSONException, which closes the screen with the request-error message.
            JSONObject objectResponse = (JSONObject) response.get(0);
            String situacao = objectResponse.getString("situacao");

            // Any situacao other than "sucesso" goes to the else branch, which shows that object's
            // "retorno" string as the message and closes the screen.
            if (situacao.equals("sucesso")) {


                // "retorno" holds one object per subject, and "nomeColunas" lists the columns to
                // show, in display order.
                JSONArray arrayResponse = (JSONArray) objectResponse.get("retorno");
                JSONArray arrayCamposResponse = (JSONArray) objectResponse.get("nomeColunas");
                String tipoBoletim = objectResponse.getString("tipoBoletim");

                // For numeric report cards the legendas_layout container is hidden; setLegenda
                // below still fills the individual legend views inside it.
                if (tipoBoletim.equals("NOTA")) {
                    LinearLayout boxLegenda1=(LinearLayout)  findViewById(R.id.legendas_layout);
                    boxLegenda1.setVisibility(View.GONE);

                    List<ReportCard> boletimList = new ArrayList<>();
                    for (int i = 0; i < arrayResponse.length(); i++) {
                        Nota nota = new Nota((JSONObject) arrayResponse.get(i));
                        HashMap<String, Object> dados = buildNotaMap(nota);

                        // The column count is passed to ReportCard so it knows how many
                        // notaN/siglaN pairs valores holds.
                        int total = arrayCamposResponse.length();
                        String tituloDisciplina = nota.getDisciplina();
                        String situacao_final = nota.getDescresultado();
                        HashMap<String, Object> valores = new HashMap<>();

                        // Builds indexed keys from the column list. For example, if the columns
                        // are Mensal1 (sigla M1) and MediaFinal (sigla MF), the map becomes nota0
                        // = row's Mensal1 value, sigla0 = M1, nota1 = row's MediaFinal value,
                        // sigla1 = MF.
                        for (int j = 0; j < arrayCamposResponse.length(); j++) {
                            DadosBoletim dadosBoletim = new DadosBoletim((JSONObject) arrayCamposResponse.get(j));

                            String legenda = UiHelper.valueOrDash(dadosBoletim.getSiglaBoletim());
                            String nomeCampo = UiHelper.valueOrDash(dadosBoletim.getNomeColuna());

                            System.out.println(" AQUIIII  ");
                            System.out.println(" NOME CAMPO "+nomeCampo);


                            // The column name must equal a key written by buildNotaMap; a name
                            // with no matching key looks up null, which is then passed through
                            // valueOrDash.
                            String notaValor = UiHelper.valueOrDash(dados.get(nomeCampo));
                            // An empty value is stored as "-", so every notaN slot holds some
                            // text.
                            if(notaValor.equals("")) {
                                valores.put("nota"+j, "-");
                            }else{
                                valores.put("nota"+j, notaValor);
                            }
                            valores.put("sigla"+j, legenda);
                        }

                        // valores is empty only when nomeColunas has no entries. In that case no
                        // row is added, and the activity shows the no-records message and
                        // finishes. An empty "retorno" array instead reaches showBoletimList as an
                        // empty list, with no message.
                        if (!valores.isEmpty()) {
                            boletimList.add(new ReportCard(valores, total, tituloDisciplina,situacao_final));
                        } else {
                            UiHelper.showToast(context, getString(R.string.semRegistros));
                            finish();
                        }

                    }

                    // The legend slots follow the column order, so column j's sigla and
                    // description go to slot j; only the first eight can appear.
                    for (int j = 0; j < arrayCamposResponse.length(); j++) {
                        DadosBoletim dadosBoletim = new DadosBoletim((JSONObject) arrayCamposResponse.get(j));
                        String sigLegenda = dadosBoletim.getSiglaBoletim().trim();
                        String legLegenda = dadosBoletim.getDescricao().trim();
                        setLegenda(sigLegenda, legLegenda, j);
                    }
                    Log.d("BOLETINS", "trataRetornoTipoBoletim: boletins: " + boletimList);
                    showBoletimList(boletimList);
                }

                // Concept report cards use the rows as-is, with no column mapping. A tipoBoletim
                // that is neither NOTA nor CONCEITO builds nothing, but the loader is still
                // dismissed below.
                if (tipoBoletim.equals("CONCEITO")) {

                    List<Conceito> arrayBoletim = new ArrayList<>();
                    for (int i = 0; i < arrayResponse.length(); i++) {
                        arrayBoletim.add(new Conceito((JSONObject) arrayResponse.get(i)));
                    }

                    if (!arrayBoletim.isEmpty()) {
                        showConceitoList(arrayBoletim);
                    } else {
                        UiHelper.showToast(context, getString(R.string.semRegistros));
                        finish();
                    }
                }
            } else {
                UiHelper.showToast(context, objectResponse.getString("retorno"));
                finish();
            }

            // Reached after every branch above that does not throw, so the loader is hidden
            // whether a list was shown, the screen was closed or nothing matched.
            progressDialog.dismissLoading();

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismissLoading();
            finish();
            UiHelper.showToast(context, getString(R.string.erro_requisicao_message));
        }
    }

    /**
     * Flattens a Nota into a map keyed by the names the server sends in nomeColunas, so
     * processBoletimResponse can look up any column by name. Keys must match those names exactly;
     * for example, the parameter id is stored under "idParametro_Avaliacao". Every value passes
     * through valueOrDash. As a side effect, the Nota is appended to the notas field.
     */
    public HashMap<String, Object> buildNotaMap(Nota nota) {
        notas.add(nota);

        HashMap<String, Object> dados = new HashMap<>();
        dados.put("Mensal1", UiHelper.valueOrDash(nota.getMensal1()));
        dados.put("Mensal2", UiHelper.valueOrDash(nota.getMensal2()));
        dados.put("Mensal3", UiHelper.valueOrDash(nota.getMensal3()));
        dados.put("Mensal4", UiHelper.valueOrDash(nota.getMensal4()));
        dados.put("Bimestral1", UiHelper.valueOrDash(nota.getBimestral1()));
        dados.put("Bimestral2", UiHelper.valueOrDash(nota.getBimestral2()));
        dados.put("Bimestral3", UiHelper.valueOrDash(nota.getBimestral3()));
        dados.put("Bimestral4", UiHelper.valueOrDash(nota.getBimestral4()));
        dados.put("Simulado1", UiHelper.valueOrDash(nota.getSimulado1()));
        dados.put("Simulado2", UiHelper.valueOrDash(nota.getSimulado2()));
        dados.put("Simulado3", UiHelper.valueOrDash(nota.getSimulado3()));
        dados.put("Simulado4", UiHelper.valueOrDash(nota.getSimulado4()));
        dados.put("MediaBimestral1", UiHelper.valueOrDash(nota.getMediaBimestral1()));
        dados.put("MediaBimestral2", UiHelper.valueOrDash(nota.getMediaBimestral2()));
        dados.put("MediaBimestral3", UiHelper.valueOrDash(nota.getMediaBimestral3()));
        dados.put("MediaBimestral4", UiHelper.valueOrDash(nota.getMediaBimestral4()));
        dados.put("Diverso1", UiHelper.valueOrDash(nota.getDiverso1()));
        dados.put("Diverso2", UiHelper.valueOrDash(nota.getDiverso2()));
        dados.put("Diverso3", UiHelper.valueOrDash(nota.getDiverso3()));
        dados.put("Diverso4", UiHelper.valueOrDash(nota.getDiverso4()));
        dados.put("Qualit11", UiHelper.valueOrDash(nota.getQualit11()));
        dados.put("Qualit21", UiHelper.valueOrDash(nota.getQualit21()));
        dados.put("Qualit31", UiHelper.valueOrDash(nota.getQualit31()));
        dados.put("Qualit41", UiHelper.valueOrDash(nota.getQualit41()));
        dados.put("Qualit12", UiHelper.valueOrDash(nota.getQualit12()));
        dados.put("Qualit22", UiHelper.valueOrDash(nota.getQualit22()));
        dados.put("Qualit32", UiHelper.valueOrDash(nota.getQualit32()));
        dados.put("Qualit42", UiHelper.valueOrDash(nota.getQualit42()));
        dados.put("RecupBim1", UiHelper.valueOrDash(nota.getRecupBim1()));
        dados.put("RecupBim2", UiHelper.valueOrDash(nota.getRecupBim2()));
        dados.put("RecupBim3", UiHelper.valueOrDash(nota.getRecupBim3()));
        dados.put("RecupBim4", UiHelper.valueOrDash(nota.getRecupBim4()));
        dados.put("TF1", UiHelper.valueOrDash(nota.getTF1()));
        dados.put("TF2", UiHelper.valueOrDash(nota.getTF2()));
        dados.put("TF3", UiHelper.valueOrDash(nota.getTF3()));
        dados.put("TF4", UiHelper.valueOrDash(nota.getTF4()));
        dados.put("NotaExtra1", UiHelper.valueOrDash(nota.getNotaExtra1()));
        dados.put("NotaExtra2", UiHelper.valueOrDash(nota.getNotaExtra2()));
        dados.put("NotaExtra3", UiHelper.valueOrDash(nota.getNotaExtra3()));
        dados.put("NotaExtra4", UiHelper.valueOrDash(nota.getNotaExtra4()));
        dados.put("NotaExtra5", UiHelper.valueOrDash(nota.getNotaExtra5()));
        dados.put("NotaExtra6", UiHelper.valueOrDash(nota.getNotaExtra6()));
        dados.put("NotaExtra7", UiHelper.valueOrDash(nota.getNotaExtra7()));
        dados.put("NotaExtra8", UiHelper.valueOrDash(nota.getNotaExtra8()));
        dados.put("NotaExtra9", UiHelper.valueOrDash(nota.getNotaExtra9()));
        dados.put("NotaExtra10", UiHelper.valueOrDash(nota.getNotaExtra10()));
        dados.put("NotaExtra11", UiHelper.valueOrDash(nota.getNotaExtra11()));
        dados.put("NotaExtra12", UiHelper.valueOrDash(nota.getNotaExtra12()));
        dados.put("NotaExtra13", UiHelper.valueOrDash(nota.getNotaExtra13()));
        dados.put("NotaExtra14", UiHelper.valueOrDash(nota.getNotaExtra14()));
        dados.put("NotaExtra15", UiHelper.valueOrDash(nota.getNotaExtra15()));
        dados.put("NotaExtra16", UiHelper.valueOrDash(nota.getNotaExtra16()));
        dados.put("NotaExtra17", UiHelper.valueOrDash(nota.getNotaExtra17()));
        dados.put("NotaExtra18", UiHelper.valueOrDash(nota.getNotaExtra18()));
        dados.put("NotaExtra19", UiHelper.valueOrDash(nota.getNotaExtra19()));
        dados.put("NotaExtra20", UiHelper.valueOrDash(nota.getNotaExtra20()));
        dados.put("NotaExtra21", UiHelper.valueOrDash(nota.getNotaExtra21()));
        dados.put("NotaExtra22", UiHelper.valueOrDash(nota.getNotaExtra22()));
        dados.put("NotaExtra23", UiHelper.valueOrDash(nota.getNotaExtra23()));
        dados.put("NotaExtra24", UiHelper.valueOrDash(nota.getNotaExtra24()));
        dados.put("NotaExtra25", UiHelper.valueOrDash(nota.getNotaExtra25()));
        dados.put("NotaExtra26", UiHelper.valueOrDash(nota.getNotaExtra26()));
        dados.put("NotaExtra27", UiHelper.valueOrDash(nota.getNotaExtra27()));
        dados.put("NotaExtra28", UiHelper.valueOrDash(nota.getNotaExtra28()));
        dados.put("NotaExtra29", UiHelper.valueOrDash(nota.getNotaExtra29()));
        dados.put("NotaExtra30", UiHelper.valueOrDash(nota.getNotaExtra30()));
        dados.put("NotaExtra31", UiHelper.valueOrDash(nota.getNotaExtra31()));
        dados.put("NotaExtra32", UiHelper.valueOrDash(nota.getNotaExtra32()));
        dados.put("NotaExtra33", UiHelper.valueOrDash(nota.getNotaExtra33()));
        dados.put("NotaExtra34", UiHelper.valueOrDash(nota.getNotaExtra34()));
        dados.put("NotaExtra35", UiHelper.valueOrDash(nota.getNotaExtra35()));
        dados.put("NotaExtra36", UiHelper.valueOrDash(nota.getNotaExtra36()));
        dados.put("NotaExtra37", UiHelper.valueOrDash(nota.getNotaExtra37()));
        dados.put("NotaExtra38", UiHelper.valueOrDash(nota.getNotaExtra38()));
        dados.put("NotaExtra39", UiHelper.valueOrDash(nota.getNotaExtra39()));
        dados.put("NotaExtra40", UiHelper.valueOrDash(nota.getNotaExtra40()));
        dados.put("RecuperacaoParalela1", UiHelper.valueOrDash(nota.getRecuperacaoParalela1()));
        dados.put("RecuperacaoParalela2", UiHelper.valueOrDash(nota.getRecuperacaoParalela2()));
        dados.put("Recuperacao", UiHelper.valueOrDash(nota.getRecuperacao()));
        dados.put("ProvaFinal", UiHelper.valueOrDash(nota.getProvaFinal()));
        dados.put("TP1", UiHelper.valueOrDash(nota.getTP1()));
        dados.put("TP2", UiHelper.valueOrDash(nota.getTP2()));
        dados.put("idNota", UiHelper.valueOrDash(nota.getIdNota()));
        dados.put("sigla", UiHelper.valueOrDash(nota.getSigla()));
        dados.put("descresultado", UiHelper.valueOrDash(nota.getDescresultado()));
        dados.put("iddisciplina", UiHelper.valueOrDash(nota.getIddisciplina()));
        dados.put("disciplina", UiHelper.valueOrDash(nota.getDisciplina()));
        dados.put("iddiario", UiHelper.valueOrDash(nota.getIddiario()));
        dados.put("TPT", UiHelper.valueOrDash(nota.getTPT()));
        dados.put("MediaFinal", UiHelper.valueOrDash(nota.getMediaFinal()));
        dados.put("TGF", UiHelper.valueOrDash(nota.getTGF()));
        dados.put("idParametro_Avaliacao", UiHelper.valueOrDash(nota.getIdParametroAvaliacao()));
        dados.put("curso", UiHelper.valueOrDash(nota.getCurso()));
        dados.put("turma", UiHelper.valueOrDash(nota.getTurma()));

        System.out.println("dadosNotas991: "+dados);



        return dados;
    }


    /**
     * inicializa todos os helpers
     */
    public void initHelpers() {
        // Must run before onCreate reads preferences and before requestBoletimType shows the
        // loader; both depend on the objects created here.
        progressDialog = new UiHelper();

        // The application context is kept for the toasts in processBoletimResponse.
        context = getApplicationContext();
        preferences = SessionStore.getUserDetails(context);

        UiHelper.fillHeader(this, "Notas");
    }


    /**
     * Binds the ReportCard rows to the ListaBoletim list view through BoletimAdapter and removes
     * its divider. If binding throws, a toast is shown and the activity finishes; control then
     * returns to processBoletimResponse, which still dismisses the loader.
     */
    public void showBoletimList(List<ReportCard> listaBoletim) {
        try {
            // Cria um ArrayAdapter para o ListView e alimenta a lista com os arrays
            BoletimAdapter adapter = new BoletimAdapter(this, R.layout.adapter_lista_boletim, listaBoletim);
            // Atribui o adaptador para o listview
            ListView listView = (ListView) findViewById(R.id.ListaBoletim);
            listView.setAdapter(adapter);
            listView.setDivider(null);

        } catch (Exception e) {
            UiHelper.showToast(getApplicationContext(), "Erro ao carregar dados");
            finish();
        }
    }

    /**
     * Uses the same ListaBoletim view as the numeric case but with the concept row layout. Unlike
     * showBoletimList, a failure here shows the exception text and leaves the activity open.
     */
    public void showConceitoList(List<Conceito> conceitos) {
        try {
            // Cria um ArrayAdapter para o ListView e alimenta a lista com os arrays
            ConceitoAdapter adapter = new ConceitoAdapter(this, R.layout.adapter_lista_boletim_conceito, conceitos);
            // Atribui o adaptador para o listview
            ListView listView = (ListView) findViewById(R.id.ListaBoletim);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            UiHelper.showToast(getApplicationContext(), e.toString());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initHelpers and the toolbar lookup, because both look up
        // views in it.
        setContentView(R.layout.activity_listar_notas);

        userData = SessionStore.getUserDetails(this);

        initHelpers();

        Intent intent = this.getIntent();
        // This local copy of the period id is used only for the subtitle; the request reads the id
        // again from preferences.
        String idPeriodo                    = preferences.get("idperiodo");
        bimestre                            = intent.getStringExtra("bimestre");
        idAluno                             = preferences.get("idAluno");
        codigoEmpresa                       = preferences.get("CodigoEmpresaCript");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The subtitle joins the term and the period; for example, bimestre "2" gives "2º bimestre
        // - " followed by the period id.
        toolbar.setSubtitle(bimestre + "º bimestre - " + idPeriodo);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Started last, after every field the request reads has been set.
        requestBoletimType();
    }






}
