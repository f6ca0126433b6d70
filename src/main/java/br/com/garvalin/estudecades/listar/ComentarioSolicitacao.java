/*
 * Shows one secretariat request passed in as intent extras, and fetches its comments over HTTP
 * into a list. onCreate must call bindViews first, because it binds the text views and creates
 * progress, context and userMap, which later steps use. It then fills the header from the extras,
 * reads codigoEmpresa and calls fetchComentarios. The POST reply goes to parseComentarios, which
 * expects a JSON array whose first object has "situacao" and "retorno". On success it passes the
 * built list to showComentarios. Every failure path, and an empty list, shows a toast and finishes
 * the activity.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import adapter.ComentarioSecretariaAdapter;
import app.util.UiHelper;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.ComentarioSecretaria;
import config.AppConfig;
import session.SessionStore;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComentarioSolicitacao extends AppCompatActivity {
    /**
     * Application context, used for the session read and for the toasts raised while parsing.
     */
    private Context context;
    private UiHelper progress;

    private String responsavelLogado;
    private String titulo;
    private String texto;
    private String data;
    private String codigoEmpresa;
    private String cpfResp;
    private String idNoticia;
    private TextView tituloView, textoView, dataView;
    /**
     * Kept as a field so onCreate can read codigoEmpresa after bindViews has loaded the map.
     */
    private HashMap<String, String> userMap;

    public void bindViews(){
        tituloView = (TextView)findViewById(R.id.TituloComentarioSecretaria);
        textoView = (TextView)findViewById(R.id.TextoComentarioSecretaria);
        dataView = (TextView)findViewById(R.id.DataComentarioSecretaria);
        progress = new UiHelper();
        // The session is read through the application context, not the activity.
        context = getApplicationContext();
        userMap = SessionStore.getUserDetails(context);
        // Identificando dados da sessão
        responsavelLogado = userMap.get("responsavelLogado");
        cpfResp = userMap.get("cpf_resp");
    }

    public void fetchComentarios() {
        progress.showLoading(this);

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa",codigoEmpresa);
        params.put("idNoticia",idNoticia);
        params.put("responsavelLogado",responsavelLogado);
        params.put("cpfResp",cpfResp);

        AsyncHttpClient client = new AsyncHttpClient(true,80,443);
        client.setUserAgent(AppConfig.USER_AGENT);
        // The user agent and basic-auth credentials from AppConfig go with the POST of the four
        // parameters above.
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://school.example/app/secretaria_mobile/pegaComentarios", params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
                try {
                    // The body is decoded with the platform default charset. Any parse or cast
                    // failure hides the loading screen and closes the screen with the request
                    // error, as a failed request does.
                    String json = new String(responseBody);
                    parseComentarios(new JSONArray(json));
                } catch (Exception e) {
                    progress.dismissLoading();
                    finish();
                    UiHelper.showToast(ComentarioSolicitacao.this, getString(R.string.erro_requisicao_message));
                }
            }

            // A network or HTTP-status failure hides the loading screen, finishes the activity and
            // shows the generic request error.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progress.dismissLoading();
                finish();
                UiHelper.showToast(ComentarioSolicitacao.this, getString(R.string.erro_requisicao_message));
            }
        });

    }

    public void showComentarios(ArrayList lista) {
        try {
            // The list is handed to the adapter as is. An exception here shows a fixed message and
            // closes the screen, and parseComentarios hides the loading screen after this returns.
            ComentarioSecretariaAdapter adapter = new ComentarioSecretariaAdapter(this, R.layout.adapter_lista_comentario_secretaria, lista);
            ListView listaSecretaria = findViewById(R.id.listaComentariosSolicitacoesSecretaria);
            listaSecretaria.setAdapter(adapter);
        } catch (Exception e) {
            UiHelper.showToast(getApplicationContext(), "Erro ao carregar dados");
            finish();
        }
    }

    public void parseComentarios(JSONArray arrayJson) {
        try {
            // Only the first element of the reply is read, and an empty array throws
            // JSONException, caught below. "situacao" must equal "sucesso" exactly. Any other
            // value shows "retorno" as the message.
            JSONObject jObject = (JSONObject) arrayJson.get(0);
            boolean sucesso = jObject.getString("situacao").equals("sucesso");
            if (sucesso) {
                // Obtem dados

                JSONArray data = (JSONArray) jObject.get("retorno");

                ArrayList<ComentarioSecretaria> lista = new ArrayList<>();
                ComentarioSecretaria comentario;

                // Each element of "retorno" becomes one ComentarioSecretaria. A non-object element
                // throws ClassCastException, which is not caught here and reaches the catch in
                // onSuccess.
                for (int i = 0; i < data.length(); i++) {
                    // Instanciando objeto

                    comentario = new ComentarioSecretaria((JSONObject) data.get(i));
                    // Buscando dados do JSon e atribuindo no objeto

                    lista.add(comentario);
                }

                if (!lista.isEmpty()) {
                    showComentarios(lista);
                } else {
                    UiHelper.showToast(context, getString(R.string.semRegistros));
                    finish();
                }

            } else {
                // On a failed "situacao", the server's own "retorno" text is shown as the toast.
                UiHelper.showToast(context, jObject.getString("retorno"));
                finish();
            }
        } catch (JSONException e) {
            // A malformed reply closes the screen with the request error. The loading screen is
            // still hidden below.
            e.printStackTrace();
            UiHelper.showToast(context, getString(R.string.erro_requisicao_message));
            finish();
        }
        // Reached after each branch and after a JSONException. A ClassCastException skips it, but
        // the catch in onSuccess hides the loading screen instead.
        progress.dismissLoading();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comentario_solicitacao);
        bindViews();
        Intent intent = getIntent();
        titulo = intent.getStringExtra("tituloMensagem");
        data = intent.getStringExtra("dataMensagem");
        texto = intent.getStringExtra("textoMensagem");
        idNoticia = intent.getStringExtra("idNoticia");

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setSubtitle("Solicitação - "+data);
        setSupportActionBar(toolbar);
        // Used without a null check, so the layout must supply the toolbar set just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tituloView.setText(titulo);
        textoView.setText(texto);
        dataView.setText(data);

        // Read after bindViews has filled userMap and before fetchComentarios sends it.
        codigoEmpresa = userMap.get("CodigoEmpresaCript");


        fetchComentarios();
    }
}
