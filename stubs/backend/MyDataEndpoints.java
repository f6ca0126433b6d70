/*
 * Stand-in endpoints (see BackendServer.java) of "my data", "change password" and the pick-up
 * ("parent at the door") screens; seed tables in seed-mydata.json.
 *
 * My data (replies are plain JSON, as MeusDados reads them):
 *   POST /portal_novo/usuarios_mobile/alterar_dados  codigoEmpresa, ehResponsavel, cpf_responsavel, idAluno
 *        -> {"retorno":[{field_name, value, required, options?}, ...]} in the order of campos_cadastro, from
 *           the dados_cadastrais row of the guardian (ehResponsavel "1", by CPF) or of the student (idAluno)
 *   POST /portal_novo/usuarios_mobile/buscarCidades  codigoEmpresa, uf -> [{"id","descricao"}, ...]
 *   POST /portal_novo/usuarios_mobile/efetivarAlterarDadosMobile  the same keys plus each field:
 *        stores the fields campos_cadastro marks editable (data_nascimento "yyyy/M/d" kept as dd/MM/yyyy)
 *        -> {"retorno":"<message>"}; an unknown user gets the erro envelope.
 * Change password:
 *   POST /app/usuarios_mobile/efetivarAlteracaoSenha  codigoEmpresa, idUsuario, senha: the acessos row's
 *        new password (what the login checks).
 * Pick-up: confirma_localizacao_responsavel and salvar_localizacao_responsavel (MatriculaAluno,
 *   idResponsavel, distancia, aCaminho = DeliveryStatus code, optional pontoParadaLatitude/Longitude)
 *   are stored in localizacoes and answer {"aCaminho": <code>}; getLocalizacoesResponsaveis (cpf)
 *   answers {"alunos":[...]}: the guardian's students that have a stored status, with the latest one
 *   (and its distancia).
 */

import com.google.gson.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.*;

public class MyDataEndpoints extends BackendServer {

    static final String[] STATUS = {"ENTREGUE NA PORTARIA", "PAIS A CAMINHO", "CANCELADO PELO PAI",
            "RECEBIDO PELO PAI", "ENTREGA CANCELADA PELO PAI"};

    static {
        route(MyDataEndpoints::alterarDados, "/portal_novo/usuarios_mobile/alterar_dados");
        route(r -> array(match(r, "cidades", "codigoEmpresa", "uf").map(MyDataEndpoints::option)),
                "/portal_novo/usuarios_mobile/buscarCidades");
        route(MyDataEndpoints::salvarDados, "/portal_novo/usuarios_mobile/efetivarAlterarDadosMobile");
        route(MyDataEndpoints::alterarSenha, "/app/usuarios_mobile/efetivarAlteracaoSenha");
        for (String base : new String[]{"/api", "/sistema", "/portal"}) {
            route(MyDataEndpoints::localizacao, base + "/localizacao_mobile/confirma_localizacao_responsavel",
                    base + "/localizacao_mobile/salvar_localizacao_responsavel");
        }
        route(MyDataEndpoints::localizacoes, "/sistema/localizacao_mobile/getLocalizacoesResponsaveis");
    }

    static Optional<JsonObject> dados(Req r) {
        boolean guardian = r.get("ehResponsavel").equals("1");
        return match(r, "dados_cadastrais", "codigoEmpresa", "ehResponsavel",
                guardian ? "cpf_responsavel" : "idAluno").findFirst();
    }

    static JsonObject option(JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(row, "id"));
        o.addProperty("descricao", s(row, "descricao"));
        return o;
    }

    static Object alterarDados(Req r) {
        JsonObject row = dados(r).orElse(null);
        if (row == null) return erro("Usuário não encontrado.");
        JsonArray fields = new JsonArray();
        match(r, "campos_cadastro", "codigoEmpresa").forEach(c -> {
            String name = s(c, "field_name");
            JsonObject f = new JsonObject();
            f.addProperty("field_name", name);
            f.addProperty("value", s(row, name));
            f.add("required", c.get("required"));
            Stream<JsonObject> options = name.equals("sexo") ? where("sexos")
                    : name.equals("estado") ? where("estados")
                    : name.equals("cidade") ? where("cidades", "uf", s(row, "estado")) : null;
            if (options != null) f.add("options", array(options.map(MyDataEndpoints::option)));
            fields.add(f);
        });
        JsonObject reply = new JsonObject();
        reply.add("retorno", fields);
        return reply;
    }

    static Object salvarDados(Req r) throws Exception {
        JsonObject row = dados(r).orElse(null);
        if (row == null) return erro("Usuário não encontrado.");
        for (JsonObject c : match(r, "campos_cadastro", "codigoEmpresa").collect(Collectors.toList())) {
            String name = s(c, "field_name");
            if (!s(c, "required").equals("true")) continue;
            String value = r.get(name);
            if (name.equals("data_nascimento"))
                value = new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy/M/d").parse(value));
            row.addProperty(name, value);
        }
        match(r, "acessos", "codigoEmpresa", "idUsuario").forEach(a -> a.addProperty("alterar_dados", "0"));
        JsonObject reply = new JsonObject();
        reply.addProperty("retorno", "Dados atualizados com sucesso.");
        return reply;
    }

    static Object alterarSenha(Req r) {
        List<JsonObject> acessos = match(r, "acessos", "codigoEmpresa", "idUsuario").collect(Collectors.toList());
        if (acessos.isEmpty()) return erro("Usuário não encontrado.");
        if (r.get("senha").isEmpty()) return erro("Informe a nova senha.");
        acessos.forEach(a -> a.addProperty("senha", r.get("senha")));
        return ok("Senha alterada com sucesso.");
    }

    static Object localizacao(Req r) {
        if (company(r) == null) return erro("Instituição não encontrada.");
        if (where("usuarios", "matricula", r.get("MatriculaAluno")).findAny().isEmpty()) return erro("Aluno não encontrado.");
        JsonObject row = new JsonObject();
        row.addProperty("codigoEmpresa", s(company(r), "CodigoEmpresaCript"));
        for (String key : new String[]{"MatriculaAluno", "idResponsavel", "distancia", "aCaminho", "pontoParadaLatitude", "pontoParadaLongitude"})
            row.addProperty(key, r.get(key));
        row.addProperty("created", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
        insert("localizacoes", "id", row);
        JsonObject retorno = new JsonObject();
        retorno.addProperty("aCaminho", (int) toLong(r.get("aCaminho")));
        return ok(retorno);
    }

    static Object localizacoes(Req r) {
        if (company(r) == null) return erro("Instituição não encontrada.");
        if (r.get("cpf").isEmpty()) return erro("Responsável não encontrado.");
        Map<String, JsonObject> students = new LinkedHashMap<>();
        match(r, "usuarios", "codigoEmpresa", "cpf_responsavel=cpf").forEach(u -> students.put(s(u, "matricula"), u));
        JsonArray alunos = new JsonArray();
        students.forEach((matricula, u) -> match(r, "localizacoes", "codigoEmpresa")
                .filter(l -> s(l, "MatriculaAluno").equals(matricula)).reduce((a, b) -> b).ifPresent(l -> {
                    int code = (int) toLong(s(l, "aCaminho"));
                    JsonObject a = new JsonObject();
                    a.addProperty("aluno", s(u, "Nome"));
                    a.addProperty("turma", s(u, "turma"));
                    a.addProperty("matriculaAluno", matricula);
                    a.addProperty("situacao_code", String.valueOf(code));
                    a.addProperty("situacao_descricao", code >= 0 && code < STATUS.length ? STATUS[code] : "");
                    a.addProperty("created", s(l, "created"));
                    a.addProperty("distancia", s(l, "distancia"));
                    alunos.add(a);
                }));
        JsonObject retorno = new JsonObject();
        retorno.add("alunos", alunos);
        return ok(retorno);
    }
}
