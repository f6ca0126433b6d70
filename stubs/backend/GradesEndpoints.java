/*
 * Stand-in endpoints (development and tests) of the report card and the class ranking, answered from
 * seed.json's notas and seed-grades.json: tipos_boletim (the boletim type of each course),
 * colunas_boletim (the grade columns of a course's bimester, in order) and conceitos (a student's
 * concept rows for the year, Conceito<k> holding bimester k's concept, or 2k-1 and 2k when there are 8).
 */

import com.google.gson.*;

import java.util.*;
import java.util.stream.*;

import static java.util.stream.Collectors.toList;

public class GradesEndpoints extends BackendServer {

    static {
        route(GradesEndpoints::tipoBoletim, "/notas_mobile/getTipoBoletim");
        route(GradesEndpoints::rank, "/app/rank/getRank");
    }

    /**
     * codigoEmpresa, idAluno, idPeriodo, idBimestre -> the ok() envelope plus tipoBoletim and
     * nomeColunas: NOTA gives the student's notas rows with the bimester's columns of the course;
     * CONCEITO gives the concept rows graded in that bimester, with boletim = the bimester.
     */
    static Object tipoBoletim(Req r) {
        JsonObject aluno = match(r, "usuarios", "codigoEmpresa", "idAluno", "idPeriodo").findFirst().orElse(null);
        if (aluno == null) return erro("Aluno não encontrado neste período.");
        String curso = s(aluno, "idCurso"), bimestre = r.get("idBimestre");
        String tipo = where("tipos_boletim", "codigoEmpresa", s(aluno, "codigoEmpresa"), "idCurso", curso)
                .map(t -> s(t, "tipoBoletim")).findFirst().orElse("NOTA");
        List<JsonObject> colunas = where("colunas_boletim", "codigoEmpresa", s(aluno, "codigoEmpresa"), "idCurso", curso, "bimestre", bimestre)
                .collect(toList());
        Stream<JsonObject> rows;
        if (tipo.equals("CONCEITO")) {
            rows = match(r, "conceitos", "codigoEmpresa", "idAluno", "idPeriodo").map(c -> {
                int k = (int) toDouble(bimestre), n = s(c, "qtdConceitos").equals("8") ? 2 * k - 1 : k;
                JsonObject o = c.deepCopy();
                o.addProperty("boletim", bimestre);
                return s(c, "Conceito" + n).isEmpty() ? null : o;
            }).filter(Objects::nonNull);
        } else if (colunas.isEmpty()) {
            return erro("As notas do " + bimestre + "º bimestre ainda não foram lançadas.");
        } else rows = match(r, "notas", "codigoEmpresa", "idAluno", "idPeriodo");
        JsonArray reply = ok(array(rows));
        reply.get(0).getAsJsonObject().addProperty("tipoBoletim", tipo);
        reply.get(0).getAsJsonObject().add("nomeColunas", array(colunas.stream()));
        return reply;
    }

    /**
     * codigoEmpresa, idAluno, idPeriodo -> one row per subject of the student's notas:
     * {Disciplina, classificacao}, the position of its MediaFinal among the class (same turma and period).
     */
    static Object rank(Req r) {
        if (company(r) == null) return erro("Instituição não encontrada.");
        return ok(match(r, "notas", "codigoEmpresa", "idAluno", "idPeriodo").map(n -> {
            double media = toDouble(s(n, "MediaFinal"));
            long acima = where("notas", "codigoEmpresa", s(n, "codigoEmpresa"), "idPeriodo", s(n, "idPeriodo"), "turma", s(n, "turma"),
                    "iddisciplina", s(n, "iddisciplina")).filter(o -> toDouble(s(o, "MediaFinal")) > media).count();
            JsonObject o = new JsonObject();
            o.addProperty("Disciplina", s(n, "disciplina"));
            o.addProperty("classificacao", String.valueOf(acima + 1));
            return o;
        }).collect(toList()));
    }

    static double toDouble(String v) {
        try { return Double.parseDouble(v.replace(',', '.')); } catch (NumberFormatException e) { return 0; }
    }
}
