/*
 * Shows the school's contact details and links to the requests screen. initViews binds the four
 * text views, reads the session details and wires the requests button to FaleConosco. onCreate
 * then calls loadContactInfo, which shows a loading indicator and posts the "CodigoEmpresaCript"
 * and "Matricula" values. When the first entry of the reply says "sucesso", the first object of
 * its "retorno" array fills site, email, phone and a composed address. A non-success reply or a
 * failed request shows a message and closes the screen.
 */
package br.com.garvalin.estudecades.menus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;

import config.AppConfig;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

import app.util.UiHelper;
import br.com.garvalin.estudecades.listar.FaleConosco;

public class MenuFaleConosco extends AppCompatActivity {

    private TextView addressView;
    private TextView emailView;
    private TextView phoneView;
    private TextView siteView;
    private UiHelper utils;
    private Context context;
    private HashMap<String, String> contactData;

    public void initViews( ) {
        utils = new UiHelper();
        // Toasts in initViews and in the response handler use the application context, not the
        // activity.
        context = getApplicationContext();
        siteView = findViewById(R.id.site_fale_conosco);
        emailView = findViewById(R.id.email_fale_conosco);
        phoneView = findViewById(R.id.telefone_fale_conosco);
        addressView = findViewById(R.id.endereco_fale_conosco);
        findViewById(R.id.solicitacoes_fale_conosco).setOnClickListener(v -> startActivity(new Intent(this, FaleConosco.class)));
        // Must be read before loadContactInfo, which takes its request values from this map.
        contactData = SessionStore.getUserDetails( context );
        UiHelper.fillHeader( MenuFaleConosco.this, "Seção de perguntas e solicitações" );
    }

    public void loadContactInfo() {
        utils.showLoading( MenuFaleConosco.this );
        RequestParams rparams = new RequestParams();
        rparams.put("codigoEmpresa", contactData.get( "CodigoEmpresaCript" ) );
        rparams.put("matricula", contactData.get( "Matricula" ) );
        AsyncHttpClient client = new AsyncHttpClient(true, 80,443);
        client.setUserAgent( AppConfig.USER_AGENT);
        client.setBasicAuth( AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD );
        client.post("https://portal.example/app/secretaria_mobile/pegaDadosFaleConosco", rparams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                 try {
                     // The body must be a JSON array whose first object has "situacao". A parse
                     // failure or missing key lands in the outer catch, which only hides the
                     // loader and leaves the screen open with the views unfilled.
                     JSONArray daos = new JSONArray( new String( res ) );
                     JSONObject resposta = (JSONObject)daos.get( 0 );
                     String situacao = resposta.getString( "situacao" );
                     if( situacao.equals( "sucesso") ) {
                         JSONArray arr_retorno = (JSONArray)resposta.get( "retorno" );
                         JSONObject data = (JSONObject) arr_retorno.get( 0 );
                         try {
                             siteView.setText( data.getString("Site"));
                             emailView.setText(data.getString("Email"));
                             phoneView.setText(data.getString("Fone"));
                             // The address is "Endereco" on one line, then "Bairro", "Cidade" and
                             // "UF" separated by spaces on the next.
                             addressView.setText(data.getString("Endereco") + "\n" + data.getString("Bairro") + " " + data.getString("Cidade") + " " + data.getString("UF"));
                         } catch (JSONException ex) {
                             // A missing field shows the exception text and finishes the activity;
                             // the loader is still dismissed by the line after this catch.
                             UiHelper.showToast( context, ex.toString() );
                             finish();
                         }
                         utils.dismissLoading();
                     } else {
                         // For any other situation the server's "retorno" text is shown and the
                         // screen closes.
                         String retorno = resposta.getString( "retorno" );
                         UiHelper.showToast( context, retorno);
                         utils.dismissLoading();
                         finish();
                     }
                 } catch( Exception ex ) {
                     utils.dismissLoading();
                 }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable e) {
                utils.dismissLoading();
                // On failure the activity finishes before the toast, which uses the activity
                // itself as its context.
                MenuFaleConosco.this.finish();
                UiHelper.showToast( MenuFaleConosco.this, getString( R.string.erro_requisicao_message ));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_menu_fale_conosco );
        initViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("O que você deseja?" );
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar !=null) actionBar.setDisplayHomeAsUpEnabled(true);
        // Runs last, so initViews has already created utils and read contactData.
        loadContactInfo();
    }
}
