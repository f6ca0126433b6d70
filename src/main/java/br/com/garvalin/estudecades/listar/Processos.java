/*
 * Shows the signed-in student's processos in a list fetched from the server. onCreate reads the
 * company code and student id from the stored session and sets up the toolbar. It then posts both
 * values with basic auth to the processos endpoint while a loading dialog is shown. A successful
 * body goes to parseProcessos, which builds the Processo list and only then creates the
 * RecyclerView adapter over it. No network, a failed request, an error reply or an empty list each
 * close the activity with a toast.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ProcessoAdapter;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Processo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import config.AppConfig;
import cz.msebera.android.httpclient.Header;
import session.SessionStore;
import app.util.PermissionHelper;
import app.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Processos extends AppCompatActivity {

    /**
     * Filled only by parseProcessos. setupRecyclerView hands this list to the adapter, so the list
     * must be built before the adapter exists.
     */
    List<Processo> processos;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    LinearLayoutManager layoutManager;
    UiHelper loadingHelper;
    /**
     * Holds the activity itself and is set in loadSession. The HTTP callbacks use it for toasts,
     * the network check and the loading dialog.
     */
    Context context;
    HashMap<String, String> sessionData;
    String codigoEmpresaCript, idAluno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listar_processos);

        loadingHelper = new UiHelper();

        // loadSession must run first, because fetchProcessos reads codigoEmpresaCript and idAluno
        // and uses context for the network check.
        loadSession();
        setupToolbar();
        fetchProcessos();
    }

    private void loadSession() {
        UiHelper.fillHeader(this, "Processos em andamento");
        context = this;
        sessionData = SessionStore.getUserDetails(this);

        // The encrypted company code is sent under the name codigoEmpresa. A missing session key
        // gives null here.
        codigoEmpresaCript = sessionData.get("CodigoEmpresaCript");
        idAluno = sessionData.get("idAluno");
    }

    private void setupRecyclerView() {

        recyclerView = findViewById(R.id.recyclerView);
        // Fixed size tells RecyclerView that item changes never resize the list view itself, so it
        // can skip relayout of the container.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ProcessoAdapter(context, processos);
        recyclerView.setAdapter(adapter);                          // set adapter on recyclerview
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_listar_processos);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void fetchProcessos() {

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", codigoEmpresaCript);
        params.put("idAluno", idAluno);

        if( AppConfig.DEBUG ) Log.i("debug_app_processos", params.toString());

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        // Without a connection the activity closes before any dialog is shown, so there is nothing
        // to dismiss on that path.
        if( UiHelper.isNetworkAvailable(context) ){

            loadingHelper.showLoading(context);

            client.post(AppConfig.PROCESSOS_URL, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {

                        // If the body is not a JSON array, or anything else throws here, the
                        // screen closes with the request error, as on a failed request.
                        parseProcessos(new JSONArray(new String(responseBody)));

                    } catch (Exception e) {
                        loadingHelper.dismissLoading();
                        finish();
                        UiHelper.showToast(context, getString(R.string.erro_requisicao_message));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    // Any non-2xx status or transport error lands here. The dialog is dismissed
                    // before finish so it does not outlive the window.
                    loadingHelper.dismissLoading();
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
     * Expects a one-element array whose object carries situacao and retorno. For
     * [{"situacao":"sucesso","retorno":[{..},{..}]}] two Processo items are built. For any other
     * situacao, retorno is read as a text message and shown in a toast. An empty outer array makes
     * get(0) throw JSONException, which is handled like a malformed reply.
     */
    public void parseProcessos(JSONArray jsonArray) {

        processos = new ArrayList<Processo>();
        JSONArray jsonItem = null;
        Processo processo;

        try {

            JSONObject jsonObject = (JSONObject) jsonArray.get(0);

            if (jsonObject.getString("situacao").equals("sucesso")) {

                jsonItem = (JSONArray) jsonObject.get("retorno");

                for( int i=0; i < jsonItem.length(); i++ ){
                    processo = new Processo((JSONObject) jsonItem.get(i));
                    processos.add(processo);
                }

                // A successful reply with an empty retorno array still counts as no data, so the
                // user gets the no-records toast and the screen closes.
                if( processos.isEmpty() ){
                    UiHelper.showToast(context, getString(R.string.semRegistros));
                    finish();
                }

            } else {

                UiHelper.showToast(context, jsonObject.getString("retorno"));
                finish();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showToast(context, getString(R.string.erro_requisicao_message));
            finish();
        }

        // Reached on every path, including those that called finish. The dialog is dismissed and
        // the adapter is attached to whatever list was built so far.
        loadingHelper.dismissLoading();
        setupRecyclerView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All permission results are forwarded to PermissionHelper together with this activity.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
