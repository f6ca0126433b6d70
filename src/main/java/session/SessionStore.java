package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import br.com.garvalin.estudecades.data.Usuario;

/**
 * The logged-in session: string values in the SharedPreferences "dadosUsuarios" (an absent key
 * reads ""), and the user's students as Sugar Usuario rows, one per student and period.
 */
public class SessionStore {

    /** Kept by clearSession when the user asked Login to remember the login. */
    private static final String[] REMEMBERED = {"SalvarSenha", "loginSalvo", "senhaSalva"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dadosUsuarios", Context.MODE_PRIVATE);
    }

    public static HashMap<String, String> getUserDetails(Context context) {
        HashMap<String, String> session = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String value = super.get(key);
                return value == null ? "" : value;
            }
        };
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet())
            session.put(entry.getKey(), String.valueOf(entry.getValue()));
        return session;
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Makes usuario the session's student and period; a null usuario keeps the current one. */
    public static void saveSession(Context context, String codigoEmpresa, String salvarSenha, Usuario usuario, String mostrarTodos) {
        SharedPreferences.Editor editor = prefs(context).edit()
                .putString("CodigoEmpresa", codigoEmpresa)
                .putString("SalvarSenha", salvarSenha)
                .putString("Mostrar_todos", mostrarTodos);
        if (usuario != null)
            editor.putString("NomeUsuario", usuario.getNomeUsuario())
                    .putString("grupo_usuario", usuario.getGrupoUsuario())
                    .putString("Login", usuario.getLogin())
                    .putString("cpf_resp", usuario.getCpfResponsavel())
                    .putString("idperiodo", usuario.getIdPeriodo())
                    .putString("idAluno", usuario.getIdAluno())
                    .putString("idUsuario", usuario.getIdUsuario())
                    .putString("CodigoEmpresaCript", usuario.getCodigoEmpresa())
                    .putString("responsavelLogado", usuario.getResponsavelLogado())
                    .putString("nomeInstituicao", usuario.getNomeInstituicao())
                    .putString("serie", usuario.getSerie())
                    .putString("curso", usuario.getCurso())
                    .putString("turma", usuario.getTurma())
                    .putString("situacaoAcademica", usuario.getSituacaoAcademica())
                    .putString("Matricula", usuario.getMatricula())
                    .putString("idCurso", usuario.getIdCurso())
                    .putString("idresponsavel", usuario.getIdResponsavel())
                    .putString("latitude", usuario.getLatitude())
                    .putString("longitude", usuario.getLongitude());
        editor.apply();
    }

    public static void clearSession(Context context) {
        HashMap<String, String> session = getUserDetails(context);
        SharedPreferences.Editor editor = prefs(context).edit().clear();
        if (session.get("SalvarSenha").equals("1"))
            for (String key : REMEMBERED) editor.putString(key, session.get(key));
        editor.apply();
    }

    /** The pick-up status (DeliveryStatus code) of a student, sent with the guardian's position. */
    public static void saveStatus(Context context, String matricula, String status) {
        saveString(context, "aCaminho_" + matricula, status);
    }

    public static String getOnTheWayStatus(Context context, String matricula) {
        return prefs(context).getString("aCaminho_" + matricula, "");
    }

    /** The password was changed: no stored user is at the first access any more. */
    public static void reset() {
        List<Usuario> usuarios = getUsuarios();
        for (Usuario usuario : usuarios) usuario.setPrimeiroAcesso("1");
        SugarRecord.saveInTx(usuarios);
    }

    /** The student's row of the latest period, or null. */
    public static Usuario findUser(String idAluno) {
        List<Usuario> rows = SugarRecord.find(Usuario.class, "ID_ALUNO = ?", new String[]{idAluno}, null, "CAST(ID_PERIODO AS INTEGER) DESC", "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static List<Usuario> findUsuarios(String idAluno, String idPeriodo) {
        return SugarRecord.find(Usuario.class, "ID_ALUNO = ? AND ID_PERIODO = ?", idAluno, idPeriodo);
    }

    /** Every period's row of the student, the latest period first; none for a null id (a reminder names no student). */
    public static List<Usuario> findUsuariosById(String idAluno) {
        return idAluno == null ? new ArrayList<>() : SugarRecord.find(Usuario.class, "ID_ALUNO = ?", new String[]{idAluno}, null, "CAST(ID_PERIODO AS INTEGER) DESC", null);
    }

    public static List<Usuario> queryUsuariosByMatricula(String matricula) {
        return SugarRecord.find(Usuario.class, "MATRICULA = ?", matricula);
    }

    public static List<Usuario> getUsuarios() {
        return SugarRecord.listAll(Usuario.class);
    }

    public static List<Usuario> loadUsuarios(String idPeriodo) {
        return SugarRecord.find(Usuario.class, "ID_PERIODO = ?", idPeriodo);
    }
}
