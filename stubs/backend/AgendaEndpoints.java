/*
 * Stand-in endpoints (see BackendServer.java) of the exam schedule and the video lessons, read from
 * the tables roteiros_provas and foruns (seed.json, seed-agenda.json).
 */
public class AgendaEndpoints {
    static {
        // AppConfig.ROTEIRO_URL: the student's whole exam schedule of the period (RoteiroProvas).
        BackendServer.route(r -> BackendServer.list(r, BackendServer.match(r, "roteiros_provas", "codigoEmpresa", "idAluno", "idPeriodo")),
                "/portal_novo/provas_mobile/getRoteiroProvas");
        // VideoAulas: the student's forums of every type in the period; the app keeps type "V".
        BackendServer.route(r -> BackendServer.list(r, BackendServer.match(r, "foruns", "codigoEmpresa", "idAluno", "idPeriodo")),
                "/app_novo/foruns_mobile/getForuns");
    }
}
