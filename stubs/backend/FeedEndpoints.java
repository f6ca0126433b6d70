/*
 * Stand-in backend (development and tests only), the feed's part: the likes and read confirmations
 * the app uploads through app/sync are stored by set_dados (ForumsEndpoints: tabela
 * Noticias_curtidas -> table noticias_curtidas, Noticias_confirmadas -> noticias_confirmadas, server id
 * in "_id") and read back here (the app has no such read; tests use it):
 *   POST /portal/sincronizar_banco_mobile/get_dados  codigoEmpresa, tabela (as set_dados names it)
 *   -> ok(the rows stored for the institution, oldest first), or erro for another tabela.
 * Seed (seed-feed.json): notice 9012 of student 1002, with a confirmation and a picture.
 */

import java.util.Map;

public class FeedEndpoints extends BackendServer {

    static final Map<String, String> UPLOADS = Map.of("Noticias_curtidas", "noticias_curtidas", "Noticias_confirmadas", "noticias_confirmadas");

    static {
        route(FeedEndpoints::getDados, "/portal/sincronizar_banco_mobile/get_dados");
    }

    static Object getDados(Req r) {
        String table = UPLOADS.get(r.get("tabela"));
        return table == null ? erro("Tabela desconhecida: " + r.get("tabela")) : list(r, match(r, table, "codigoEmpresa"));
    }
}
