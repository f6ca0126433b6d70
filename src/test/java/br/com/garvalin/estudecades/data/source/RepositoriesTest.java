/*
 * Calls each data repository the way a screen would and checks three things: the rows the backend
 * returns, the copies kept in local storage, and what happens on error. Every repository call
 * returns an RxJava Single. `await` subscribes to it and pumps the Robolectric main looper until a
 * value or an error lands, and `rows` turns an error into a test failure. The third test fetches
 * first so that storage already holds rows when later calls get the backend's error envelope.
 */
package br.com.garvalin.estudecades.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.garvalin.estudecades.data.AgendaType;
import br.com.garvalin.estudecades.data.Aula;
import br.com.garvalin.estudecades.data.Catraca;
import br.com.garvalin.estudecades.data.FeedType;
import br.com.garvalin.estudecades.data.GetRoteiroProvasItem;
import br.com.garvalin.estudecades.data.Horario;
import br.com.garvalin.estudecades.data.Noticia;
import br.com.garvalin.estudecades.data.Ocorrencia;
import br.com.garvalin.estudecades.data.RoteiroProva;
import br.com.garvalin.estudecades.data.source.local.MenuDao;
import br.com.garvalin.estudecades.data.source.remote.ResponseErrorException;
import io.reactivex.Single;

/** The repositories as the screens call them, against the stand-in backend (seed student 1001, period 32). */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    /**
     * Company code passed as the first argument of every repository call here. The third test puts
     * 9999 in its place and gets the institution-not-found error back.
     */
    static final String EMPRESA = "Zk3Q9xW2pL7vR4tN";

    /** Subscribes as the screens do and idles the main looper until the result (or error) arrives. */
    static Object await(Single<?> single) throws InterruptedException {
        // Both subscribe callbacks write into this one reference, so it ends up holding either the
        // success value or the Throwable. Null means nothing has arrived yet.
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        // The loop is bounded at 1500 rounds of 10 ms, about 15 seconds, so a Single that never
        // emits makes await return null instead of hanging the test.
        for (int i = 0; i < 1500 && result.get() == null; i++) {
            // Idling runs whatever the repository posted to the main looper, which is where the
            // subscribe callbacks get their result.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns the emitted value, the error, or null if the loop ran out.
        return result.get();
    }

    /**
     * The unchecked cast lets a Single of a list of a subtype come back as List<T>. A timeout
     * passes through as null, and the caller's first access then fails.
     */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Single<? extends List<? extends T>> single) throws InterruptedException {
        Object result = await(single);
        // Wrapping the Throwable in an AssertionError keeps the repository's own error and message
        // in the failure report.
        if (result instanceof Throwable) throw new AssertionError(result);
        return (List<T>) result;
    }

    @Test
    public void feedComesFromTheStandInAndIsStored() throws Exception {
        // Feed for student 1001, period 32. The twelve titles fix the order the repository
        // returns: notices, lessons, exams, occurrences, then turnstile entries.
        List<FeedType> feed = rows(new FeedRepostiroty().getFeedFromApi(EMPRESA, "1001", "32", "0", ""));

        List<String> titles = new ArrayList<>();
        for (FeedType item : feed) titles.add(item.getFeedTitulo());
        assertEquals(Arrays.asList("Reunião de pais", "Festa da primavera", "Troca de horário de quinta",
                "Aula extra de Matemática", "Prova de Matemática", "Prova de Português",
                "Esqueceu o material", "Conversa durante a explicação", "Tarefa não entregue",
                "Entrada", "Saída", "Entrada"), titles);
        // Index 9 is the first turnstile entry. Its date keeps the backend's date-time text
        // unchanged.
        assertEquals("2025-03-10 07:15:02", feed.get(9).getFeedData());
        // Reading storage back by period alone must give a list equal, element by element, to the
        // fetched one, so the fetch is also a write.
        assertEquals(feed, rows(new FeedRepostiroty().getFeedFromDB("32")));
    }

    @Test
    public void listScreensGetTheStudentsRowsFilteredAndStored() throws Exception {
        // Agenda rows come back in this order, with the notice first and then the subjects; three
        // in all.
        List<AgendaType> agenda = rows(new AgendaRepository().getAgendaFromApi(EMPRESA, "1001", "20231001", "32", "0", "", "2025-03-10"));
        assertEquals(Arrays.asList("Reunião de pais", "PORTUGUÊS", "MATEMÁTICA"),
                Arrays.asList(agenda.get(0).getAgendaTitulo(), agenda.get(1).getAgendaTitulo(), agenda.get(2).getAgendaTitulo()));
        assertEquals(3, agenda.size());

        // The subject argument narrows the interval to the single science lesson.
        List<Aula> aulas = rows(new AulaRepository().getByIntervaloData(EMPRESA, "1001", "20231001", "32", "2025-03-10", "2025-03-11", "CIÊNCIAS"));
        assertEquals("Pesquisar sobre Júpiter", aulas.get(0).getTarefaCasa());
        assertEquals(1, aulas.size());

        List<Catraca> catracas = rows(new CatracaRepository().getByIntervalo(EMPRESA, "1001", "32", "0", "", "2025-03-10 00:00:00", "2025-03-10 23:59:59"));
        // Turnstile times are compact HHmmss strings, and the later entry of the day comes first.
        assertEquals(Arrays.asList("123010", "071502"), Arrays.asList(catracas.get(0).getHora(), catracas.get(1).getHora()));
        assertEquals(2, catracas.size());

        List<Horario> horarios = rows(new HorarioRepository().getByAlunoPeriodo(EMPRESA, "1001", "32", "0", ""));
        // Three timetable rows; the first row's Monday cell holds V.
        assertEquals(3, horarios.size());
        assertEquals("V", horarios.get(0).getSegunda());

        List<Ocorrencia> ocorrencias = rows(new OcorrenciaRepository().getByBimestre(EMPRESA, "1001", "32", "0", "", "1"));
        // Occurrences come back in descending id order, 7002 before 7001.
        assertEquals(Arrays.asList("7002", "7001"),
                Arrays.asList(ocorrencias.get(0).getIdOcorrenciasAcademicas(), ocorrencias.get(1).getIdOcorrenciasAcademicas()));
        assertEquals(2, ocorrencias.size());

        List<Noticia> trabalhos = rows(new NoticiaRepository().getTrabalhoByAlunoPeriodo(EMPRESA, "1001", "32", "0", ""));
        // Works also come back newest id first.
        assertEquals(Arrays.asList("9004", "9003"), Arrays.asList(trabalhos.get(0).getIdNoticia(), trabalhos.get(1).getIdNoticia()));
        assertEquals(2, trabalhos.size());

        // The explicit type witness is needed because the list element type is a wrapper. Its
        // getRetorno holds the exam lines, of which there are two.
        List<RoteiroProva> roteiro = RepositoriesTest.<GetRoteiroProvasItem>rows(new RoteiroProvasBimestreRepository()
                .getRoteiroProvasBimestre(EMPRESA, "1001", "20231001", "32", "1", "2")).get(0).getRetorno();
        assertEquals("Interpretação de texto", roteiro.get(1).getConteudo());
        assertEquals(2, roteiro.size());

        // updateMenus returns the 23 menu rows and stores them, so MenuDao can be queried right
        // afterwards. An unknown folder gives null.
        assertEquals(23, rows(new MenuRepository().updateMenus(EMPRESA)).size());
        assertEquals("1", MenuDao.getByPasta("roteiro_provas").getPermissaoMenu());
        assertNull(MenuDao.getByPasta("pasta_sem_menu"));
        // sendToken yields a plain confirmation string rather than a list, so its result goes
        // through await instead of rows.
        assertEquals("Token registrado.", await(new LoginRepository().sendToken("1042", "501", "token-1")));
    }

    @Test
    public void erroEnvelopeIsResponseErrorExceptionAndRepositoriesFallBackToStoredRows() throws Exception {
        // These two fetches only fill local storage for the fallback checks below; their results
        // are not inspected.
        rows(new FeedRepostiroty().getFeedFromApi(EMPRESA, "1001", "32", "0", ""));
        rows(new NoticiaRepository().getTrabalhoByAlunoPeriodo(EMPRESA, "1001", "32", "0", ""));

        // The backend rejects 9999. Its error envelope reaches the subscriber as
        // ResponseErrorException, carrying the server's message.
        Object erro = await(new LoginRepository().sendToken("9999", "501", "token-1"));
        assertTrue(erro instanceof ResponseErrorException);
        assertEquals("Instituição não encontrada.", ((Throwable) erro).getMessage());

        // With the same rejected code, NoticiaRepository delivers the rows stored by the earlier
        // fetch instead of the error, still in the same order.
        List<Noticia> trabalhos = rows(new NoticiaRepository().getTrabalhoByAlunoPeriodo("9999", "1001", "32", "0", ""));
        assertEquals(Arrays.asList("9004", "9003"), Arrays.asList(trabalhos.get(0).getIdNoticia(), trabalhos.get(1).getIdNoticia()));
        // The feed falls back the same way, giving all 12 stored rows.
        assertEquals(12, rows(new FeedRepostiroty().getFeedFromApi("9999", "1001", "32", "0", "")).size());
    }
}
