/*
 * Loads lessons from the remote API, replaces the matching rows in the local Sugar ORM store and
 * returns what the store holds afterwards. When the API call fails, the stored rows are used
 * instead and still pass through the same delete-and-save step.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Aula
import br.com.garvalin.estudecades.data.source.local.AulaDao
import br.com.garvalin.estudecades.data.source.remote.AulaApi

import com.orm.SugarRecord

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AulaRepository {

    fun get(
        codigoEmpresa: String,
        idAluno: String,
        matricula: String,
        idPeriodo: String,
        idAula: String
    ): Single<List<Aula>> {

        // The fallback query inside Single.just runs when this method is called, on the caller's
        // thread, not when the API fails.
        return AulaApi.get(codigoEmpresa, idAluno, matricula, idPeriodo, idAula)
            .onErrorResumeNext(Single.just(AulaDao.findListaByIdAula(idAula)))
            .flatMap { aulas ->
                AulaDao.deleteByIdAula(idAula)
                // Deleting first leaves the store holding exactly the fetched list for this lesson
                // id; updateInTx then writes all rows in one transaction.
                SugarRecord.updateInTx(aulas)
                Single.just(AulaDao.findListaByIdAula(idAula))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    fun getByIntervaloData(
        codigoEmpresa: String,
        idAluno: String,
        matricula: String,
        idPeriodo: String,
        dataInicial: String,
        dataFinal: String,
        nomeDisciplina: String
    ): Single<List<Aula>> {

        // nomeDisciplina only filters the local query; the API fetch and the delete cover every
        // lesson in the date range.
        return AulaApi.getByIntervaloData(codigoEmpresa, idAluno, matricula, idPeriodo, dataInicial, dataFinal)
            .onErrorResumeNext(Single.just(AulaDao.getByIntervaloData(idAluno, idPeriodo, dataInicial, dataFinal, nomeDisciplina)))
            .flatMap { aulas ->
                AulaDao.deleteByIntervaloData(idAluno, idPeriodo, dataInicial, dataFinal)
                SugarRecord.updateInTx(aulas)
                Single.just(AulaDao.getByIntervaloData(idAluno, idPeriodo, dataInicial, dataFinal, nomeDisciplina))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

}
