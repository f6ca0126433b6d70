/*
 * Stand-in backend (development and tests only): the school's contact data, requests to the
 * secretariat and their comments, the student's contacts, the rules PDF, the guardian's finances
 * (instalments and their boleto PDF) and school processes (list, steps, files, titles, new process).
 * Tables in seed-contact.json; the files under files/ are served at /public/uploads/arquivos/<name>.
 */

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Stream;

public class ContactEndpoints extends BackendServer {

    static final String SECRETARIA = "/app/secretaria_mobile/", PROCESSOS = "/portal_novo/processos_mobile/";

    static {
        route(r -> list(r, match(r, "fale_conosco", "codigoEmpresa")), SECRETARIA + "pegaDadosFaleConosco");
        route(r -> list(r, match(r, "solicitacoes", "codigoEmpresa", "idUsuario")), SECRETARIA + "pegaMensagens");
        route(r -> list(r, match(r, "comentarios_solicitacoes", "codigoEmpresa", "idNoticia")), SECRETARIA + "pegaComentarios");
        route(r -> list(r, match(r, "responsaveis", "codigoEmpresa", "idAluno")), "/estude_cades_novo/localizacao_mobile/get_responsaveis");
        route(ContactEndpoints::urlNormas, "/estude_cades_novo/alunos_mobile/getUrlNormas");
        route(ContactEndpoints::financeiro, "/app/financeiro_mobile/getFinanceiro");
        route(ContactEndpoints::boleto, "/app/financeiro_mobile/boleto");
        route(r -> list(r, match(r, "processos", "codigoEmpresa", "idAluno")), PROCESSOS + "getProcessos");
        route(r -> list(r, match(r, "andamentos", "codigoEmpresa", "Numero=numero")), PROCESSOS + "getAndamentos");
        route(r -> list(r, match(r, "arquivos_processos", "codigoEmpresa", "Numero=numero")), PROCESSOS + "getArquivos");
        route(r -> list(r, match(r, "titulos_processos", "codigoEmpresa", "idCurso")), PROCESSOS + "getTitulos");
        route(ContactEndpoints::novoProcesso, PROCESSOS + "novoProcesso");
        try (Stream<Path> files = Files.list(Path.of("stubs/backend/files"))) {
            files.forEach(f -> route(r -> new Reply(200, f.toString().endsWith(".pdf") ? "application/pdf"
                    : "application/octet-stream", Files.readAllBytes(f)), "/public/uploads/arquivos/" + f.getFileName()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** codigoEmpresa -> retorno = the address of the institution's rules PDF. */
    static Object urlNormas(Req r) {
        return match(r, "normas", "codigoEmpresa").findFirst()
                .<Object>map(n -> ok(s(n, "url"))).orElseGet(() -> erro("Normas não cadastradas."));
    }

    /** The student's instalments of the period whose NomeSituacao is SituacaoParcela ("Aberto" / "Pago"). */
    static Object financeiro(Req r) {
        return list(r, match(r, "financeiro", "codigoEmpresa", "idAluno", "idPeriodo")
                .filter(f -> s(f, "NomeSituacao").equalsIgnoreCase(r.get("SituacaoParcela"))));
    }

    /** id (the instalment's) -> its boleto as a one-page PDF. */
    static Object boleto(Req r) {
        return where("financeiro", "id", r.get("id")).findFirst().<Object>map(f -> pdf(List.of(
                "Boleto - " + s(f, "Descricao") + " " + s(f, "parcela") + "/" + s(f, "ano"),
                "Vencimento " + s(f, "Data_Vencimento") + " - R$ " + s(f, "Valor_a_Pagar"),
                s(f, "repNumerica"))))
                .orElseGet(() -> json(404, erro("Parcela não encontrada."), r.host()));
    }

    /**
     * codigoEmpresa, idCurso, idUsuario, idAluno, idTitulosAndamento, assunto, observacao: stores the
     * process (numbered after the last one) and its opening step, whose Observacao is the remarks.
     */
    static Object novoProcesso(Req r) {
        JsonObject titulo = match(r, "titulos_processos", "codigoEmpresa", "idCurso", "idTitulosAndamento").findFirst().orElse(null);
        if (titulo == null) return erro("Título não encontrado para o curso.");
        if (r.get("assunto").isBlank()) return erro("Informe o assunto.");
        JsonObject usuario = match(r, "usuarios", "codigoEmpresa", "idUsuario", "idAluno").findFirst().orElse(null);
        if (usuario == null) return erro("Usuário não encontrado.");
        LocalDateTime now = LocalDateTime.now();
        String hoje = now.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), hora = now.format(DateTimeFormatter.ofPattern("HH:mm"));
        String solicitante = s(usuario, "nome_responsavel").isEmpty() ? s(usuario, "Nome") : s(usuario, "nome_responsavel");
        String dias = s(titulo, "DiasEntrega");
        JsonObject processo = new JsonObject();
        for (String k : List.of("mat_usuario_andamento", "Usuario", "destino", "Data_Andamento", "Data_Anterior", "Hora_Anterior", "Parcela", "motivo", "resultado_processo"))
            processo.addProperty(k, "");
        processo.addProperty("codigoEmpresa", s(titulo, "codigoEmpresa"));
        processo.addProperty("idAluno", r.get("idAluno"));
        processo.addProperty("UsuarioSituacao", solicitante);
        processo.addProperty("origem", "APP");
        processo.addProperty("tipo", "Requerimento");
        processo.addProperty("Data_Entrega", now.plusDays(toLong(dias)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        processo.addProperty("Data_Entrada", hoje);
        processo.addProperty("Hora", hora);
        processo.addProperty("Assunto_Processo", r.get("assunto"));
        processo.addProperty("Descricao", s(titulo, "Descricao"));
        processo.addProperty("Solicitante", solicitante);
        processo.addProperty("Situacao", "1");
        processo.addProperty("NumeroAndamento", "1");
        processo.addProperty("status_processo", "ABERTO");
        processo.addProperty("Data_Ordenacao", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        processo.addProperty("dataDiferencaEntrega", "faltam " + dias + " dias");
        processo.addProperty("dataDiferencaEntrada", "hoje");
        processo.addProperty("var_sit", "Aberto");
        processo.addProperty("bk", "info");
        String numero = s(insert("processos", "Numero", processo), "Numero");
        JsonObject abertura = new JsonObject();
        for (String k : List.of("codigoEmpresa", "Numero", "Assunto_Processo", "Descricao", "Solicitante", "UsuarioSituacao", "Data_Entrada", "Hora"))
            abertura.add(k, processo.get(k));
        for (String k : List.of("destino", "NumeroOrigem", "Parcela", "motivo")) abertura.addProperty(k, "");
        abertura.addProperty("NumeroAndamento", "1");
        abertura.addProperty("tipo", "Abertura");
        abertura.addProperty("Data", hoje);
        abertura.addProperty("ResultadoAndamento", "Processo aberto pelo aplicativo");
        abertura.addProperty("Observacao", r.get("observacao"));
        abertura.addProperty("idUsuario", r.get("idUsuario"));
        abertura.addProperty("Valor", s(titulo, "Valor"));
        table("andamentos").add(abertura);
        return ok("Processo " + numero + " cadastrado.");
    }
}
