/*
 * Shows a forum's topic and comments and lets the user post a new comment. onCreate binds the
 * views, reads the topic from extras and the user from the session, then fetches the comments by
 * POST. A successful reply is written to ComentarioForumDao, and the list is rebuilt from that
 * store rather than from the reply. Sending saves the comment locally, clears the box and posts
 * it, and the click handler then redraws from the store. A successful post triggers a fresh fetch.
 * A failed post closes the screen and starts SalvarComentariosForumService.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import adapter.ComentarioForumAdapter;
import app.util.DateUtils;
import app.util.UiHelper;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.ComentarioForum;
import br.com.garvalin.estudecades.data.source.local.ComentarioForumDao;
import br.com.garvalin.estudecades.services.SalvarComentariosForumService;
import config.AppConfig;
import session.SessionStore;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    Exibe os comentarios de um forum e permite enviar um novo comentario.
 */

public class ComentariosForuns extends AppCompatActivity {

    /**
     * Filled once in onCreate. idForum keys both the HTTP requests and the local store, and is
     * null if the "id" extra is missing.
     */
    private String tema, descricao, professor, idUsuario, nomeUsuario, codigoEmpresa, idForum;
    private TextView temaView, descricaoView, professorView;
    private Button enviarButton;
    private ListView comentariosList;
    private EditText textoComentario;
    private UiHelper progress;
    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comentarios_foruns);
        progress = new UiHelper();
        disposables = new io.reactivex.disposables.CompositeDisposable();

        temaView = findViewById(R.id.TemaComentarioForum);
        descricaoView = findViewById(R.id.DescricaoComentarioForum);
        professorView = findViewById(R.id.ProfessorComentarioForum);
        textoComentario = findViewById(R.id.textoComentarForum);
        comentariosList = findViewById(R.id.listaComentariosForuns);
        enviarButton = findViewById(R.id.comentarForum);
        Intent intent = getIntent();
        tema = intent.getStringExtra("Tema");
        descricao = intent.getStringExtra("descricao");
        professor = intent.getStringExtra("professor");
        idForum = intent.getStringExtra("id");
        HashMap<String, String> user = SessionStore.getUserDetails(this);
        codigoEmpresa = user.get("CodigoEmpresaCript");
        idUsuario = user.get("idUsuario");
        nomeUsuario = user.get("NomeUsuario");
        setupToolbar();
        showHeader();
        bindListeners();
        // Runs last, because its parse writes to comentariosList through showComentarios and needs
        // the fields above.
        fetchComentarios();
    }

    @Override
    protected void onDestroy(){
        disposables.dispose();
        super.onDestroy();
    }


    public void setupToolbar(){
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setSubtitle("Comentários");
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showHeader(){
        temaView.setText(this.tema);
        descricaoView.setText(this.descricao);
        professorView.setText(this.professor);
    }

    public void bindListeners(){
        enviarButton.setOnClickListener(this::onSendClick);
    }

    /**
     * postComentario is asynchronous, so this redraw shows the locally saved comment before the
     * server answers. With a null idForum nothing is redrawn here.
     */
    private void onSendClick(View view){
        sendComentario();

        if(this.idForum != null){
            showComentarios(ComentarioForumDao.getByForum(this.idForum));
        }
    }

    private void sendComentario(){
        // Whitespace-only text counts as empty: it only shows a toast, and nothing is saved or
        // sent.
        String textoComent = textoComentario.getText().toString().trim();
        if(textoComent.isEmpty()) Toast.makeText(getApplicationContext(), "Escreva um comentario", Toast.LENGTH_SHORT).show();
        else {
            try {
                JSONObject jsonObj = new JSONObject();
                // A comment built on the device gets empty "id" and "comentario_vinculo_id" values
                // and a "Data" of DateUtils.now().
                jsonObj.put("id", "");
                jsonObj.put("Data", DateUtils.now());
                jsonObj.put("nomeAluno", nomeUsuario);
                jsonObj.put("idUsuario", idUsuario);
                jsonObj.put("Forum_id", this.idForum);
                jsonObj.put("comentario_vinculo_id", "");
                // "Texto" is taken from the box here, before setText("") clears it below.
                jsonObj.put("Texto", textoComentario.getText());
                jsonObj.put("nomeSolcitante", nomeUsuario);
                ComentarioForum comentario = new ComentarioForum(jsonObj);
                // Saved locally before posting, so the record exists in the store even if the post
                // fails.
                comentario.save();
                textoComentario.setText("");
                // Envia para a API
                postComentario(comentario.getTexto());
            } catch (Exception e) {
                // Any failure while building or saving is only printed, and then nothing is
                // posted.
                e.printStackTrace();
            }
        }
    }

    private void fetchComentarios(){
        progress.showLoading(this);

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa",codigoEmpresa);
        params.put("Forum_id",idForum);

        AsyncHttpClient client = new AsyncHttpClient(true,80,443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://school.example/app/foruns_mobile/getComentariosForuns", params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
                try {
                    String json = new String(responseBody);
                    parseComentarios(new JSONArray(json));
                } catch (Exception e) {
                    // Unlike a failed request, a parse exception only hides the loading screen and
                    // keeps the screen open.
                    progress.dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progress.dismissLoading();
                finish();
                UiHelper.showToast(ComentariosForuns.this, getString(R.string.erro_requisicao_message));
            }
        });

    }

    private void showComentarios(List<ComentarioForum> comentarios) {
        progress.dismissLoading();
        // A new adapter is built on every call over the list read from the store.
        ArrayAdapter<ComentarioForum> adapter = new ComentarioForumAdapter(this, R.layout.adapter_lista_comentarios_foruns, comentarios);
        comentariosList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Coloca todos os registros posicionados no final.
        comentariosList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        comentariosList.setStackFromBottom(true);
    }

    private void postComentario(String comentario) {
        // On success the loading screen stays up through the follow-up fetch, which shows it again
        // and hides it in its parse.
        progress.showLoading(this);

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", codigoEmpresa);
        params.put("Forum_id", this.idForum);
        params.put("texto", comentario);
        params.put("idUsuario", idUsuario);
        // status is sent as the integer 1.
        params.put("status", 1);

        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://school.example/app/foruns_mobile/inserirComentario", params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) { // Sucesso
                try {
                    // A successful post reloads the whole list from the server, which also
                    // rewrites the local copy.
                    fetchComentarios();
                } catch (Exception e) {
                    progress.dismissLoading();
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) { // Erro
                progress.dismissLoading();
                finish();
                UiHelper.showToast(ComentariosForuns.this, getString(R.string.erro_requisicao_message));
                // The activity finishes, and then the service is started with no extras. The
                // comment was already saved locally by sendComentario.
                startService(new Intent(ComentariosForuns.this, SalvarComentariosForumService.class));
            }
        });
    }

    private void parseComentarios(JSONArray arrayJson) {
        boolean sucesso;
        try {
            JSONObject jObject = (JSONObject) arrayJson.get(0);
            sucesso = (jObject.getString("situacao").equals("sucesso"));
            if (sucesso) {

                // Obtem dados
                JSONArray data = (JSONArray) jObject.get("retorno");

                // The reply's records are saved only after deleteByForum runs for this forum. The
                // list shown next is read back from the store.
                ComentarioForumDao.deleteByForum(this.idForum);
                // Armazena os registros no banco, caso tenha sucesso.
                for (int i = 0; i < data.length(); i++) {
                    new ComentarioForum((JSONObject) data.get(i)).save();
                }

                // Exibe os registros armazenados no banco.
                showComentarios(ComentarioForumDao.getByForum(this.idForum));
            } else {
                // When "situacao" is not "sucesso", the server's "retorno" text is shown and the
                // screen closes.
                UiHelper.showToast(getApplicationContext(), jObject.getString("retorno"));
                finish();
            }
            // Hides the loading screen on both branches. A JSONException, including one from an
            // empty reply array, hides it in the catch.
            progress.dismissLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            progress.dismissLoading();
        }
    }
}
