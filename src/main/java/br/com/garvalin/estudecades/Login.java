/*
 * Runs the login screen. onCreate restores remembered credentials and wires the button to login,
 * which validates both fields and posts them with the loopj client. The first element of the reply
 * decides the outcome: an error shows the server's text, and anything else goes to startSession.
 * startSession replaces the stored Usuario and Menu rows, writes the session and the remember
 * choice, then opens NovaHome. The loading dialog is shown before the post and dismissed first in
 * each callback, so a failed parse still hides it.
 */
package br.com.garvalin.estudecades;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.data.Menu;
import br.com.garvalin.estudecades.data.Usuario;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orm.SugarRecord;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import session.SessionStore;
import app.util.FormValidator;
import app.util.UiHelper;

/**
 * Logs a student in by login, or a guardian by CPF, with the password. The server's users and
 * menus replace the stored ones and the session becomes the first student's latest period.
 */
public class Login extends AppCompatActivity {

    private EditText usuarioField, senhaField;
    private CheckBox salvarSenha;
    private UiHelper loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usuarioField = findViewById(R.id.loginUsuario);
        senhaField = findViewById(R.id.loginSenha);
        salvarSenha = findViewById(R.id.chkSalvarSenha);
        loading = new UiHelper();

        // A remembered login is kept by the logout (SessionStore.clearSession).
        HashMap<String, String> session = SessionStore.getUserDetails(this);
        // The flag holds the "1" or "0" that startSession writes from the checkbox; only "1" fills
        // the fields with the saved login and password.
        if (session.get("SalvarSenha").equals("1")) {
            usuarioField.setText(session.get("loginSalvo"));
            senhaField.setText(session.get("senhaSalva"));
            salvarSenha.setChecked(true);
        }
        findViewById(R.id.btnEntrar).setOnClickListener(v -> login());
    }

    private void login() {
        FormValidator validator = new FormValidator();
        validator.addRequiredField(usuarioField, getString(R.string.login_usuario_obrigatorio));
        validator.addRequiredField(senhaField, getString(R.string.login_senha_obrigatoria));
        // Nothing is sent unless both required fields pass, so an empty login or password never
        // reaches the server.
        if (!validator.validate()) return;

        RequestParams params = new RequestParams();
        // The login is trimmed but the password is sent as typed, the same way startSession saves
        // them for the next start.
        params.put("Matricula", usuarioField.getText().toString().trim());
        params.put("senha", senhaField.getText().toString());

        loading.showLoading(this);
        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.setTimeout(AppConfig.TIMEOUT);
        client.setBasicAuth(AppConfig.AUTH_USER, AppConfig.AUTH_PASSWORD);
        client.post("https://school-portal.example/portal_novo/login_mobile/login", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loading.dismissLoading();
                try {
                    // The body is a JSON array whose first object carries situacao and retorno; an
                    // empty array or a body that is not JSON ends in the catch below.
                    JSONObject json = new JSONArray(new String(responseBody)).getJSONObject(0);
                    // Only "erro" counts as a failure, and its retorno is shown as the server's
                    // message; any other situacao starts the session.
                    if (json.getString("situacao").equals("erro"))
                        UiHelper.showToast(Login.this, json.getString("retorno"));
                    else
                        startSession(json);
                } catch (JSONException e) {
                    // Also reached when startSession cannot read a key it needs, so a malformed
                    // success reply shows the generic message instead of opening the home screen.
                    UiHelper.showToast(Login.this, getString(R.string.erro_requisicao_message));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loading.dismissLoading();
                // Network errors, timeouts after AppConfig.TIMEOUT and non-2xx statuses all end
                // here with the same generic message.
                UiHelper.showToast(Login.this, getString(R.string.erro_requisicao_message));
            }
        });
    }

    /**
     * Every user and menu entry is parsed before any stored row is deleted, so a malformed entry
     * throws before the old data is touched.
     */
    private void startSession(JSONObject json) throws JSONException {
        JSONArray retorno = json.getJSONArray("retorno");
        JSONArray retornoMenu = json.getJSONArray("retornoMenu");
        List<Usuario> usuarios = new ArrayList<>();
        for (int i = 0; i < retorno.length(); i++)
            usuarios.add(new Usuario(retorno.getJSONObject(i)));
        List<Menu> menus = new ArrayList<>();
        for (int i = 0; i < retornoMenu.length(); i++)
            menus.add(new Menu(retornoMenu.getJSONObject(i)));

        // Stored rows are replaced, not merged: rows from an earlier account do not survive a new
        // login.
        SugarRecord.deleteAll(Usuario.class);
        SugarRecord.saveInTx(usuarios);
        SugarRecord.deleteAll(Menu.class);
        SugarRecord.saveInTx(menus);

        // The remember flag goes in as "1" or "0", the value onCreate compares against on the next
        // start.
        SessionStore.saveSession(this, json.getString("codigoEmpresa"), salvarSenha.isChecked() ? "1" : "0",
                SessionStore.findUser(usuarios.get(0).getIdAluno()), "verdade");
        // When the box is unchecked, earlier saved credentials stay stored, but the "0" flag keeps
        // onCreate from filling them in.
        if (salvarSenha.isChecked()) {
            SessionStore.saveString(this, "loginSalvo", usuarioField.getText().toString().trim());
            SessionStore.saveString(this, "senhaSalva", senhaField.getText().toString());
        }
        // Finishing first takes the login screen off the back stack, so Back from NovaHome does
        // not return here.
        finish();
        startActivity(new Intent(this, NovaHome.class));
    }
}
