/*
 * Stand-in endpoints of the forums, suggestions and news comments, for development and
 * tests only: the loopj posts of listar/Foruns and listar/ComentariosForuns, and the uploads of
 * app/sync (set_dados). Seed rows: foruns, comentarios_foruns (seed.json) and seed-forums.json.
 */
import com.google.gson.*;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class ForumsEndpoints extends BackendServer {

    /** set_dados: tabela -> stored table; what is uploaded into comentarios_foruns shows in getComentariosForuns. */
    static final Map<String, String> TABLES = Map.of("SugestoesUsuarios", "sugestoes", "Noticias_comentarios", "comentarios_noticias",
            "Forum_Comentarios", "comentarios_foruns", "Noticias_curtidas", "noticias_curtidas", "Noticias_confirmadas", "noticias_confirmadas");

    static {
        route(r -> list(r, students(r, "foruns").filter(f -> r.get("tipoForum").isEmpty() || s(f, "tipo").equals(r.get("tipoForum")))),
                "/app/foruns_mobile/getForuns");
        route(r -> list(r, match(r, "comentarios_foruns", "codigoEmpresa", "Forum_id")), "/app/foruns_mobile/getComentariosForuns");
        route(ForumsEndpoints::inserirComentario, "/app/foruns_mobile/inserirComentario");
        route(ForumsEndpoints::setDados, "/portal/sincronizar_banco_mobile/set_dados");
    }

    /** codigoEmpresa, Forum_id, texto, idUsuario: stores the comment in comentarios_foruns, dated now, under the user's name. */
    static Object inserirComentario(Req r) {
        if (company(r) == null) return erro("Instituição não encontrada.");
        if (match(r, "foruns", "codigoEmpresa", "id=Forum_id").findFirst().isEmpty()) return json(404, erro("Fórum não encontrado."), r.host());
        if (r.get("texto").isBlank()) return erro("Escreva um comentario");
        JsonObject usuario = match(r, "usuarios", "codigoEmpresa", "idUsuario").findFirst().orElseGet(JsonObject::new);
        JsonObject row = new JsonObject();
        row.addProperty("codigoEmpresa", s(company(r), "CodigoEmpresaCript"));
        row.addProperty("idUsuario", r.get("idUsuario"));
        row.addProperty("Texto", r.get("texto"));
        row.addProperty("Data", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        row.addProperty("nomeAluno", s(usuario, "Nome"));
        row.addProperty("Forum_id", r.get("Forum_id"));
        row.addProperty("comentario_vinculo_id", "");
        row.addProperty("nomeSolcitante", s(usuario, s(usuario, "responsavelLogado").equals("1") ? "nome_responsavel" : "Nome"));
        insert("comentarios_foruns", "id", row);
        return ok("Comentário inserido.");
    }

    /**
     * codigoEmpresa, tabela, idAluno, idPeriodo, dados (JSON array of the pending rows, each with its
     * local row id "id"): stores each row under a new server id and answers [{"id": local, "_id": server id}];
     * a forum comment of a forum the server doesn't have gets no "_id" (it stays pending in the app).
     */
    static Object setDados(Req r) {
        String table = TABLES.get(r.get("tabela"));
        if (company(r) == null || table == null) return erro("Tabela ou instituição não encontrada.");
        String idField = table.equals("comentarios_foruns") ? "id" : "_id";
        JsonArray reply = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.get("dados")).getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject().deepCopy(), ids = new JsonObject();
            ids.add("id", row.remove("id"));
            row.remove("_id");
            row.addProperty("codigoEmpresa", s(company(r), "CodigoEmpresaCript"));
            row.addProperty("idAluno", r.get("idAluno"));
            row.addProperty("idPeriodo", r.get("idPeriodo"));
            if (idField.equals("_id") || match(r, "foruns", "codigoEmpresa").anyMatch(f -> s(f, "id").equals(s(row, "Forum_id"))))
                ids.addProperty("_id", s(insert(table, idField, row), idField));
            reply.add(ids);
        }
        return reply;
    }
}
