/*
 * Loads an aluno's forum entries for a periodo from ForumApi, replaces the stored rows for that
 * pair, and returns the locally read list filtered by tipo, with io work and delivery on the main
 * thread.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Forum
import br.com.garvalin.estudecades.data.source.local.ForumDao
import br.com.garvalin.estudecades.data.source.remote.ForumApi
import com.orm.SugarRecord
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ForumRepository {

    fun getByAlunoPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String, tipo: String): Single<List<Forum>> {

        // The caller always gets the re-read from ForumDao, never the response list itself, so the
        // tipo filter applies to fresh data as well.
        return ForumApi.getbyAlunoPeriodo(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).onErrorResumeNext(
                Single.just(
                        ForumDao.getByAlunoPeriodo(idAluno, idPeriodo, tipo)
                ))
                .flatMap { list ->
                    ForumDao.deleteByAlunoPeriodo(idAluno, idPeriodo)
                    // This runs for the fallback list too, because onErrorResumeNext sits before
                    // flatMap.
                    SugarRecord.updateInTx(list)
                    Single.just(
                            ForumDao.getByAlunoPeriodo(idAluno, idPeriodo, tipo)
                    )

                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

}
