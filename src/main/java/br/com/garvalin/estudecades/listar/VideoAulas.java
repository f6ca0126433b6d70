/*
 * Shows video lessons for the logged-in student. It posts the session's company, student, period
 * and guardian values to the server, saves the returned records locally with SugarRecord, then
 * reads them back through ForumDao and lists them in a ListView. Control runs onCreate →
 * startLoading → fetchFromServer → parseResponse → loadFromLocal → showList, and pull-to-refresh
 * re-enters at fetchFromServer. When the intent carries idRegistroAlterado, the local read looks
 * up that record instead of running the student/period query. Tapping a row opens ReproduzirVideo;
 * no records, a server-reported failure or an HTTP failure shows a toast and closes the activity.
 */
package br.com.garvalin.estudecades.listar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Forum;
import br.com.garvalin.estudecades.data.source.local.ForumDao;
import br.com.garvalin.estudecades.helpers.ReproduzirVideo;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapter.ForumAdapter2;

import config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.RequestParams;

import session.SessionStore;

import app.util.NotificationHelper;
import app.util.UiHelper;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

public class VideoAulas extends AppCompatActivity {

    private String idAluno;
    private String idPeriodo;
    private String idRegistro;
    private String codigoEmpresa;
    /**
     * Filter passed to ForumDao.getByAlunoPeriodo; it is set in initialize and not used when
     * idRegistro is present.
     */
    private String tipo;
    private Context context;

    private String responsavel;
    private String cpfResp;
    private HashMap<String, String> userData;

    private UiHelper progress;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_video_aulas);

        NotificationHelper.handleIntentExtras(this);

        // Must run before the field reads below, because it loads userData from SessionStore and
        // creates the progress helper.
        initialize();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("Vídeos das aulas");
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }


        Intent intent = getIntent();

        codigoEmpresa = userData.get("CodigoEmpresaCript");
        idAluno = userData.get("idAluno");
        idPeriodo = userData.get("idperiodo");
        // Null unless the activity was opened with idRegistroAlterado; loadFromLocal treats null
        // and empty the same way.
        idRegistro = intent.getStringExtra("idRegistroAlterado");

        // Bound before startLoading, because fetchFromServer calls setRefreshing, which
        // dereferences swipeRefresh.
        setupSwipeRefresh();


        startLoading();

        // Prompts only when the permission is currently denied; the answer arrives in
        // onRequestPermissionsResult under code 1000.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1000);
    }

    public void initialize() {
        progress = new UiHelper();
        context = this;
        userData = SessionStore.getUserDetails(this);
        responsavel = userData.get("responsavelLogado");
        cpfResp = userData.get("cpf_resp");
        tipo = "V";
        UiHelper.fillHeader(this, "Video Aulas");
    }

    public void setupSwipeRefresh() {
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);

        swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.progressBar1),
                getResources().getColor(R.color.progressBar2),
                getResources().getColor(R.color.progressBar3)
        );

        swipeRefresh.setOnRefreshListener(this::fetchFromServer);
    }

    /**
     * The blocking progress dialog is shown only on this first load; a pull-to-refresh calls
     * fetchFromServer directly and shows only the swipe indicator.
     */
    private void startLoading() {
        progress.showLoading(this);
        try {
            fetchFromServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    public void loadFromLocal() {
        try {
            List<Forum> result;

            // An empty extra counts as absent, so it falls back to the student/period query.
            if (idRegistro == null || idRegistro.equals("")) {
                result = ForumDao.getByAlunoPeriodo(idAluno, idPeriodo, tipo);
            } else {
                result = ForumDao.findListaByIdForum(idRegistro);
            }

            // The DAO result is copied into a new list; an empty copy shows the no-records toast
            // and closes the screen instead of showing an empty list.
            List<Forum> list = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                list.add(result.get(i));
            }
            if (!list.isEmpty()) {
                showList(list);
            } else {
                UiHelper.showToast(context, getString(R.string.semRegistros));
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after both the normal and the exception path, so the dialog opened by
        // startLoading is closed once the local read ends.
        progress.dismissLoading();
    }

    public void fetchFromServer() {
        setRefreshing(true); // Ativa o círculo de recarregamento

        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", codigoEmpresa);
        params.put("idAluno", idAluno);
        params.put("idPeriodo", idPeriodo);
        params.put("responsavelLogado", responsavel);
        params.put("cpfResp", cpfResp);


        client.setTimeout(AppConfig.TIMEOUT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        client.post("https://portal.escola.example/app_novo/foruns_mobile/getForuns", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // The body must parse as a JSON array; a parse failure is caught below, which
                    // closes the progress dialog but leaves the activity open.
                    JSONArray resultado = new JSONArray(new String(responseBody));
                    parseResponse(resultado);
                } catch (Exception e) {
                    e.printStackTrace();
                    progress.dismissLoading();
                } finally {
                    // Stops the swipe indicator whether parsing returned normally or threw.
                    setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // finish only schedules teardown, so the toast and setRefreshing after it still
                // run, with the activity as the toast's context.
                progress.dismissLoading();
                finish();
                UiHelper.showToast(VideoAulas.this, getString(R.string.erro_requisicao_message));
                setRefreshing(false);
            }
        });
    }

    public void setRefreshing(boolean status) {
        swipeRefresh.setRefreshing(status);
    }

    public void showList(List<Forum> list) {
        try {
            // Each call builds a new adapter that replaces any previous rows, and the click
            // listener captures this same adapter so positions map to the displayed list.
            ArrayAdapter adapter = new ForumAdapter2(this, R.layout.adapter_lista_videos, list);

            ListView listView = findViewById(R.id.ListaForuns);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(adapter, parent, view, position, id));

        } catch (Exception e) {
            UiHelper.showToast(context, "Erro ao cerregar dados");
            finish();
        }
    }

    private void onItemClick(ArrayAdapter adapter, AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the adapter captured in showList; a null item starts no player.
        Forum forum = (Forum) adapter.getItem(position);

        Intent intent = new Intent(this, ReproduzirVideo.class);
        if (forum != null) {
            // The record's link is appended to a fixed uploads base path and sent to the player as
            // linkVideo.
            intent.putExtra("linkVideo", "https://videos.escola.example/public/uploads/videoaulas/" + forum.getLink());
            startActivity(intent);
        }
    }

    /**
     * Expects an array whose first element has situacao and retorno. For
     * [{"situacao":"sucesso","retorno":[{…},{…}]}] two Forum objects are built, saved in one
     * transaction and then reread from the local store, so the screen shows what ForumDao returns
     * rather than this list. Any other situacao treats retorno as a message string and shows it.
     */
    public void parseResponse(JSONArray serverResponse) {
        try {
            JSONObject fullJson = (JSONObject) serverResponse.get(0);

            if (fullJson.getString("situacao").equals("sucesso")) {
                JSONArray retorno = (JSONArray) fullJson.get("retorno");
                List<Forum> list = new ArrayList<>();

                for (int i = 0; i < retorno.length(); i++) {
                    list.add(new Forum((JSONObject) retorno.get(i)));
                }

                if (!list.isEmpty()) {
                    SugarRecord.saveInTx(list);
                    loadFromLocal();
                    return;
                } else {
                    UiHelper.showToast(context, getString(R.string.semRegistros));
                }

            } else {
                UiHelper.showToast(context, fullJson.getString("retorno"));
            }

            // Reached by every path that did not return above: after the no-records or
            // server-message toast, the activity closes.
            finish();

        } catch (JSONException e) {
            // A malformed payload is only logged; the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request from onCreate is handled, and the grant is judged by the first result
        // alone.
        if (requestCode == 1000) {
            Toast.makeText(this,
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            ? "Permissão concedida"
                            : "Permissão negada",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
