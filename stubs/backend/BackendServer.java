/*
 * Stand-in of the school's servers, for development and tests only. It is not the school's backend:
 * it answers the endpoints the app calls from the data in seed.json, keeps what the app posts in
 * memory, and routes by request path only (every host the code names is mapped to 127.0.0.1 by
 * start.sh). Run (start.sh compiles stubs/backend/*.java): java BackendServer <seed.json> <keystore.p12> <password> [port [address]]
 *
 * Replies: loopj endpoints answer [{"situacao":"sucesso","retorno":...}] or
 * [{"situacao":"erro","retorno":"<message>"}] (ok()/erro()). Request parameters come from the query
 * string, a form-encoded body or the top-level fields of a JSON object body; names are looked up
 * case-insensitively (Req.get), an absent one reads as "".
 *
 * Data: seed.json is {table: [row, ...]}. Every row carries codigoEmpresa = the institution's
 * CodigoEmpresaCript (the code nearly every request sends); company() also accepts the plain code.
 * A string value starting with "~/" is sent as https://<request Host>/..., so no host is written in
 * the data. GETs of unrouted *.png/*.jpg paths get a generated placeholder image.
 *
 * Login (not called by the code yet; for the Login screen):
 *   POST /portal_novo/login_mobile/login  codigoEmpresa (plain or encrypted code, may be empty),
 *        Matricula (student login or guardian CPF), senha
 *   -> [{"situacao":"sucesso","codigoEmpresa":"<plain code>","retorno":[Usuario rows],"retornoMenu":[Menu rows]}]
 *      (same as atualiza_login plus the plain code), or [{"situacao":"erro","retorno":"<message>"}]
 *      for an empty field, an unknown institution or user, or a wrong password.
 *
 * Adding an endpoint: write a static method Object name(Req r) returning ok(...)/erro(...), any
 * JsonElement, or a Reply (bytes), and register it with route(...) in ROUTES below, or in a static
 * block of a class in a sibling file named *Endpoints.java (loaded at start). Tables of sibling
 * seed-*.json files are appended to those of seed.json.
 */

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.*;

public class BackendServer {

    interface Handler { Object handle(Req r) throws Exception; }

    record Reply(int status, String type, byte[] body) {}

    record Req(String method, String path, String host, Map<String, String> params, JsonElement json) {
        String get(String name) {
            String v = params.get(name);
            if (v == null) v = params.entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(name))
                    .map(Map.Entry::getValue).findFirst().orElse("");
            return v;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static JsonObject db;

    static void route(Handler h, String... paths) {
        for (String p : paths) ROUTES.put(p, h);
    }

    static {
        route(BackendServer::login, "/portal_novo/login_mobile/login");
        route(BackendServer::atualizaLogin, "/portal_novo/login_mobile/atualiza_login");
        route(BackendServer::codigoEmpresa, "/portal_novo/sincronizar_banco_mobile/codigoEmpresa");
        route(BackendServer::desativarRegistrationId, "/portal_novo/sincronizar_banco_mobile/desativarRegistrationId");
        route(BackendServer::getAlterarDadosMobile, "/portal_novo/portal/usuarios_mobile/getAlterarDadosMobile");
    }

    // ---- endpoints -------------------------------------------------------------------------

    static Object login(Req r) {
        String matricula = r.get("Matricula"), senha = r.get("senha");
        if (matricula.isEmpty() || senha.isEmpty()) return erro("Informe o usuário e a senha.");
        JsonObject company = company(r);
        if (!r.get("codigoEmpresa").isEmpty() && company == null) return erro("Instituição não encontrada.");
        List<JsonObject> found = where("acessos", "Matricula", matricula)
                .filter(a -> company == null || s(a, "codigoEmpresa").equals(s(company, "CodigoEmpresaCript")))
                .collect(Collectors.toList());
        if (found.isEmpty()) return erro("Usuário não encontrado.");
        JsonObject acesso = found.stream().filter(a -> s(a, "senha").equals(senha)).findFirst().orElse(null);
        if (acesso == null) return erro("Senha incorreta.");
        JsonArray reply = userData(acesso);
        JsonObject plain = where("empresas", "CodigoEmpresaCript", s(acesso, "codigoEmpresa")).findFirst().orElseThrow();
        reply.get(0).getAsJsonObject().addProperty("codigoEmpresa", s(plain, "codigoEmpresa"));
        return reply;
    }

    /** codigoEmpresa (plain), Matricula (student login or guardian CPF) -> as login, without the password check. */
    static Object atualizaLogin(Req r) {
        JsonObject company = company(r);
        if (company == null) return erro("Instituição não encontrada.");
        return match(r, "acessos", "codigoEmpresa", "Matricula").findFirst()
                .<Object>map(BackendServer::userData).orElseGet(() -> erro("Usuário não encontrado."));
    }

    /** codigoEmpresa (encrypted) -> [{"situacao":"sucesso","retorno":[{"codigoEmpresa":"<plain>"}]}]. */
    static Object codigoEmpresa(Req r) {
        JsonObject company = company(r);
        if (company == null) return erro("Instituição não encontrada.");
        JsonObject row = new JsonObject();
        row.addProperty("codigoEmpresa", s(company, "codigoEmpresa"));
        return ok(array(Stream.of(row)));
    }

    /** codigoEmpresa, chave_gcm: marks the push token's active rows in tokens ativo "0". */
    static Object desativarRegistrationId(Req r) {
        List<JsonObject> tokens = match(r, "tokens", "codigoEmpresa", "chave_gcm").filter(t -> s(t, "ativo").equals("1")).collect(Collectors.toList());
        if (tokens.isEmpty()) return erro("Registro não encontrado.");
        tokens.forEach(t -> t.addProperty("ativo", "0"));
        return ok("Registro desativado.");
    }

    /** codigoEmpresa, idUsuario -> {"situacao":..,"retorno":"1"} when the user must update personal data (acessos.alterar_dados). */
    static Object getAlterarDadosMobile(Req r) {
        JsonObject reply = new JsonObject();
        Optional<JsonObject> acesso = match(r, "acessos", "codigoEmpresa", "idUsuario").findFirst();
        reply.addProperty("situacao", acesso.isPresent() ? "sucesso" : "erro");
        reply.addProperty("retorno", acesso.map(a -> s(a, "alterar_dados")).orElse("Usuário não encontrado."));
        return reply;
    }

    /** The atualiza_login/login success reply: the user's Usuario rows and the institution's menu rows. */
    static JsonArray userData(JsonObject acesso) {
        JsonArray reply = ok(array(where("usuarios", "idUsuario", s(acesso, "idUsuario"))
                .filter(u -> s(u, "codigoEmpresa").equals(s(acesso, "codigoEmpresa")))));
        reply.get(0).getAsJsonObject().add("retornoMenu", array(where("menus", "codigoEmpresa", s(acesso, "codigoEmpresa"))));
        return reply;
    }

    // ---- sign-in REST endpoint (app/auth JsonHttpClient) ----------------------------------

    static { route(BackendServer::signInWithPassword, "/auth/signInWithPassword"); }

    /**
     * JSON {email (the login, acessos.Matricula), password} -> {localId, email, idToken, refreshToken,
     * expiresIn}, or status 400 {"error":{"message":"EMAIL_NOT_FOUND"|"INVALID_PASSWORD"}}.
     */
    static Object signInWithPassword(Req r) {
        JsonObject acesso = where("acessos", "Matricula", r.get("email")).findFirst().orElse(null);
        JsonObject reply = new JsonObject();
        if (acesso == null || !s(acesso, "senha").equals(r.get("password"))) {
            JsonObject error = new JsonObject();
            error.addProperty("message", acesso == null ? "EMAIL_NOT_FOUND" : "INVALID_PASSWORD");
            reply.add("error", error);
            return json(400, reply, r.host);
        }
        reply.addProperty("localId", s(acesso, "idUsuario"));
        reply.addProperty("email", s(acesso, "Matricula"));
        reply.addProperty("idToken", UUID.randomUUID().toString());
        reply.addProperty("refreshToken", UUID.randomUUID().toString());
        reply.addProperty("expiresIn", "3600");
        return reply;
    }

    // ---- data layer (Retrofit services of data/source/remote) ----------------------------------
    // EstudeCadesService: form posts under /estude_cades_novo/, answered in the envelope; the app
    // unwraps retorno (EnvelopeConverter) except for getRoteiroBimestre, read whole.
    // CadesNovoService: GET /cades_novo/boletim_mobile/getBoletim, the report card as a PDF.

    static {
        route(r -> list(r, students(r, "noticias")), "/estude_cades_novo/noticias_mobile/getNoticias");
        route(r -> list(r, students(r, "ocorrencias")), "/estude_cades_novo/ocorrencias_mobile/getOcorrencias");
        route(r -> list(r, students(r, "catracas")), "/estude_cades_novo/catraca_mobile/getCatraca");
        route(r -> list(r, students(r, "horarios")), "/estude_cades_novo/horarios_mobile/getHorarios");
        route(r -> list(r, students(r, "foruns")), "/estude_cades_novo/foruns_mobile/getForuns");
        route(r -> list(r, match(r, "aulas", "codigoEmpresa", "idAluno", "idPeriodo", "idAula")), "/estude_cades_novo/aulas_mobile/getAula");
        route(r -> list(r, match(r, "aulas", "codigoEmpresa", "idAluno", "idPeriodo")
                .filter(a -> inDates(s(a, "data"), r.get("dataInicial"), r.get("dataFinal")))), "/estude_cades_novo/aulas_mobile/getAulasIntervalo");
        route(r -> list(r, match(r, "comentarios_foruns", "codigoEmpresa", "Forum_id=idForum")), "/estude_cades_novo/foruns_mobile/getComentariosForum");
        route(r -> list(r, match(r, "notas", "codigoEmpresa", "idAluno", "idPeriodo")), "/estude_cades_novo/notas_mobile/getNotas");
        route(BackendServer::menus, "/estude_cades_novo/menus_mobile/getMenus");
        route(BackendServer::salvarToken, "/estude_cades_novo/usuarios_mobile/salvarToken");
        route(BackendServer::roteiroBimestre, "/estude_cades_novo/roteiro_provas_mobile/getRoteiroBimestre");
        route(BackendServer::boletim, "/cades_novo/boletim_mobile/getBoletim");
    }

    static Object list(Req r, Stream<JsonObject> rows) {
        return company(r) == null ? erro("Instituição não encontrada.") : ok(array(rows));
    }

    /** Rows of the period for idAluno, or for every student of cpfResponsavel when a guardian asks (responsavelLogado "1"). */
    static Stream<JsonObject> students(Req r, String table) {
        Set<String> alunos = r.get("responsavelLogado").equals("1") && !r.get("cpfResponsavel").isEmpty()
                ? match(r, "usuarios", "codigoEmpresa", "cpf_responsavel=cpfResponsavel").map(u -> s(u, "idAluno")).collect(Collectors.toSet())
                : Set.of(r.get("idAluno"));
        return match(r, table, "codigoEmpresa", "idPeriodo").filter(row -> alunos.contains(s(row, "idAluno")));
    }

    /** The institution's menu rows, their key "id" sent as "idMenu" (the Menu entity's name for it). */
    static Object menus(Req r) {
        return list(r, match(r, "menus", "codigoEmpresa").map(m -> {
            JsonObject o = m.deepCopy();
            o.add("idMenu", o.remove("id"));
            return o;
        }));
    }

    /** codigoEmpresa (plain or encrypted), idUsuario, token: stores the push token in tokens (ativo "1"). */
    static Object salvarToken(Req r) {
        JsonObject company = company(r);
        if (company == null) return erro("Instituição não encontrada.");
        if (r.get("idUsuario").isEmpty() || r.get("token").isEmpty()) return erro("Token inválido.");
        JsonObject row = new JsonObject();
        row.addProperty("codigoEmpresa", s(company, "CodigoEmpresaCript"));
        row.addProperty("idUsuario", r.get("idUsuario"));
        row.addProperty("chave_gcm", r.get("token"));
        row.addProperty("ativo", "1");
        table("tokens").add(row);
        return ok("Token registrado.");
    }

    /** The exam schedule of the student's bimester and type; none gives an erro reply. */
    static Object roteiroBimestre(Req r) {
        List<JsonObject> rows = match(r, "roteiros_provas", "codigoEmpresa", "idAluno", "idPeriodo", "bimestre", "idTipoRoteiro")
                .collect(Collectors.toList());
        return rows.isEmpty() ? erro("Nenhum roteiro de provas neste bimestre.") : ok(rows);
    }

    /** unidade ("6" semester, "5" year), apiKey (the student's matricula as PdfDownloader scrambles it), type (idPeriodo). */
    static Object boletim(Req r) throws Exception {
        for (JsonObject u : where("usuarios", "idPeriodo", r.get("type")).collect(Collectors.toList()))
            if (boletimKey(s(u, "matricula")).equals(r.get("apiKey"))) {
                List<String> lines = new ArrayList<>(List.of("Boletim " + (r.get("unidade").equals("5") ? "anual" : "semestral") + " - "
                        + s(u, "nomeInstituicao"), s(u, "Nome") + " - " + s(u, "serie") + " " + s(u, "turma") + " - período " + s(u, "idPeriodo")));
                where("notas", "idAluno", s(u, "idAluno"), "idPeriodo", s(u, "idPeriodo"))
                        .forEach(n -> lines.add(s(n, "disciplina") + ": média " + s(n, "MediaFinal") + " - " + s(n, "descresultado")));
                return pdf(lines);
            }
        return new Reply(404, "text/plain", "Aluno não encontrado.".getBytes(StandardCharsets.UTF_8));
    }

    /** PdfDownloader.buildKey: the matricula plus md5(sha1(secret)) in hex, characters permuted by i * 97 mod (length + 1). */
    static String boletimKey(String matricula) throws Exception {
        String sha = HexFormat.of().formatHex(java.security.MessageDigest.getInstance("SHA-1").digest("YOUR_SECRET_CODE".getBytes(StandardCharsets.UTF_8)));
        String s = matricula + HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest(sha.getBytes(StandardCharsets.UTF_8)));
        StringBuilder key = new StringBuilder();
        for (int i = 1, size = s.length() + 1; i < size; i++) key.append(s.charAt((i * 97 % size == 0 ? i : i * 97 % size) - 1));
        return key.toString();
    }

    /** A one-page PDF showing the lines. */
    static Reply pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 800 Td");
        lines.forEach(l -> text.append(" (").append(l.replaceAll("[()\\\\]", "")).append(") '"));
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>",
                "<</Length " + (text.length() + 3) + ">>stream\n" + text + " ET\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder();
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n").append(xref).append("trailer\n<</Size ")
                .append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(pdf.indexOf("xref\n0 ")).append("\n%%EOF\n");
        return new Reply(200, "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---- data helpers ----------------------------------------------------------------------

    static JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static Stream<JsonObject> rows(String table) {
        return StreamSupport.stream(table(table).spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    /** Rows of the table whose fields equal the values: where("usuarios", "idAluno", "1001", "idPeriodo", "32"). */
    static Stream<JsonObject> where(String table, String... fieldValues) {
        return rows(table).filter(row -> {
            for (int i = 0; i < fieldValues.length; i += 2)
                if (!s(row, fieldValues[i]).equals(fieldValues[i + 1])) return false;
            return true;
        });
    }

    /**
     * Rows whose fields equal the request parameters of the same names (case-insensitive; write
     * "column=param" when they differ). "codigoEmpresa" matches the institution the request names by
     * either code; an absent parameter matches only rows where the field is "".
     */
    static Stream<JsonObject> match(Req r, String table, String... fields) {
        List<String> criteria = new ArrayList<>();
        for (String f : fields) {
            String[] cp = f.split("=", 2);
            criteria.add(cp[0]);
            if (cp[0].equals("codigoEmpresa")) {
                JsonObject company = company(r);
                criteria.add(company == null ? "\0" : s(company, "CodigoEmpresaCript"));
            } else criteria.add(r.get(cp[cp.length - 1]));
        }
        return where(table, criteria.toArray(new String[0]));
    }

    /** The institution named by the request's codigoEmpresa (plain or encrypted), or null. */
    static JsonObject company(Req r) {
        String code = r.get("codigoEmpresa");
        return rows("empresas").filter(e -> s(e, "codigoEmpresa").equals(code) || s(e, "CodigoEmpresaCript").equals(code))
                .findFirst().orElse(null);
    }

    /** Adds the row with the next numeric id in idField (when absent) and returns it. */
    static JsonObject insert(String table, String idField, JsonObject row) {
        if (!row.has(idField) || s(row, idField).isEmpty())
            row.addProperty(idField, String.valueOf(rows(table).mapToLong(x -> toLong(s(x, idField))).max().orElse(0) + 1));
        table(table).add(row);
        return row;
    }

    /** "2025-03-04 10:00:00" lies in [from, to] comparing the first 10 characters (yyyy-MM-dd). */
    static boolean inDates(String value, String from, String to) {
        String d = value.length() > 10 ? value.substring(0, 10) : value;
        return d.compareTo(from) >= 0 && d.compareTo(to) <= 0;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long toLong(String v) {
        try { return Long.parseLong(v); } catch (NumberFormatException e) { return 0; }
    }

    static JsonArray array(Stream<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static JsonArray ok(Object retorno) { return envelope("sucesso", GSON.toJsonTree(retorno)); }

    static JsonArray erro(String message) { return envelope("erro", new JsonPrimitive(message)); }

    static JsonArray envelope(String situacao, JsonElement retorno) {
        JsonObject o = new JsonObject();
        o.addProperty("situacao", situacao);
        o.add("retorno", retorno);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    // ---- HTTP ------------------------------------------------------------------------------

    static void serve(HttpExchange ex) throws IOException {
        Req r = null;
        Reply reply;
        try {
            r = request(ex);
            Handler h = ROUTES.get(r.path);
            Object result;
            synchronized (BackendServer.class) {
                result = h != null ? h.handle(r) : r.path.matches("(?i).*\\.(png|jpe?g)") ? placeholder(r.path) : null;
            }
            if (result == null)
                reply = json(404, erro("Endereço não atendido pelo servidor de testes: " + r.path), r.host);
            else reply = result instanceof Reply rp ? rp : json(200, result, r.host);
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, erro("Erro no servidor de testes: " + e), r == null ? "" : r.host);
        }
        System.out.printf("%s %s %s -> %d%n", ex.getRequestMethod(), ex.getRequestURI().getPath(),
                r == null ? "" : r.params, reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
    }

    static Req request(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        Map<String, String> params = new LinkedHashMap<>(form(ex.getRequestURI().getRawQuery()));
        JsonElement json = null;
        if (type.contains("json") || (!type.contains("form") && body.trim().matches("(?s)[\\[{].*"))) {
            json = JsonParser.parseString(body);
            if (json.isJsonObject())
                json.getAsJsonObject().entrySet().stream().filter(e -> e.getValue().isJsonPrimitive())
                        .forEach(e -> params.put(e.getKey(), e.getValue().getAsString()));
        } else params.putAll(form(body));
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("(.)/$", "$1");
        String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("localhost");
        return new Req(ex.getRequestMethod(), path, host, params, json);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isBlank()) return m;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    static Reply json(int status, Object value, String host) {
        JsonElement tree = GSON.toJsonTree(value);
        absolutize(tree, "https://" + host + "/");
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(tree).getBytes(StandardCharsets.UTF_8));
    }

    static void absolutize(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++)
                if (isLocal(a.get(i))) a.set(i, new JsonPrimitive(base + a.get(i).getAsString().substring(2)));
                else absolutize(a.get(i), base);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
                if (isLocal(m.getValue())) m.setValue(new JsonPrimitive(base + m.getValue().getAsString().substring(2)));
                else absolutize(m.getValue(), base);
        }
    }

    static boolean isLocal(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("~/");
    }

    static Reply placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String format = path.toLowerCase().endsWith(".png") ? "png" : "jpg";
        ImageIO.write(img, format, out);
        return new Reply(200, "image/" + (format.equals("png") ? "png" : "jpeg"), out.toByteArray());
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path seed = Path.of(args[0]);
        db = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(seed.getParent(), "{seed-*.json,*Endpoints.java}")) {
            for (Path f : files) {
                String name = f.getFileName().toString();
                if (name.endsWith(".java")) {
                    Class.forName(name.substring(0, name.length() - 5));
                    continue;
                }
                for (Map.Entry<String, JsonElement> t : JsonParser.parseString(Files.readString(f)).getAsJsonObject().entrySet()) {
                    if (!db.has(t.getKey())) db.add(t.getKey(), new JsonArray());
                    db.getAsJsonArray(t.getKey()).addAll(t.getValue().getAsJsonArray());
                }
            }
        }
        char[] password = args[2].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[1]))) { ks.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress(args.length > 4 ? args[4] : "127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("Backend stand-in on https://127.0.0.1:" + port + " with " + ROUTES.size() + " routes");
    }
}
