/*
 * Builds the student's feed from news, occurrences and turnstile records, either by refreshing
 * each source through its repository or by reading the three local tables directly. Both methods
 * zip the three lists into one FeedType list, subscribe on the IO scheduler and deliver on the
 * Android main thread.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Catraca
import br.com.garvalin.estudecades.data.FeedType
import br.com.garvalin.estudecades.data.Noticia
import br.com.garvalin.estudecades.data.Ocorrencia
import br.com.garvalin.estudecades.data.source.local.CatracaDao
import br.com.garvalin.estudecades.data.source.local.NoticiaDao
import br.com.garvalin.estudecades.data.source.local.OcorrenciaDao

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedRepostiroty {

    fun getFeedFromApi(
        codigoEmpresa: String,
        idAluno: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String
    ): Single<List<FeedType>> {

        // Each repository already ends on the main thread; observeOn(Schedulers.io()) moves every
        // emission back to IO so the merge runs off the main thread, and zip fails if any of the
        // three fails.
        return Single.zip<List<Noticia>, List<Ocorrencia>, List<Catraca>, List<FeedType>>(
            NoticiaRepository().getByPeriodo(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .observeOn(Schedulers.io()),
            OcorrenciaRepository().getByPeriodo(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .observeOn(Schedulers.io()),
            CatracaRepository().getByPeriodo(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .observeOn(Schedulers.io()))
        { noticias, ocorrencias , catracas ->

            val list = ArrayList<FeedType>()
            // Order is news, then occurrences, then turnstile records, with no sorting.
            list.addAll(noticias)
            list.addAll(ocorrencias)
            list.addAll(catracas)
            list

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * The three DAO queries run inside Single.just when this method is called, on the caller's
     * thread, so subscribeOn does not move them to IO.
     */
    fun getFeedFromDB(idPeriodo: String): Single<List<FeedType>> {
        return Single.zip<List<Noticia>, List<Ocorrencia>, List<Catraca>, List<FeedType>>(
            Single.just(NoticiaDao.getByPeriodo(idPeriodo)).observeOn(Schedulers.io()),
            Single.just(OcorrenciaDao.getByPeriodo(idPeriodo)).observeOn(Schedulers.io()),
            Single.just(CatracaDao.getByPeriodo(idPeriodo)).observeOn(Schedulers.io()))
        { noticias, ocorrencias , catracas ->
            val list = ArrayList<FeedType>()
            list.addAll(noticias)
            list.addAll(ocorrencias)
            list.addAll(catracas)
            list

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

}
