/*
 * Shows the conduct-rules PDF in two network steps. onCreate binds the views, loadPreferences
 * reads the company, student and period ids, and fetchPdfUrl posts them to get the PDF's URL.
 * handleUrlResponse stores that URL in pdfUrl and calls loadPdf, which downloads the file and
 * renders it in the PDFView. The progress bar and message view show loading, no-connection and
 * failure states. Both steps check the network first and show a message instead of closing when
 * offline.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;

import com.github.barteksc.pdfviewer.PDFView;

import config.AppConfig;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import session.SessionStore;

import app.util.UiHelper;

import cz.msebera.android.httpclient.Header;

public class NormasCondutasPDFActivity extends AppCompatActivity {
    private PDFView pdfView;
    private ProgressBar progressBar;
    private TextView messageView;
    /**
     * Set only by handleUrlResponse; loadPdf needs it set first.
     */
    private String pdfUrl;
    private String codigoEmpresa;
    private String idAluno;
    /**
     * Read from the session key "idperiodo" and sent as the request param "idPeriodo".
     */
    private String idPeriodo;
    private Context context;

    /**
     * Must run before fetchPdfUrl, since it sets context and the request params.
     */
    public void loadPreferences(){
        context = getApplicationContext();
        HashMap<String, String> preferences = SessionStore.getUserDetails(context);
        codigoEmpresa = preferences.get("CodigoEmpresaCript");
        idAluno = preferences.get("idAluno");
        idPeriodo = preferences.get("idperiodo");
    }

    public void loadPdf(){
        UiHelper.isNetworkAvailable(context);
        if( UiHelper.isNetworkAvailable(context)){
            AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
            client.setUserAgent(AppConfig.USER_AGENT);
            client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
            // FileAsyncHttpResponseHandler writes the body to a temporary file and passes that
            // file to onSuccess.
            client.get(pdfUrl, new FileAsyncHttpResponseHandler(context) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, File response){
                    // A failed download keeps the screen open with a failure message, while a
                    // failed URL request closes it.
                    showLoadFailed();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File response){
                    hideLoading();
                    pdfView.setVisibility(View.VISIBLE);
                    // spacing(10) puts a gap between rendered pages.
                    pdfView.fromFile(response).spacing(10).load();
                }
            });
        }
        else {
            showNoConnection();
        }
    }

    // Busca a URL do PDF de normas; o arquivo é baixado em loadPdf
    public void fetchPdfUrl(){
        // Loading is shown before the network check; when offline, showNoConnection replaces its
        // text and hides the spinner.
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("codigoEmpresa", codigoEmpresa);
        requestParams.put("idAluno", idAluno);
        requestParams.put("idPeriodo", idPeriodo);

        if(UiHelper.isNetworkAvailable(context)){

            AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
            client.setUserAgent( AppConfig.USER_AGENT );
            client.setBasicAuth( AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD );

            client.post("https://portal.example/estude_cades_novo/alunos_mobile/getUrlNormas", requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                              byte[] response) {
                    try {
                        JSONArray jSONArray = new JSONArray(new String(response));
                        handleUrlResponse(jSONArray);
                    } catch (Exception e) {
                        // Failures that handleUrlResponse does not catch, such as a
                        // ClassCastException, close the screen without a message.
                        finish();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                              byte[] errorResponse, Throwable e) {
                    finish();
                    UiHelper.showToast(NormasCondutasPDFActivity.this,getString(R.string.erro_requisicao_message));
                }
            });
        }
        else{
            showNoConnection();
        }
    }

    public void showLoadFailed(){
        // INVISIBLE keeps the spinner's layout space, whereas hideLoading uses GONE to free it for
        // the PDF.
        progressBar.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.progress_pdf_loading_fail);
    }

    public void hideLoading(){
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.progress_pdf_loading);
    }

    public void showNoConnection(){
        progressBar.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.progress_pdf_no_conection);
    }

    public void handleUrlResponse(JSONArray response){
        try {
            // Same reply shape as the other endpoints; on "sucesso", retorno holds the PDF URL,
            // otherwise a message for the user.
            JSONObject json = (JSONObject) response.get(0);
            if (json.getString("situacao").equals("sucesso")) {
                pdfUrl = json.getString("retorno");
                loadPdf();
            }
            else {
                UiHelper.showToast(context,json.getString("retorno"));
                finish();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            // Malformed JSON keeps the screen open with the failure message instead of closing.
            showLoadFailed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_pdf);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Normas e condutas");
        setSupportActionBar(toolbar);
        // Views are bound before fetchPdfUrl because showLoading and the callbacks use them.
        pdfView = (PDFView)findViewById(R.id.pdfView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        messageView = (TextView) findViewById(R.id.mensagem);

        loadPreferences();
        fetchPdfUrl();
    }

}
