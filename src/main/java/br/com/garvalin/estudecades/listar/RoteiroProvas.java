/*
 * Lists RoteiroProva entries for the signed-in student, either all of them or filtered by bimestre
 * and type. Choosing "Todas" calls requestRoteiroProvas, which posts the student's ids with basic
 * auth; parseRoteiros then builds the list from the first reply object. Choosing a bimestre shows
 * the second spinner, and each type choice calls loadRoteiroBimestre, which queries
 * RoteiroProvasBimestreRepository through an Rx subscription. Both paths end in showRoteiros,
 * which replaces the ListView adapter. The single stored subscription is disposed on each new
 * filter and in onDestroy.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import adapter.RoteiroProvaAdapter;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.GetRoteiroProvasItem;
import br.com.garvalin.estudecades.data.RoteiroProva;
import br.com.garvalin.estudecades.data.source.RoteiroProvasBimestreRepository;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import config.AppConfig;
import cz.msebera.android.httpclient.Header;
import session.SessionStore;
import io.reactivex.disposables.Disposable;
import app.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoteiroProvas extends AppCompatActivity {

    List<RoteiroProva> roteiroProvas;
    Context context;
    UiHelper requestLoader;
    private UiHelper listLoader;

    private Spinner bimestreSpinner;
    private Spinner roteiroSpinner;

    private String codigoEmpresa, idPeriodo, matricula, idAluno, selectedBimestre;
    private HashMap<String, String> sessionData;

    /**
     * Index 0 means all entries. Indexes 1 to 4 set selectedBimestre to "1" through "4" in the
     * bimestre listener's switch.
     */
    String[] bimestres = {"Todas","1\u00b0 Bimestre", "2\u00b0 Bimestre", "3\u00b0 Bimestre", "4\u00b0 Bimestre"};
    /**
     * Position p in this array is sent as tipo code p+1. So "MENSAL" becomes "1" and "SEGUNDA
     * CHAMADA/REC" becomes "8".
     */
    String[] tiposRoteiro = new String[]{"MENSAL", "BIMESTRAL", "SEMANAL", "SIMULADO", "RECUPERAÇÃO", "PROVA FINAL", "SEGUNDA CHAMADA", "SEGUNDA CHAMADA/REC"};

    int selectedIndex=0;
    private Disposable subscription;
    /**
     * Holds the last full list built by parseRoteiros and is replaced each time that parse runs.
     */
    List<RoteiroProva> lastRoteiros = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roteiro_provas);

        setupToolbar();

        bimestreSpinner = findViewById(R.id.spinnerBimestre);
        roteiroSpinner = findViewById(R.id.spinnerRoteiro);

        setupBimestreSpinner();

        // Must run before the session reads below. setupBimestreSpinner only needs the views, so
        // it can come first.
        initSession();

        idPeriodo       = sessionData.get("idperiodo");
        matricula       = sessionData.get("Matricula");
        idAluno         = sessionData.get("idAluno");
        codigoEmpresa   = sessionData.get("CodigoEmpresaCript");

        bimestreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Labels are matched by text, so each case label must equal its array entry
                // exactly, including the degree sign.
                switch ( bimestres[position] ) {
                    case "1° Bimestre": selectedBimestre = "1";
                        // Rebuilding the type spinner's adapter each time resets its selection to
                        // the first entry.
                        roteiroSpinner.setVisibility(View.VISIBLE);
                        setupRoteiroSpinner();
                        break;
                    case "2° Bimestre": selectedBimestre = "2";
                        roteiroSpinner.setVisibility(View.VISIBLE);
                        setupRoteiroSpinner();
                        break;
                    case "3° Bimestre": selectedBimestre = "3";
                        roteiroSpinner.setVisibility(View.VISIBLE);
                        setupRoteiroSpinner();
                        break;
                    case "4° Bimestre": selectedBimestre = "4";
                        roteiroSpinner.setVisibility(View.VISIBLE);
                        setupRoteiroSpinner();
                        break;
                    // Requests the unfiltered list and hides the type spinner.
                    case "Todas":  selectedBimestre = "1";
                        requestRoteiroProvas();
                        roteiroSpinner.setVisibility(View.GONE);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        roteiroSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Example: choosing "2° Bimestre" and then "RECUPERAÇÃO" calls
                // loadRoteiroBimestre("2","5").
                switch ( tiposRoteiro[position] ) {
                    case "MENSAL": loadRoteiroBimestre(selectedBimestre,"1");
                        break;
                    case "BIMESTRAL":
                    case "BIMESTRAL 2":
                        loadRoteiroBimestre(selectedBimestre,"2");
                        break;
                    case "SEMANAL": loadRoteiroBimestre(selectedBimestre,"3");
                        break;
                    case "SIMULADO": loadRoteiroBimestre(selectedBimestre,"4");
                        break;
                    case "RECUPERAÇÃO": loadRoteiroBimestre(selectedBimestre,"5");
                        break;
                    case "PROVA FINAL": loadRoteiroBimestre(selectedBimestre,"6");
                        break;
                    case "SEGUNDA CHAMADA": loadRoteiroBimestre(selectedBimestre,"7");
                        break;
                    case "SEGUNDA CHAMADA/REC": loadRoteiroBimestre(selectedBimestre,"8");
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        requestRoteiroProvas();

    }


    /**
     * Posts company code, student id, matricula and period, and the reply goes to parseRoteiros.
     * Without a connection no request is sent and the activity closes with a toast.
     */
    private void requestRoteiroProvas() {

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", codigoEmpresa);
        params.put("idAluno", idAluno);
        params.put("matricula", matricula);
        params.put("idPeriodo", idPeriodo);

        System.out.println("codigoEmpresa   =>" + codigoEmpresa);
        System.out.println("idAluno         =>" + idAluno);
        System.out.println("matricula       =>"+ matricula);
        System.out.println("idPeriodo      =>" + idPeriodo );

        if( AppConfig.DEBUG ) Log.i("debug_app_processos", params.toString());

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        if( UiHelper.isNetworkAvailable(context) ){

            client.post(AppConfig.ROTEIRO_URL, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {

                        parseRoteiros(new JSONArray(new String(responseBody)));

                    } catch (Exception e) {
                        // parseRoteiros catches JSONException itself, so this catch sees other
                        // failures, such as a body that is not a JSON array. The screen then stays
                        // open.
                        if( requestLoader != null ) requestLoader.dismissLoading();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    // requestLoader may be null, so it is checked before dismissing.
                    if( requestLoader != null ) requestLoader.dismissLoading();
                    finish();
                    UiHelper.showToast(context, getString(R.string.erro_requisicao_message));
                }
            });

        } else {
            finish();
            UiHelper.showToast(context, getString(R.string.erro_conexao_internet));
        }

    }

    /**
     * Each call disposes and replaces the stored subscription, so a reply for an earlier choice
     * no longer arrives. Results go to onBimestreLoaded and errors to onBimestreError.
     */
    private void loadRoteiroBimestre(String bimestre, String tipo) {
        if (subscription != null) subscription.dispose();
        subscription = new RoteiroProvasBimestreRepository()
                .getRoteiroProvasBimestre(codigoEmpresa, idAluno, matricula, idPeriodo, bimestre, tipo)
                .subscribe(
                        this::onBimestreLoaded,
                        this::onBimestreError
                );
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a pending bimestre reply from calling showRoteiros after the
        // activity is gone.
        if (subscription != null) subscription.dispose();
        super.onDestroy();
    }

    private void setupBimestreSpinner(){
        ArrayAdapter<?> adapter = new ArrayAdapter<>( this, android.R.layout.simple_spinner_dropdown_item, bimestres);
        bimestreSpinner.setAdapter(adapter);
    }

    private void setupRoteiroSpinner(){
        ArrayAdapter<?> adapter = new ArrayAdapter<>( this, android.R.layout.simple_spinner_dropdown_item, tiposRoteiro);
        roteiroSpinner.setAdapter(adapter);
    }

    /**
     * Only the first item's retorno is shown; an empty reply is handled as a failed one.
     */
    private void onBimestreLoaded(List<GetRoteiroProvasItem> roteiros) throws Exception {
        if (roteiros.isEmpty()) { onBimestreError(new IndexOutOfBoundsException("Resposta vazia")); return; }
        showRoteiros( roteiros.get(0).getRetorno() );
        Log.d("HSV", roteiros.toString() );
    }

    /**
     * Shows an empty list, which clears the old rows, then tells the user that this bimestre has
     * no data. The error itself is only printed.
     */
    private void onBimestreError(Throwable e) throws Exception {
        e.printStackTrace();
        showRoteiros(new ArrayList<>());
        Toast.makeText(RoteiroProvas.this, R.string.txt_bimestre_no_available, Toast.LENGTH_SHORT).show();
    }

    public void initSession() {

        listLoader = new UiHelper();
        // Application context, used for the connectivity check and for the toasts in the request
        // callbacks.
        context = getApplicationContext();
        sessionData = SessionStore.getUserDetails(context);
        UiHelper.fillHeader(this, "RoteiroProvas");
    }

    /**
     * Each call sets a new adapter, replacing the rows shown before. A failure while binding
     * closes the screen with a generic toast.
     */
    public void showRoteiros(List<RoteiroProva> roteiroProvaList) {
        try {
            RoteiroProvaAdapter adapter = new RoteiroProvaAdapter(this, R.layout.adapter_lista_roteiro_prova, roteiroProvaList);
            ListView listView = (ListView) findViewById(R.id.listaRoteiroProvas);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            UiHelper.showToast(getApplicationContext(), "Erro ao carregar dados");
            finish();
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Listagem de Provas");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        UiHelper.fillHeader(this, "RoteiroProvas");
    }

    /**
     * Expects [{"situacao":"sucesso","retorno":[...]}], and each retorno object becomes a
     * RoteiroProva. An empty list closes the screen with the no-records toast. Any other situacao
     * shows retorno as text and closes the screen.
     */
    public void parseRoteiros(JSONArray jsonArray) {

        roteiroProvas = new ArrayList<RoteiroProva>();
        JSONArray jsonItem = null;
        RoteiroProva roteiroProva;

        try {

            JSONObject jsonObject = (JSONObject) jsonArray.get(0);

            if (jsonObject.getString("situacao").equals("sucesso")) {

                jsonItem = (JSONArray) jsonObject.get("retorno");

                for( int i=0; i < jsonItem.length(); i++ ){
                    roteiroProva = new RoteiroProva((JSONObject) jsonItem.get(i));
                    roteiroProvas.add(roteiroProva);
                }

                lastRoteiros = roteiroProvas;

                if( !lastRoteiros.isEmpty() ){
                    showRoteiros(roteiroProvas);
                } else {
                    UiHelper.showToast(context, getString(R.string.semRegistros));
                    finish();
                }

            } else {

                UiHelper.showToast(context, jsonObject.getString("retorno"));
                finish();

            }
        } catch (JSONException e) {
            // A malformed reply, including an empty outer array whose get(0) throws, is only
            // logged and the screen stays as it was.
            e.printStackTrace();
        }

        // Reached on every path, after the catch.
        listLoader.dismissLoading();
    }
}
