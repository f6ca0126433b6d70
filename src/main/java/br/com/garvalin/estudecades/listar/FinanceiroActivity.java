/*
 * Loads a student's financial installments from a remote endpoint and lists them, with a radio
 * switch between entries that have an invoice URL and entries that don't. onCreate reads session
 * values and the "situacao" extra, then fetchFinanceiro posts them, and on success parseFinanceiro
 * builds the full list, splits it into boletos and carnes, and shows the full list through
 * showList. onTypeChecked swaps the shown list between the two subsets. Tapping an entry whose
 * situation is "ABERTO" opens a dialog that copies its numeric representation to the clipboard.
 * The three list fields stay null until a successful parse fills them.
 */
package br.com.garvalin.estudecades.listar;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Financeiro;

import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import adapter.FinanceiroAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import app.util.UiHelper;

import cz.msebera.android.httpclient.Header;

public class FinanceiroActivity extends AppCompatActivity {

    private Context context;
    private UiHelper loading;
    /**
     * Every entry parsed from the last successful response, in response order.
     */
    List<Financeiro> financeiros;
    /**
     * Entries whose invoice URL is not the empty string; the radio group is shown only when this
     * list is non-empty.
     */
    List<Financeiro> boletos;
    /**
     * The complement of boletos: entries whose invoice URL is exactly the empty string.
     */
    List<Financeiro> carnes;
    RadioGroup typeRadioGroup;
    /**
     * Session values read once in initHelpers; every request field below comes from here except
     * situacao.
     */
    private HashMap<String, String> preferences;
    private String idAluno;
    private String codigoEmpresa;
    private String situacao;
    private String idPeriodo;
    private String responsavelLogado;
    private String cpfResponsavel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_financeiro);

        // Must run before the preferences lookups below, because it is what fills preferences.
        initHelpers();

        // The installment situation picked by the caller; it labels the toolbar and is sent as the
        // SituacaoParcela filter.
        situacao = getIntent().getStringExtra("situacao");
        idAluno = preferences.get("idAluno");
        idPeriodo = preferences.get("idperiodo");
        codigoEmpresa = preferences.get("CodigoEmpresaCript");
        responsavelLogado = preferences.get("responsavelLogado");
        cpfResponsavel = preferences.get("cpf_resp");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setSubtitle("Situação - " + situacao);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if(ab != null){
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // parseFinanceiro later uses typeRadioGroup, which is assigned just below; this order
        // relies on the response being delivered after onCreate has returned.
        fetchFinanceiro();
        typeRadioGroup = findViewById(R.id.typeFinaceiro);
        typeRadioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            onTypeChecked(group, checkedId);
        });

    }

    /**
     * Prepares the loading helper, the application context and the session map, and writes the
     * header title; the other methods read all three fields.
     */
    public void initHelpers() {
        loading = new UiHelper();
        context = getApplicationContext();
        preferences = SessionStore.getUserDetails(context);
        UiHelper.fillHeader(this, "Ficha Financeira");
    }

    /**
     * Shows the loader and posts the six session and filter values as form parameters. A response
     * body that is not a JSON array only dismisses the loader, while an HTTP failure also closes
     * the screen and shows an error toast.
     */
    public void fetchFinanceiro(){

        loading.showLoading(this);

        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", codigoEmpresa);
        params.put("idAluno", idAluno);
        params.put("idPeriodo", idPeriodo);
        params.put("SituacaoParcela", situacao);
        params.put("responsavelLogado", responsavelLogado);
        params.put("cpfResp", cpfResponsavel);

        Log.d("HSV", String.format("IdAluno %s", idAluno));

        // The arguments are: no workaround for missing HTTP responses, port 80 for http and port
        // 443 for https.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://portal.example/app/financeiro_mobile/getFinanceiro", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody);
                    JSONArray result = new JSONArray(response);
                    parseFinanceiro(result);
                } catch (Exception e) {
                    loading.dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading.dismissLoading();
                finish();
                UiHelper.showToast(FinanceiroActivity.this, getString(R.string.erro_requisicao_message));
            }
        });
    }

    /**
     * Builds a fresh adapter on every call, so switching between boletos and carnes replaces both
     * the rows and the click handler. Any exception while binding shows a toast and closes the
     * screen.
     */
    public void showList(List<Financeiro> financeiros){
        try{
            ArrayAdapter adapter = new FinanceiroAdapter(this, R.layout.adapter_lista_financeiro, financeiros);

            ListView listView = (ListView) findViewById(R.id.ListaFinanceiro);
            listView.setAdapter(adapter);
            // The handler reads the item from this adapter, so a tap position maps into the subset
            // that is currently shown, not into financeiros.
            listView.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) ->
                    showCopyDialog(adapter, adapterView, view, i, l)
            );
        } catch (Exception e){
            UiHelper.showToast(getApplicationContext(), "Erro ao carregar dados");
            finish();
        }
    }

    /**
     * Expects an envelope array whose first object holds "situacao" and "retorno". For example,
     * [{"situacao":"sucesso","retorno":[{…},{…}]}] yields two entries. With any other situacao,
     * "retorno" is read as a message string, shown, and the screen closes. An empty array makes
     * get(0) throw, which is caught below.
     */
    public void parseFinanceiro(JSONArray result){

        try {
            JSONObject ob = (JSONObject) result.get(0);
            String situacao = ob.getString("situacao");
            //informa se deu tudo certo com a requisição
            if(situacao.equals("sucesso")){
                // Pegar somente o objeto retorno
                JSONArray json = (JSONArray) ob.get("retorno");
                financeiros = new ArrayList<>();
                for(int i = 0; i < json.length(); i++){
                    JSONObject jsonObject = (JSONObject) json.get(i);
                    Financeiro financeiro = new Financeiro(jsonObject);
                    financeiros.add(financeiro);
                }
                // The two filters are exact complements, so each entry lands in one list. For
                // example, three entries where two have a URL give boletos 2 and carnes 1.
                boletos = financeiros.stream().filter(financeiro ->
                        hasInvoiceUrl(financeiro)
                ).collect(Collectors.toList());

                carnes = financeiros.stream().filter(financeiro ->
                        hasNoInvoiceUrl(financeiro)
                ).collect(Collectors.toList());

                boletos.forEach(financeiro -> logInvoiceUrl(financeiro));

                if(!boletos.isEmpty()){
                    typeRadioGroup.setVisibility(View.VISIBLE);
                } else {
                    typeRadioGroup.setVisibility(View.GONE);
                }

                // An empty "retorno" closes the screen after a no-records toast, instead of
                // showing an empty list.
                if(!financeiros.isEmpty()) {
                    showList(financeiros);
                } else {
                    UiHelper.showToast(context, getString(R.string.semRegistros));
                    finish();
                }
            } else {
                // Caso algo desse errado, entao ele exibe a mensagem
                UiHelper.showToast(context, ob.getString("retorno"));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sits outside the try block, so the loader is dismissed on every path, including a caught
        // JSONException.
        loading.dismissLoading();

    }

    /**
     * Only the two known button ids change the list; any other checkedId is ignored.
     */
    private void onTypeChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.typeBoleto:
                showList(boletos);
                Log.d("HSV", "typeBoleto");
                break;
            case R.id.typeCarne:
                showList(carnes);
                Log.d("HSV", "typeCarner");
                break;
        }
    }

    /**
     * Compares against the empty string exactly, so a URL made only of spaces still counts as
     * present.
     */
    private static boolean hasInvoiceUrl(Financeiro financeiro){
        return !financeiro.getInvoiceUrl().equals("");
    }

    private static boolean hasNoInvoiceUrl(Financeiro financeiro){
        return financeiro.getInvoiceUrl().equals("");
    }

    private static void logInvoiceUrl(Financeiro financeiro){
        Log.d("HSV", financeiro.getInvoiceUrl());
    }

    /**
     * Taps on entries whose situation is anything other than "ABERTO" do nothing. For open
     * entries, "Sim" copies the value and "Não" closes the dialog.
     */
    private void showCopyDialog(
            ArrayAdapter adapter,
            AdapterView<?> adapterView,
            View view, int i,
            long l
    ) {
        Financeiro financeiro = (Financeiro) adapter.getItem(i);
        if (financeiro != null) {
            if (financeiro.getNomeSituacao().equals("ABERTO")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Deseja copiar a Representação Numérica?");
                builder.setPositiveButton("Sim", (dialog, which) -> {
                    this.copyRepNumerica(financeiro, dialog, which);
                });
                builder.setNegativeButton("Não", new DismissListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }
    /**
     * Copies getRepNumerica as plain text and shows a confirmation only when the clipboard service
     * was obtained. AlertDialog buttons close the dialog themselves, so this method does not
     * dismiss it.
     */
    private void copyRepNumerica(Financeiro financeiro, DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Representação Numérica", financeiro.getRepNumerica());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            UiHelper.showToast(context, "Representação Numérica copiada.");
        }
    }

}
