/*
 * Plays the link passed in the linkVideo extra by wrapping it in a full-size iframe on an HTML
 * page and loading that page into a WebView with JavaScript on. Links followed inside stay in the
 * WebView, and download requests only show a toast. Any exception during setup shows an error
 * toast and closes the activity.
 */
package br.com.garvalin.estudecades.helpers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.garvalin.estude_cades_publico.R;

import app.util.UiHelper;

public class ReproduzirVideo extends Activity {

    private UiHelper utilitarios;
    private Context contexto;
        private int posicao = 0;
    public void inicializar() {
        utilitarios = new UiHelper();
        // Toasts in this activity use the application context kept here.
        contexto = getApplicationContext();
    }


    @Override
    protected void onCreate(Bundle instanciaSalva) {
        super.onCreate(instanciaSalva);
        try {
            inicializar();
            setContentView(R.layout.activity_reproduzir_video);

            String linkVideo = this.getIntent().getStringExtra("linkVideo");
            // htmlEncode escapes quotes and angle brackets so the link cannot end the src
            // attribute; with no extra, concatenating null writes the word null as the source.
            String enderecoVideo = "<html><body><iframe style=\"width:100%;height:100%;\" src=\"" + (linkVideo == null ? null : TextUtils.htmlEncode(linkVideo)) + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

            WebView leitor = (WebView) findViewById(R.id.mWebView);
            leitor.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView itself load the link instead of handing it
                    // to another app.
                    return false;
                }
            });

            leitor.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    UiHelper.showToast(contexto, "Somente para visualização.");
                }
            });

            leitor.getSettings().setJavaScriptEnabled(true);

            // The page is passed in as data, so only the iframe fetches from the network.
            leitor.loadData(enderecoVideo, "text/html", "utf-8");
        }
        catch (Exception error) {
            error.printStackTrace();
            UiHelper.showToast(contexto, "Erro ao reproduzir vídeo");
            finish();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle estadoSalvo){
        super.onRestoreInstanceState(estadoSalvo);
    }


    @Override
    public void onSaveInstanceState(Bundle estadoSalvo) {
        super.onSaveInstanceState(estadoSalvo);
    }
}
