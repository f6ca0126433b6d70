/*
 * Lets the signed-in user change their password. onCreate calls initViews, which binds the three
 * password fields and copies ids from the SessionStore user details, then wires the submit button.
 * A click runs the form validator, rejects a new password equal to the current one or different
 * from its confirmation, checks the network and calls submitPasswordChange. That method posts the
 * new password with the stored ids, and handlePasswordResponse reads the first JSON entry of the
 * reply. On "sucesso" the session is reset, the first-access flag is stored and the screen closes;
 * otherwise the server's message is shown.
 */
package br.com.garvalin.estudecades.menus;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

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

import app.util.FormValidator;
import app.util.UiHelper;

public class AlterarSenha extends AppCompatActivity {

    /**
     * Set to this activity in initViews and used for toasts and SessionStore writes, so initViews
     * must run before any request.
     */
    private Context context;
    private Button submitButton;
    /**
     * These ids are read once from the session map in initViews, so a key absent from that map
     * leaves its field null.
     */
    private String companyCode;
    private String studentId;
    private String userId;
    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    /**
     * Holds the loading indicator that both request callbacks dismiss.
     */
    private UiHelper utils;
    private String periodId;
    private String responsibleLogin;
    private String responsibleCpf;

    /**
     * Builds the form body from the session ids plus the new-password text as it is at call time;
     * the current-password field is only compared locally in the click handler.
     */
    private void submitPasswordChange() {
        RequestParams params = new RequestParams();
        params.put("codigoEmpresa", companyCode);
        params.put("idAluno", studentId);
        params.put("idUsuario", userId);
        params.put("senha", newPasswordField.getText().toString());
        params.put("idPeriodo", periodId);
        params.put( "responsavelLogado", responsibleLogin);
        params.put( "cpfResp", responsibleCpf);

        if (AppConfig.DEBUG) {
            Log.i( "debug_app_", "efetivarAlteracaoSenha" );
        }

        // Each call creates its own client on ports 80 and 443 with the configured user agent and
        // basic-auth credentials, so nothing is shared between submissions.
        AsyncHttpClient client = new AsyncHttpClient(true,80,443);
        client.setUserAgent(AppConfig.USER_AGENT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://portal.example/app/usuarios_mobile/efetivarAlteracaoSenha", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                // The body must be a JSON array; if it is not, the JSONArray constructor throws
                // and this catch closes the screen without a message. JSON errors after parsing
                // are caught inside handlePasswordResponse instead.
                try {
                    handlePasswordResponse(new JSONArray(new String(res)));
                } catch (Exception e) {
                    utils.dismissLoading();
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP failure, whatever its status, is reported as a connection error and the
                // screen stays open for another try.
                utils.dismissLoading();
                UiHelper.showToast(context, getString(R.string.erro_conexao_internet));
            }
        });
    }

    public void initViews() {
        submitButton = findViewById(R.id.Submit);
        currentPasswordField = findViewById(R.id.email_editText);
        newPasswordField = findViewById(R.id.NovaSenha);
        confirmPasswordField = findViewById(R.id.ConfirmarNovaSenha);

        utils = new UiHelper();
        context = this;

        // Session details are read once here, so later session changes are not seen until the
        // activity is recreated.
        HashMap<String, String> details = SessionStore.getUserDetails(this);
        companyCode = details.get("CodigoEmpresaCript");
        studentId = details.get("idAluno");
        periodId  = details.get( "idperiodo" );
        userId    = details.get( "idUsuario" );
        responsibleLogin = details.get( "responsavelLogado" );
        responsibleCpf = details.get( "cpf_resp" );
    }

    /**
     * Only the first array element is read. An empty array or a missing "situacao" or "retorno"
     * key throws JSONException, which shows the generic request-error toast and keeps the screen
     * open.
     */
    public void handlePasswordResponse(JSONArray history) {
        try {
            JSONObject entry = (JSONObject) history.get(0);
            String status = entry.getString("situacao");
            if (status.equals("sucesso")) {
                // The session is reset first and the first-access flag is written after it; then
                // the server's message is shown and the activity finishes.
                SessionStore.reset();
                SessionStore.saveString(context, "Primeiro_Acesso", "1");
                UiHelper.showToast(context, entry.getString("retorno"));
                AlterarSenha.this.finish();
            } else {
                UiHelper.showToast(context, entry.getString("retorno"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UiHelper.showToast(context, getString(R.string.erro_requisicao_message));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_senha);
        // initViews must come before the listener setup below, because the click handler reads the
        // fields and context it assigns.
        initViews();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setSubtitle("Alterar senha");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar !=null) actionBar.setDisplayHomeAsUpEnabled(true);
        // Hide the keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(currentPasswordField.getWindowToken(), 0);
        // Prevent the keyboard from appearing on EditText click
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FormValidator vform = new FormValidator();
                    vform.addRequiredField(currentPasswordField, "Digite a senha atual.");
                    vform.addField(newPasswordField, "Digite a nova senha.", "validarSenha");
                    vform.addRequiredField(confirmPasswordField, "Digite a senha no campo confirmar.");
                    // When validation fails the handler returns without any request, so the checks
                    // below only ever see a complete form.
                    if (!vform.validate()) {
                        return;
                    }

                    // The checks are ordered: equal current and new passwords are reported first,
                    // so typing "abc" in all three fields flags the new-password field, not the
                    // confirmation.
                    if (currentPasswordField.getText().toString().equals(newPasswordField.getText().toString())) {
                        newPasswordField.setError("Senha Atual e Nova Senha não podem ser iguais.");
                    } else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                        confirmPasswordField.setError("Senhas não conferem.");
                    } else {
                        // Availability is checked before posting, so an offline tap shows the
                        // connection toast at once instead of waiting for a failed request.
                        if( UiHelper.isNetworkAvailable( context ) ) {
                            submitPasswordChange();
                        } else {
                            UiHelper.showToast( context, getString( R.string.erro_conexao_internet ) );
                        }
                    }
                } catch (Exception ex) {
                    // Any unexpected exception is shown as its message followed by its cause,
                    // which prints "null" when there is no cause.
                    UiHelper.showToast( context, ex.getMessage() + ex.getCause() );
                }
            }
        });
    }
}
