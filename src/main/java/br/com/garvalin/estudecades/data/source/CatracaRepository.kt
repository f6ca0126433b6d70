/*
 * Fetches turnstile records from the API, stores them through Sugar ORM and returns a slice
 * re-read from the store. Both methods make the same API call and differ only in which stored rows
 * they delete and read back; on API failure the stored slice is reused.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Catraca
import br.com.garvalin.estudecades.data.source.local.CatracaDao
import br.com.garvalin.estudecades.data.source.remote.CatracaApi

import com.orm.SugarRecord

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CatracaRepository {

    fun getByIntervalo(
        codigoEmpresa: String,
        idAluno: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String,
        dataInicial: String,
        dataFinal: String
    ): Single<List<Catraca>> {

        // getAll takes no dates, so the range only shapes the local delete and the final read.
        return CatracaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
            .onErrorResumeNext(Single.just(CatracaDao.getByAlunoIntervalo(idAluno, dataInicial, dataFinal)))
            .flatMap { catracas ->
                CatracaDao.deleteByAlunoIntervalo(idAluno, dataInicial, dataFinal)
                // Every fetched record is saved, including those outside the range that were not
                // deleted first, yet only in-range rows are returned.
                SugarRecord.updateInTx(catracas)
                Single.just(CatracaDao.getByAlunoIntervalo(idAluno, dataInicial, dataFinal))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    fun getByPeriodo(
        codigoEmpresa: String,
        idAluno: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String
    ): Single<List<Catraca>> {

        // Delete and read are keyed by idPeriodo alone, while the fetch also depends on idAluno
        // and the guardian fields.
        return CatracaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
            .onErrorResumeNext(Single.just(CatracaDao.getByPeriodo(idPeriodo)))
            .flatMap { catracas ->
                CatracaDao.deleteByPeriodo(idPeriodo)
                SugarRecord.updateInTx(catracas)
                Single.just(CatracaDao.getByPeriodo(idPeriodo))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

}
