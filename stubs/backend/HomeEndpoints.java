/*
 * Stand-in backend, home area. The app calls nothing here: this route stands for the
 * school's office editing its records on the real server (a student's name, a menu's permission,
 * the "update your data" flag), so that a test can see the app pick the change up.
 *   POST /secretaria/alterar  tabela, campo, valor; every other parameter selects the rows
 *   -> ok(number of rows changed), or erro when no row matches.
 */
import java.util.*;
import java.util.stream.*;

public class HomeEndpoints {

    static { BackendServer.route(HomeEndpoints::alterar, "/secretaria/alterar"); }

    static Object alterar(BackendServer.Req r) {
        List<String> filter = new ArrayList<>();
        r.params().forEach((k, v) -> { if (!List.of("tabela", "campo", "valor").contains(k)) { filter.add(k); filter.add(v); } });
        List<com.google.gson.JsonObject> rows = BackendServer.where(r.get("tabela"), filter.toArray(new String[0])).collect(Collectors.toList());
        if (rows.isEmpty()) return BackendServer.erro("Registro não encontrado.");
        rows.forEach(row -> row.addProperty(r.get("campo"), r.get("valor")));
        return BackendServer.ok(rows.size());
    }
}
