package config;

/**
 * Settings of the app's HTTP calls (loopj client: user agent, basic auth, timeout in ms) and the
 * server URLs that callers do not write themselves.
 */
public class AppConfig {

    /** Logs the parameters of the requests. */
    public static final boolean DEBUG = false;

    public static final int TIMEOUT = 30000;
    public static final String USER_AGENT = "EstudeCades Android";
    public static final String AUTH_USER = "estudecades";
    public static final String AUTH_PASSWORD = "estudecades";

    /** The institution type whose EAD pages are on the fixed host (MenuGridAdapter). */
    public static final String tipoInstituicao = "geducaPadrao";
    public static final String urlLoginInstituicao = "https://www.aluno.escola.example/login/instituicao/";

    public static final String PROCESSOS_URL = "https://school-portal.example/portal_novo/processos_mobile/getProcessos";
    public static final String ANDAMENTOS_PATH = "https://school-portal.example/portal_novo/processos_mobile/getAndamentos";
    public static final String ARQUIVOS_PATH = "https://school-portal.example/portal_novo/processos_mobile/getArquivos";
    public static final String urlTitulos = "https://school-portal.example/portal_novo/processos_mobile/getTitulos";
    public static final String urlNovoProcesso = "https://school-portal.example/portal_novo/processos_mobile/novoProcesso";
    public static final String ROTEIRO_URL = "https://school-portal.example/portal_novo/provas_mobile/getRoteiroProvas";
}
