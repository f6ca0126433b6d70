/*
 * Fetches class schedules for an aluno and periodo from HorarioApi, swaps them into the local
 * store for that pair, and emits the stored rows, working on io and delivering on the main thread.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Horario
import br.com.garvalin.estudecades.data.source.local.HorarioDao
import br.com.garvalin.estudecades.data.source.remote.HorarioApi
import com.orm.SugarRecord
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class HorarioRepository {

    fun getByAlunoPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String, responsavelLogado: String, cpfResponsavel: String): Single<List<Horario>> {

        // Because the fallback sits before flatMap, a failed request sends the stored rows through
        // the same delete, save and re-read as a fresh response.
        return HorarioApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).onErrorResumeNext(
            Single.just(
                HorarioDao.getByAlunoPeriodo(idAluno, idPeriodo)
            ))
            .flatMap { list ->
                HorarioDao.deleteByAlunoPeriodo(idAluno, idPeriodo)
                SugarRecord.saveInTx(list)
                Single.just(
                    HorarioDao.getByAlunoPeriodo(idAluno, idPeriodo)
                )

            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

}
