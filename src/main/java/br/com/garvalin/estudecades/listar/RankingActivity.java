/*
 * Shows the student's class ranking per discipline from a server call. onCreate runs initSession
 * to get the session map and reads company, student and period ids from it. requestRanking then
 * posts those ids with basic auth while a loading dialog is shown. parseRanking turns the first
 * reply object's retorno array into Ranking items and hands them to showRanking, which binds them
 * to the ListView. An error reply or an empty list closes the screen with a toast.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import adapter.RankingAdapter;
import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Ranking;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import config.AppConfig;
import cz.msebera.android.httpclient.Header;
import session.SessionStore;
import app.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingActivity extends AppCompatActivity {

    private Context context;
    private HashMap<String, String> sessionData;
    private String codigoEmpresa, idPeriodo, idAluno;
    private UiHelper loadingHelper;

    public void initSession() {

        loadingHelper = new UiHelper();
        // Keeps the application context rather than the activity. parseRanking and showRanking use
        // it for their toasts.
        context = getApplicationContext();
        sessionData = SessionStore.getUserDetails(context);

        UiHelper.fillHeader(this, "Ranking");
    }

    public void requestRanking(){

        // No connectivity check is made here. The dialog is shown and the request sent right away,
        // and a missing connection is reported through onFailure.
        loadingHelper.showLoading(this);

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", codigoEmpresa);
        params.put("idAluno", idAluno);
        params.put("idPeriodo", idPeriodo);

        if( AppConfig.DEBUG ) Log.i("debug_app_ranking", params.toString());

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        client.post("https://portal.example/app/rank/getRank", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {

                    // parseRanking catches JSONException itself, so this catch only sees other
                    // failures, such as a body that is not a JSON array or a cast error. In that
                    // case only the dialog is dismissed and the screen stays open.
                    parseRanking(new JSONArray(new String(responseBody)));

                } catch (Exception e) {
                    loadingHelper.dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                loadingHelper.dismissLoading();
                finish();
                UiHelper.showToast(RankingActivity.this, getString(R.string.erro_requisicao_message));
            }
        });

    }

    /**
     * Any exception while building the adapter or binding the list closes the screen with a
     * generic toast.
     */
    public void showRanking(ArrayList<Ranking> rankingArrayList) {

        try {
            RankingAdapter adapter = new RankingAdapter(this, R.layout.adapter_lista_ranking, rankingArrayList);
            ListView listView = (ListView) findViewById(R.id.ListaRanking);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            UiHelper.showToast(context, "Erro ao acessar dados");
            finish();
        }

    }

    /**
     * Expects a reply shaped like [{"situacao":"sucesso","retorno":[...]}]. With three entries in
     * retorno, three Ranking objects go to showRanking. With none, the no-records toast is shown
     * and the screen closes. Any other situacao shows retorno as text.
     */
    public void parseRanking(JSONArray jsonArray) {
        ArrayList<Ranking> rankingArrayList;
        JSONArray jsonItem;
        Ranking ranking;

        try {

            JSONObject jsonObject = (JSONObject) jsonArray.get(0);

            if (jsonObject.getString("situacao").equals("sucesso")) {

                jsonItem = (JSONArray) jsonObject.get("retorno");
                rankingArrayList = new ArrayList<>();

                for( int i=0; i < jsonItem.length(); i++ ){
                    ranking = new Ranking((JSONObject) jsonItem.get(i));
                    rankingArrayList.add(ranking);
                }

                if( !rankingArrayList.isEmpty() ){
                    showRanking(rankingArrayList);
                } else {
                    UiHelper.showToast(context, getString(R.string.semRegistros));
                    finish();
                }

            } else {
                UiHelper.showToast(context, jsonObject.getString("retorno"));
                finish();
            }

        } catch (JSONException e) {
            // A malformed reply is only logged. The screen stays open and the dialog is still
            // dismissed below.
            e.printStackTrace();
        }

        loadingHelper.dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_ranking);

        // Must come before the session reads below, which use sessionData, and before
        // requestRanking, which uses loadingHelper.
        initSession();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Rank por disciplina - Turma");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        codigoEmpresa = sessionData.get("CodigoEmpresaCript");
        idAluno = sessionData.get("idAluno");
        idPeriodo = sessionData.get("idperiodo");

        requestRanking();
    }
}
