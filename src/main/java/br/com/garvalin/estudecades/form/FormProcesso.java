/*
 * Lets the signed-in student open a process request tied to one of their titles. On create it
 * reads session data and posts the company code and course id to the titles endpoint. The JSON
 * reply fills a spinner whose positions map one-to-one onto the titulos list. Save checks that a
 * subject is typed and a title chosen, then posts the user, student, title and text fields to the
 * new-process endpoint. A failed or empty titles load closes the screen with a toast, while a
 * failed save keeps it open with the button enabled again.
 */
package br.com.garvalin.estudecades.form;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.ProcessoTitulo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import config.AppConfig;

import session.SessionStore;

import app.util.FormValidator;
import app.util.UiHelper;

import cz.msebera.android.httpclient.Header;

public class FormProcesso extends AppCompatActivity {
    private Context contexto;
    /**
     * Read once in inicializar; the keys CodigoEmpresaCript, idCurso, idUsuario and idAluno are
     * sent with the requests.
     */
    private HashMap<String, String> dadosUsuario;
    /**
     * Replaced by processarTitulos; its order is also the spinner's item order, so a spinner
     * position indexes straight into it.
     */
    private List<ProcessoTitulo> titulos;
    /**
     * Stays null until the spinner reports a selection, and onSalvarClick refuses to save while it
     * is null.
     */
    private ProcessoTitulo tituloSelecionado;
    private EditText assunto;
    private EditText observacao;
    private Button salvar;
    /**
     * Holds the loading indicator shown during both requests and dismissed in each of their
     * outcomes.
     */
    private UiHelper loading;

    /**
     * Must run before getTitulos, which reads contexto, loading and dadosUsuario.
     */
    private void inicializar() {
        contexto = this;
        loading = new UiHelper();
        dadosUsuario = SessionStore.getUserDetails(contexto);
    }

    private void configurarViews() {
        salvar.setOnClickListener(v -> onSalvarClick(v));
    }

    private void findById() {
        assunto = (EditText) findViewById(R.id.assunto);
        observacao = (EditText) findViewById(R.id.observacao);
        salvar = (Button) findViewById(R.id.salvar);
    }

    private void preencherSpinner() {
        Spinner spinnerTitulos = (Spinner) findViewById(R.id.spinner_titulo);

        List<String> titulosExibicao = new ArrayList<>();
        for (ProcessoTitulo t : titulos) {
            // Each label comes from a format string with the description and value; a title whose
            // value is empty is shown with 0.00 instead.
            titulosExibicao.add(contexto.getString(R.string.form_processo_titulo_com_valor, t.getDescricao(), t.getValor().isEmpty() ? "0.00" : t.getValor()));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(contexto, android.R.layout.simple_spinner_item, titulosExibicao);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTitulos.setAdapter(dataAdapter);

        spinnerTitulos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 2 picks titulos.get(2), which matches because the labels were added
                    // in the same order as the titles.
                    tituloSelecionado = titulos.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void preencherToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_form_processo);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void getTitulos() {
        RequestParams params = new RequestParams();
        // Titles are requested for the session's company code and course id only.
        params.put("codigoEmpresa", dadosUsuario.get("CodigoEmpresaCript"));
        params.put("idCurso"      , dadosUsuario.get("idCurso"));


        if (AppConfig.DEBUG) Log.i("debug_app_titulos", params.toString());

        // Plain HTTP goes to port 80 and HTTPS to port 443.
        AsyncHttpClient cliente = new AsyncHttpClient(true, 80, 443);
        cliente.setUserAgent(AppConfig.USER_AGENT);
        cliente.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        // Without a network the screen closes at once with a connection-error toast.
        if (UiHelper.isNetworkAvailable(contexto)) {
            loading.showLoading(contexto);

            cliente.post(AppConfig.urlTitulos, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // A body that is not a JSON array, or an exception escaping
                        // processarTitulos, falls into the catch below.
                        JSONArray arrayRetorno = new JSONArray(new String(responseBody));
                        FormProcesso.this.processarTitulos(arrayRetorno);
                    } catch (Exception excecao) {
                        // An unreadable reply closes the form as a failed request does.
                        loading.dismissLoading();
                        finish();
                        UiHelper.showToast(contexto, getString(R.string.erro_requisicao_message));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] erro, Throwable throwable) {
                    loading.dismissLoading();
                    finish();
                    UiHelper.showToast(contexto, getString(R.string.erro_requisicao_message));
                }
            });
        } else {
            loading.dismissLoading();
            finish();
            UiHelper.showToast(contexto, getString(R.string.erro_conexao_internet));
        }
    }
    private void onSalvarClick(View view){
        //fazer a validacao de valores aqui e depois chamar a regra de salvar
        FormValidator validador = new FormValidator();

        validador.addRequiredField(assunto, "O campo assunto é obrigatório.");
        // Returns before validate is called, so with no title only this toast is shown.
        if (tituloSelecionado == null) {
            UiHelper.showToast(contexto, getString(R.string.form_processo_sem_titulo));
            return;
        }

        if (validador.validate()) {
            // Disabling the button blocks a second submit while the request runs; every branch of
            // salvarRegistro turns it back on.
            salvar.setEnabled(false);
            salvarRegistro();
        }
    }
    private void salvarRegistro(){
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", dadosUsuario.get("CodigoEmpresaCript"));
        params.put("idCurso"      , dadosUsuario.get("idCurso"));

        params.put("idUsuario"          , dadosUsuario.get("idUsuario"));
        params.put("idAluno"            , dadosUsuario.get("idAluno"));
        // tituloSelecionado is non-null here because onSalvarClick returned early otherwise.
        params.put("idTitulosAndamento" , tituloSelecionado.getIdTitulosAndamento());

        params.put("assunto"            , assunto.getText().toString());
        params.put("observacao"         , observacao.getText().toString());

        System.out.println("codigoEmpresa: " + dadosUsuario.get("CodigoEmpresaCript"));
        System.out.println("idCurso: " + dadosUsuario.get("idCurso"));
        System.out.println("idUsuario: " + dadosUsuario.get("idUsuario"));
        System.out.println("idAluno: " + dadosUsuario.get("idAluno"));
        System.out.println("idTitulosAndamento: " + tituloSelecionado.getIdTitulosAndamento());
        System.out.println("assunto: " + assunto.getText());
        System.out.println("observacao: " + observacao.getText());

        if (AppConfig.DEBUG) Log.i("debug_app_novoProcesso", params.toString());

        AsyncHttpClient cliente = new AsyncHttpClient(true, 80, 443);
        cliente.setUserAgent(AppConfig.USER_AGENT);
        cliente.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);

        if (UiHelper.isNetworkAvailable(contexto)) {
            loading.showLoading(contexto);

            cliente.post(AppConfig.urlNovoProcesso, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONArray arrayRetorno = new JSONArray(new String(responseBody));
                        // The reply is an array whose first object carries the message under
                        // retorno, and that text is shown as is.
                        JSONObject retornoServidor = (JSONObject) arrayRetorno.get(0);

                        String retorno = retornoServidor.getString("retorno");
                        UiHelper.showToast(contexto, retorno);
                    } catch (Exception excecao) {
                        excecao.printStackTrace();
                    }

                    // Reached whether or not the reply parsed, so the form closes after any HTTP
                    // success.
                    salvar.setEnabled(true);
                    loading.dismissLoading();
                    finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] erro, Throwable throwable) {
                    // Unlike the titles request, a failed save leaves the form open so the user
                    // can try again.
                    salvar.setEnabled(true);
                    loading.dismissLoading();
                    UiHelper.showToast(contexto, "Erro ao salvar processo.");
                }
            });
        } else {
            salvar.setEnabled(true);
            loading.dismissLoading();
            UiHelper.showToast(contexto, getString(R.string.erro_conexao_internet));
        }
    }

    /**
     * Expects an array whose first object has situacao and retorno; on success retorno is an array
     * of title objects.
     */
    public void processarTitulos(JSONArray arrayRetorno) {
        titulos = new ArrayList<>();
        try {
            JSONObject retornoServidor = (JSONObject) arrayRetorno.get(0);
            String statusRetorno = retornoServidor.getString("situacao");

            // Only the exact text sucesso counts; any other status shows retorno as the message
            // and closes the form.
            if (statusRetorno.equals("sucesso")) {
                JSONArray retorno = (JSONArray) retornoServidor.get("retorno");
                for (int i = 0; i < retorno.length(); i++) {
                    ProcessoTitulo titulo = new ProcessoTitulo((JSONObject) retorno.get(i));
                    titulos.add(titulo);
                }

                // A successful but empty list also closes the form, with the no-records toast.
                if (titulos.isEmpty()) {
                    UiHelper.showToast(contexto, getString(R.string.semRegistros));
                    finish();
                }
            } else {
                UiHelper.showToast(contexto, retornoServidor.getString("retorno"));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs on every path above, so the loading indicator is dismissed and the spinner is
        // filled from whatever titulos holds, possibly nothing.
        loading.dismissLoading();
        preencherSpinner();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_processo);

        inicializar();
        preencherToolbar(); //com o botao de voltar
        findById();
        // Must follow findById, since the salvar button is looked up there.
        configurarViews();
        // Issued last; until its reply fills the spinner, tituloSelecionado stays null and save is
        // refused.
        getTitulos();
    }
}
