/*
 * Downloads a PDF from the URL passed in the urlArquivo extra and renders it in a PDFView.
 * onCreate finds the views before calling loadPdf, because every status method changes the
 * progress bar and the message text. loadPdf shows the loading message, checks connectivity, then
 * fetches the file with basic auth through FileAsyncHttpResponseHandler. Success hides the status
 * views and shows the PDF. Failure or no network leaves a message in place of the spinner.
 */
package br.com.garvalin.estudecades.listar;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;

import com.github.barteksc.pdfviewer.PDFView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import config.AppConfig;
import cz.msebera.android.httpclient.Header;
import app.util.UiHelper;

import java.io.File;

public class RemotePDFActivity extends AppCompatActivity {

    private Context context;
    private PDFView pdfView;
    private String pdfUrl;
    private ProgressBar progressBar;
    private TextView messageView;

    public void initContext() {
        // Application context, used for the connectivity check and as the download handler's
        // context.
        context = getApplicationContext();
    }

    public void loadPdf() {

        showProgress();

        UiHelper.isNetworkAvailable(context);
        if( UiHelper.isNetworkAvailable(context) ){

            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            client.setUserAgent(AppConfig.USER_AGENT);
            client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

            // The handler writes the response body to a file and passes that file to onSuccess,
            // where the viewer opens it with fromFile.
            client.get(pdfUrl, new FileAsyncHttpResponseHandler(context) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, File fileData) {

                    hideProgress();
                    pdfView.setVisibility(View.VISIBLE);
                    // spacing(10) puts a gap between rendered pages.
                    pdfView.fromFile(fileData)
                            .spacing(10)
                            .load();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File fileData) {
                    showLoadError();
                }
            });

        } else {
            showNoConnection();
        }
    }

    public void showLoadError() {

        // INVISIBLE keeps the bar's space in the layout while the message replaces it, unlike GONE
        // in hideProgress.
        progressBar.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.progress_pdf_loading_fail);

    }

    public void hideProgress() {

        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.progress_pdf_loading);
    }

    public void showNoConnection(){
        progressBar.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.progress_pdf_no_conection);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_pdf);

        initContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Visualizador de PDF");
        setSupportActionBar(toolbar);

        pdfView         =  findViewById(R.id.pdfView);
        progressBar     =  findViewById(R.id.progressBar);
        messageView     =  findViewById(R.id.mensagem);

        // Null when the extra is absent. loadPdf uses the value as it is.
        pdfUrl = getIntent().getStringExtra("urlArquivo");

        loadPdf();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home button acts like Back.
        if( id == android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
