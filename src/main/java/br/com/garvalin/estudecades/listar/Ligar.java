/*
 * Shows the student's responsáveis and lets the user dial one of them. onCreate runs setUp first,
 * because the session map it fills supplies the company code and student id. It then calls
 * requestResponsaveis, which posts those values to the server. parseResponse turns the JSON reply
 * into Responsavel objects, groupResponsaveis inserts SectionHeader items between them, and
 * showContacts binds the mixed list to the ListView. A tap on a row strips punctuation from the
 * phone and opens the dialer. Any request, parse or empty-result failure shows a toast and closes
 * the activity.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import adapter.ResponsavelAdapter;
import adapter.SectionHeader;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Responsavel;

import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import session.SessionStore;

import app.util.UiHelper;

import cz.msebera.android.httpclient.Header;

/**
 * Tela que mostra uma lista clicável dos responsaveis, agrupados por tipo
 * na ordem em que são recebidos
 */
public class Ligar extends AppCompatActivity {
    /**
     * Application context, set in setUp and used for toasts and for reading the session.
     */
    private Context context;
    /**
     * Filled by setUp; onCreate reads the company code and student id from it, so setUp must run
     * before those reads.
     */
    private HashMap<String, String> preferences;
    private String codigoEmpresa;
    private String idAluno;
    /**
     * Shown when the request starts and dismissed on each exit: request failure, the catch in
     * onSuccess, or the end of parseResponse.
     */
    private UiHelper loadingDialog;

    // Insere um cabeçalho antes de cada novo tipo de responsavel
    private ArrayList groupResponsaveis(ArrayList responsaveis){
        ArrayList group = new ArrayList();
        try {
            String key = "";
            for (Iterator responsaveisIterator = responsaveis.iterator(); responsaveisIterator.hasNext();) {
                Responsavel responsavel = (Responsavel)responsaveisIterator.next();
                // A header is added only when tipo differs from the previous item, so equal types
                // that are not adjacent get separate headers: tipos Pai, Pai, Mae, Pai give header
                // Pai, r1, r2, header Mae, r3, header Pai, r4.
                if(!key.equals(responsavel.getTipo())){
                    key = responsavel.getTipo();
                    group.add(new SectionHeader(key));
                }
                group.add(responsavel);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return group;
    }

    public void setUp(){
        loadingDialog = new UiHelper();
        context = getApplicationContext();
        preferences = SessionStore.getUserDetails(context);
        UiHelper.fillHeader(this,"Ligar para responsáveis");
    }

    public void requestResponsaveis(){
        loadingDialog.showLoading(this);
        RequestParams qParams = new RequestParams();
        qParams.put("codigoEmpresa", codigoEmpresa);
        qParams.put("idAluno", idAluno);
        if(AppConfig.DEBUG) Log.i("debug_app_ligar", qParams.toString());

        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setUserAgent( AppConfig.USER_AGENT );
        client.setBasicAuth( AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD );
        // Form-encoded POST with basic auth; the result arrives later in one of the two callbacks
        // below.
        client.post("https://portal.example/estude_cades_novo/localizacao_mobile/get_responsaveis", qParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                          byte[] response) {
                try {
                    // The body is decoded with the platform default charset. Any exception that
                    // parseResponse does not catch, such as a ClassCastException, also lands in
                    // this catch, which closes the dialog and the screen.
                    JSONArray jSONArray = new JSONArray(new String(response));
                    parseResponse(jSONArray);
                } catch (Exception e) {
                    loadingDialog.dismissLoading();
                    finish();
                    UiHelper.showToast(Ligar.this, getString(R.string.erro_requisicao_message));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                          byte[] errorResponse, Throwable e) {
                // Any HTTP or network failure closes the screen with a generic request error.
                loadingDialog.dismissLoading();
                finish();
                UiHelper.showToast(Ligar.this, getString(R.string.erro_requisicao_message));
            }
        });
    }

    public void showContacts(final ArrayList registros){
        try {
            ResponsavelAdapter adapter;
            // The adapter gets one layout for header rows and one for responsável rows, because
            // the list mixes SectionHeader and Responsavel items.
            adapter = new ResponsavelAdapter(
                    this,
                    R.layout.adapter_header_lista,
                    R.layout.adapter_lista_responsaveis,
                    registros
            );

            ListView listView = (ListView) findViewById(R.id.listaResponsaveis);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> av, View v, int position, long itemId) {
                    try {
                        // Header rows ignore taps.
                        if (av.getItemAtPosition(position) instanceof SectionHeader) return;
                        Responsavel responsavel = (Responsavel) av.getItemAtPosition(position);
                        // Pattern.quote is needed because "(" and ")" are regex metacharacters;
                        // unquoted, replaceAll would throw. "(11) 9876-5432" becomes "1198765432".
                        String[] chars = {"(", ")", "-", " "};
                        String phone = responsavel.getFone();
                        for (int i = 0; i < chars.length; i++) {
                            phone = phone.replaceAll(Pattern.quote(chars[i]), "");
                        }
                        String dial = "tel:" + phone;
                        Uri number = Uri.parse(dial);
                        // ACTION_DIAL only opens the dialer with the number filled in, and the
                        // user must still press call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                        startActivity(callIntent);
                    }
                    catch (Exception e) {
                        // A failure here, such as a null phone, reports an error and closes the
                        // whole screen.
                        if(AppConfig.DEBUG) e.printStackTrace();
                        UiHelper.showToast(context,  getString(R.string.erro_message));
                        finish();
                    }
                }
            });
            listView.setAdapter(adapter);
        }
        catch (Exception e){
            UiHelper.showToast(context,"Erro ao acessar dados");
            finish();
        }
    }

    public void parseResponse(JSONArray jsonResponse){
        try {
            // The reply is an array whose first element carries situacao and retorno. On
            // "sucesso", retorno is an array of responsável objects; otherwise it is a message
            // shown to the user.
            JSONObject response = (JSONObject) jsonResponse.get(0);
            if (response.getString("situacao").equals("sucesso")) {

                JSONArray jsonData = (JSONArray) response.get("retorno");

                ArrayList listaResponsaveis = new ArrayList();
                for (int i = 0; i < jsonData.length(); i++) {
                    listaResponsaveis.add(
                            new Responsavel(
                                    (JSONObject) jsonData.get(i)
                            )
                    );
                }
                listaResponsaveis = groupResponsaveis(listaResponsaveis);

                // Grouping adds a header before the first item, so this is empty only when retorno
                // had no entries or grouping failed at the first item.
                if(!listaResponsaveis.isEmpty()){
                    showContacts(listaResponsaveis);
                }
                else {
                    UiHelper.showToast(context, getString(R.string.semRegistros));
                    finish();
                }
            }
            else {
                UiHelper.showToast(context, response.getString("retorno"));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showToast(context, getString(R.string.erro_requisicao_message));
            finish();
        }
        // Runs after the success branch and after both failure branches, so the dialog is closed
        // even when finish was already called.
        loadingDialog.dismissLoading();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_responsaveis);
        setUp();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Ligar");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        codigoEmpresa = preferences.get("CodigoEmpresaCript");
        idAluno = preferences.get("idAluno");
        // Must run after the two fields above are set, since the request sends them.
        requestResponsaveis();
    }

}
