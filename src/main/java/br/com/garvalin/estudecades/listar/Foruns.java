/*
 * Lists the student's forum topics and opens ComentariosForuns for a tapped one. onCreate handles
 * notification extras, reads session values and sets up the toolbar. It then calls fetchForuns,
 * whose response goes to parseForuns, which keeps only entries of type "F" and passes them to
 * showForuns. showForuns binds them to the list and sends taps to openForum. A CompositeDisposable
 * lives as long as the activity and is disposed in onDestroy.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Forum;

import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.ForumAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import app.util.NotificationHelper;
import app.util.UiHelper;

import cz.msebera.android.httpclient.Header;

public class Foruns extends AppCompatActivity {

    /**
     * tipo is fixed to "F" in onCreate; it is sent as tipoForum and checked again when parsing the
     * response.
     */
    private String idAluno, responsavelLogado, cpfResponsavel, codigoEmpresa, tipo, idPeriodo;
    private UiHelper loading;
    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_foruns);

        NotificationHelper.handleIntentExtras(this);

        loading = new UiHelper();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        HashMap<String, String> preferences = SessionStore.getUserDetails(this);
        responsavelLogado = preferences.get("responsavelLogado");
        cpfResponsavel = preferences.get("cpf_resp");
        codigoEmpresa = preferences.get("CodigoEmpresaCript");
        idAluno = preferences.get("idAluno");
        idPeriodo = preferences.get("idperiodo");
        tipo = "F";

        setupToolbar();
        this.fetchForuns();
    }

    /**
     * Shows the loader and posts the session values plus tipoForum. The parameters are logged only
     * when AppConfig.DEBUG is set. An HTTP failure closes the screen with an error toast.
     */
    private void fetchForuns(){

        loading.showLoading(this);

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", codigoEmpresa);
        params.put("idAluno", idAluno);
        params.put("idPeriodo", idPeriodo);
        params.put("responsavelLogado", responsavelLogado);
        params.put("cpfResponsavel", cpfResponsavel);
        params.put("tipoForum", tipo);

        if(AppConfig.DEBUG){
            Log.i("debug_app_", "param "+params.toString());
        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://portal.example/app/foruns_mobile/getForuns", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody);
                    JSONArray result = new JSONArray(response);
                    parseForuns(result);
                } catch (Exception e) {
                    loading.dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading.dismissLoading();
                finish();
                UiHelper.showToast(Foruns.this, getString(R.string.erro_requisicao_message));
            }
        });
    }

    /**
     * Passes five topic fields as extras under the keys "Tema", "descricao", "data", "professor"
     * and "id"; ComentariosForuns has to read the same keys. A null item starts nothing.
     */
    private void openForum(ArrayAdapter adapter, AdapterView<?> adapterView, View view, int i, long l) {
        Forum forum = (Forum) adapter.getItem(i);
        Intent intentComentarios = new Intent(this, ComentariosForuns.class);
        if(forum != null){
            intentComentarios.putExtra("Tema", forum.getTema());
            intentComentarios.putExtra("descricao", forum.getDescricao());
            intentComentarios.putExtra("data", forum.getData());
            intentComentarios.putExtra("professor", forum.getNomeProfessor());
            intentComentarios.putExtra("id", forum.getIdForum());
            startActivity(intentComentarios);
        }
    }

    private void setupToolbar(){

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Fóruns");
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if(ab != null){
            ab.setDisplayHomeAsUpEnabled(true);
        }

        UiHelper.fillHeader(this, "Fóruns");
    }

    /**
     * Uses the same envelope as the financial screen: the first array element holds "situacao" and
     * "retorno". For example, a "retorno" whose entries have tipo F, X and F shows two topics. An
     * empty result is still shown as an empty list rather than closing the screen.
     */
    private void parseForuns(JSONArray result){

        try {
            JSONObject ob = (JSONObject) result.get(0);
            String situacao = ob.getString("situacao");
            //informa se deu tudo certo com a requisição
            if(situacao.equals("sucesso")){
                // Pegar somente o objeto retorno
                JSONArray json = (JSONArray) ob.get("retorno");
                List<Forum> foruns = new ArrayList<>();
                for(int i = 0; i < json.length(); i++){
                    JSONObject jsonObject = (JSONObject) json.get(i);
                    Forum forum = new Forum(jsonObject);

                    if(forum.getTipo().equals("F")){
                        foruns.add(forum);
                    }
                }

                showForuns(foruns);
            } else {
                // Caso algo desse errado, entao ele exibe a mensagem
                UiHelper.showToast(getApplicationContext(), ob.getString("retorno"));
                finish();
            }

            // The success path has already dismissed the loader inside showForuns; this call
            // covers the error-message branch.
            loading.dismissLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            loading.dismissLoading();
        }

    }

    /**
     * Replaces the list's adapter and click handler on each call; taps resolve their item through
     * this adapter.
     */
    public void showForuns(List<Forum> foruns){

        loading.dismissLoading();
        ArrayAdapter adapter = new ForumAdapter(this, R.layout.adapter_lista_foruns, foruns);

        ListView listView = (ListView) findViewById(R.id.ListaForuns);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) ->
                openForum(adapter, adapterView, view, i, l)
        );

    }

    /**
     * Disposes before super.onDestroy so nothing held by the composite outlives the activity.
     */
    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
