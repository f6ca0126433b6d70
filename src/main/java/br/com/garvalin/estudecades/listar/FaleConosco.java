/*
 * Lists the user's open secretariat requests and opens a tapped one in ComentarioSolicitacao.
 * onCreate calls initSession first, then sets up the toolbar and reads codigoEmpresa and idUsuario
 * before fetchSecretarias starts the POST. The reply goes to parseSecretarias, which needs a JSON
 * array whose first object carries "situacao" and "retorno". It builds Secretaria items and hands
 * them to showSecretarias. A tap passes the item's title, date, text and id as the extras that
 * ComentarioSolicitacao reads.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import adapter.SecretariaAdapter;
import app.util.UiHelper;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Secretaria;
import config.AppConfig;
import session.SessionStore;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaleConosco extends AppCompatActivity {

    /**
     * Read from the session in onCreate and sent as the two request parameters.
     */
    private String idUsuario, codigoEmpresa;
    private UiHelper progress;
    private HashMap<String, String> userMap;
    private Context context;

    /**
     * Must run before onCreate reads userMap and before fetchSecretarias uses progress.
     */
    public void initSession(){
        progress = new UiHelper();
        context = getApplicationContext();
        userMap = SessionStore.getUserDetails(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_fale_conosco);
        initSession();
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setSubtitle("Solicitações em andamento");
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // The try covers only the session read and the start of the request, because the reply
        // arrives later on its own callbacks. An exception here shows its message and cause in one
        // toast and leaves the screen open.
        try {
            codigoEmpresa = userMap.get("CodigoEmpresaCript");
            idUsuario = userMap.get("idUsuario");
            fetchSecretarias();
        } catch (Exception e) {
            UiHelper.showToast(context, e.getMessage() + e.getCause());
        }
    }

    public void fetchSecretarias() {
        progress.showLoading(this);

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa",codigoEmpresa);
        params.put("idUsuario",idUsuario);

        AsyncHttpClient client = new AsyncHttpClient(true,80,443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://school.example/app/secretaria_mobile/pegaMensagens", params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
                try {
                    String json = new String(responseBody);
                    parseSecretarias(new JSONArray(json));
                } catch (Exception e) {
                    // A body that fails to decode or parse only hides the loading screen, so the
                    // screen stays open with no list. A failed request closes it instead.
                    progress.dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progress.dismissLoading();
                finish();
                UiHelper.showToast(FaleConosco.this, getString(R.string.erro_requisicao_message));
            }
        });

    }

    public void showSecretarias(List<Secretaria> lista) {
        try {
            ArrayAdapter adapter = new SecretariaAdapter(this, R.layout.adapter_lista_acompanhamento_secretaria, lista);
            ListView listaSecretaria = findViewById(R.id.listaAcompanhamentoSecretaria);
            listaSecretaria.setAdapter(adapter);
            // The adapter is passed along so the handler can look up the tapped item by position.
            listaSecretaria.setOnItemClickListener((parent, view, position, id) -> onItemClick(adapter, parent, view, position, id));
        } catch (Exception e) {
            // Unlike ComentarioSolicitacao, an error here shows the message but does not close the
            // screen.
            UiHelper.showToast(getApplicationContext(), "Erro ao carregar dados");
        }
    }

    public void parseSecretarias(JSONArray arrayJson) {
        try {
            // An empty reply array throws JSONException, which the catch below only prints, so the
            // screen stays open and empty.
            JSONObject jObject = (JSONObject) arrayJson.get(0);
            boolean sucesso = jObject.getString("situacao").equals("sucesso");
            if (sucesso) {
                // Obtem dados

                JSONArray data = (JSONArray) jObject.get("retorno");

                ArrayList<Secretaria> lista = new ArrayList<>();
                Secretaria novaSecretaria;

                for (int i = 0; i < data.length(); i++) {
                    // Instanciando objeto

                    novaSecretaria = new Secretaria((JSONObject) data.get(i));
                    // Buscando dados do JSon e atribuindo no objeto

                    lista.add(novaSecretaria);
                }

                // An empty "retorno" array closes the screen with the no-records toast.
                if (!lista.isEmpty()) {
                    showSecretarias(lista);
                } else {
                    UiHelper.showToast(context, getString(R.string.semRegistros));
                    finish();
                }

            } else {
                UiHelper.showToast(context, jObject.getString("retorno"));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after every branch and after a JSONException. A ClassCastException from the
        // casts skips it, and then the catch in onSuccess hides the loading screen.
        progress.dismissLoading();
    }

    /**
     * position indexes the adapter. A null item still opens ComentarioSolicitacao, but without
     * extras, so there its header fields and idNoticia are null.
     */
    private void onItemClick(ArrayAdapter adapter, AdapterView parent, View view, int position, long id){
        // Obtem o item selecionado
        Secretaria secretaria = (Secretaria) adapter.getItem(position);

        // Instanciando a classe
        Intent intent = new Intent(FaleConosco.this, ComentarioSolicitacao.class);


        // Adicionando extras
        if(secretaria != null) {
            intent.putExtra("tituloMensagem", secretaria.getTitulo());
            intent.putExtra("dataMensagem", secretaria.getData());
            intent.putExtra("textoMensagem", secretaria.getTexto());
            intent.putExtra("idNoticia", secretaria.getIdNoticia());

        }
        startActivity(intent);
    }
}
