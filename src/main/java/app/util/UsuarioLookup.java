package app.util;

import br.com.garvalin.estudecades.data.Usuario;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import com.google.gson.Gson;
import session.SessionStore;

/**
 * Classe usada no APP para carregar a informação do usuario
 */

public class UsuarioLookup {
    private Usuario usuario;

    /**
     * Loaded once here, so getPhotoUrl reflects the user found at construction.
     */
    UsuarioLookup(String login) {
        usuario = loadUsuario(login);
    }

    // converte os usuarios em strings json sem repetição
    private static List<String> toUniqueJsonStrings(List<Usuario> modelList) {
        try {
            List<String> strings = new ArrayList<>();
            Gson jsonHelper = new Gson();

            for (Usuario usuario : modelList) {
                JSONObject obj = new JSONObject();
                obj.put("idAluno", usuario.getIdAluno());
                obj.put("nomeUsuario", usuario.getNomeUsuario());
                obj.put("foto_aluno",usuario.getFotoAluno());

                strings.add(jsonHelper.toJson(obj));
            }
            return new ArrayList<>(new HashSet<>(strings));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // carrega todas as informações do usuario
    private Usuario loadUsuario(String login) {
        List<Usuario> r = SessionStore.findUsuariosById(login);
        // Only the first match is used.
        if (r != null && r.size() > 0)
            return r.get(0);
        return null;
    }

    // procura um usuario proprio do banco de acordo com a sua matricula
    public static Usuario findUsuario(String matricula) {
        List<Usuario> r = SessionStore.queryUsuariosByMatricula(matricula);
        if (r != null && r.size() > 0)
            return r.get(0);

        return null;
    }

    // converte a lista de dados para uma Json
    public static List toJsonList(List<Usuario> dados) {
        try {
            // Returns null if building or parsing the JSON fails.
            return JsonConverter.parseJsonList(toUniqueJsonStrings(dados));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // retornar um link da foto do aluno
    public String getPhotoUrl(){
        // Null when no user was found for the login.
        return usuario == null ? null : usuario.getFotoAluno();
    }

}
