package br.com.garvalin.estudecades.menus;

import static br.com.garvalin.estudecades.AgendaSupport.idleUntil;

import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import br.com.garvalin.estude_cades_publico.R;
import br.com.garvalin.estudecades.Login;

/** Steps shared by the tests of the menus: the Login screen as the user drives it, waiting for replies, the school's side. */
public class Steps {

    /** Logs in through Login; null when it opened the home screen, else the toast it showed. */
    public static String login(String user, String password) {
        ShadowToast.reset();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUsuario)).setText(user);
        ((EditText) login.findViewById(R.id.loginSenha)).setText(password);
        login.findViewById(R.id.btnEntrar).performClick();
        idleUntil(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
    }

    /** What the school's pick-up list (getLocalizacoesResponsaveis) holds for the seed guardian's student, or null. */
    public static JSONObject pickUpStatus(String aluno) {
        try {
            return pickUpStatusOrThrow(aluno);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject pickUpStatusOrThrow(String aluno) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://escola.example/sistema/localizacao_mobile/getLocalizacoesResponsaveis").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("codigoEmpresa=Zk3Q9xW2pL7vR4tN&cpf=52998224725".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray alunos = new JSONArray(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject(0).getJSONObject("retorno").getJSONArray("alunos");
        for (int i = 0; i < alunos.length(); i++)
            if (alunos.getJSONObject(i).getString("aluno").equals(aluno)) return alunos.getJSONObject(i);
        return null;
    }
}
