/*
 * Serves every news-type query from one refresh pattern: each method downloads the full list for
 * an aluno and periodo from NoticiaApi, replaces all stored Noticia rows with it, and then answers
 * from a NoticiaDao query. The methods differ only in that query and in the keys they pass to it,
 * such as idNoticia, idPeriodo or a data string. Here onErrorResumeNext comes after flatMap, so a
 * failure in the request or in the delete, save or query makes the method emit the same DAO query
 * over whatever rows are stored. Work runs on io and results arrive on the main thread.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Noticia
import br.com.garvalin.estudecades.data.source.local.NoticiaDao
import br.com.garvalin.estudecades.data.source.remote.NoticiaApi
import com.orm.SugarRecord
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class NoticiaRepository {

    fun getByIdNoticia(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String, idNoticia: String): Single<List<Noticia>> {

        // The response is never returned directly; it only feeds the table rewrite, and the caller
        // sees the Noticia list the DAO picks by idNoticia and idAluno.
        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .flatMap { list ->
                    SugarRecord.deleteAll(Noticia::class.java)
                    // deleteAll clears rows of every aluno and periodo, not only this pair, so
                    // after a success the table holds just this response.
                    SugarRecord.saveInTx(list)
                    Single.just(
                            NoticiaDao.getByIdNoticia(idNoticia, idAluno)
                    )

                }.onErrorResumeNext(
                Single.just(
                        NoticiaDao.getByIdNoticia(idNoticia, idAluno)
                )).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Only idPeriodo reaches the local query; idAluno is used for the request alone, and after a
     * success the table holds only this aluno's download.
     */
    fun getByPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String): Single<List<Noticia>> {

        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .flatMap { list ->
                    SugarRecord.deleteAll(Noticia::class.java)
                    SugarRecord.saveInTx(list)
                    Single.just(
                            NoticiaDao.getByPeriodo(idPeriodo)
                    )

                }.onErrorResumeNext(
                Single.just(
                        NoticiaDao.getByPeriodo(idPeriodo)
                )).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Same refresh, answered by NoticiaDao.getTrabalhoByAlunoPeriodo for this aluno and periodo.
     */
    fun getTrabalhoByAlunoPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String): Single<List<Noticia>> {

        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .flatMap { list ->
                    SugarRecord.deleteAll(Noticia::class.java)
                    SugarRecord.saveInTx(list)
                    Single.just(
                            NoticiaDao.getTrabalhoByAlunoPeriodo(idAluno, idPeriodo)
                    )

                }.onErrorResumeNext(
                Single.just(
                        NoticiaDao.getTrabalhoByAlunoPeriodo(idAluno, idPeriodo)
                )).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Same refresh, answered by NoticiaDao.getProvas_liteByAlunoPeriodo for this aluno and
     * periodo.
     */
    fun getProvas_liteByAlunoPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String): Single<List<Noticia>> {

        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .flatMap { list ->
                    SugarRecord.deleteAll(Noticia::class.java)
                    SugarRecord.saveInTx(list)
                    Single.just(
                            NoticiaDao.getProvas_liteByAlunoPeriodo(idAluno, idPeriodo)
                    )

                }.onErrorResumeNext(
                Single.just(
                        NoticiaDao.getProvas_liteByAlunoPeriodo(idAluno, idPeriodo)
                )).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * The data string goes only to the local query, together with idAluno; idPeriodo reaches only
     * the request, so the date lookup sees this periodo's download, or the last stored rows if
     * anything failed.
     */
    fun getAgendaByData(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String, data: String): Single<List<Noticia>> {

        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .flatMap { list ->
                    SugarRecord.deleteAll(Noticia::class.java)
                    SugarRecord.saveInTx(list)
                    Single.just(
                            NoticiaDao.getAgendaByData(idAluno, data)
                    )

                }.onErrorResumeNext(
                Single.just(
                        NoticiaDao.getAgendaByData(idAluno, data)
                )).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Same refresh, answered by NoticiaDao.getTrabalhoByAlunoPeriodo_HOR for this aluno and
     * periodo.
     */
    fun getTrabalhoByAlunoPeriodo_HOR(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String): Single<List<Noticia>> {

        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .flatMap { list ->
                    SugarRecord.deleteAll(Noticia::class.java)
                    SugarRecord.saveInTx(list)
                    Single.just(
                            NoticiaDao.getTrabalhoByAlunoPeriodo_HOR(idAluno, idPeriodo)
                    )

                }.onErrorResumeNext(
                Single.just(
                        NoticiaDao.getTrabalhoByAlunoPeriodo_HOR(idAluno, idPeriodo)
                )).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

}
