/*
 * Loads an aluno's ocorrencias for a periodo from OcorrenciaApi, rewrites part of the local store
 * with them, and then answers from an OcorrenciaDao query chosen by id, bimestre or periodo. In
 * every method onErrorResumeNext comes before flatMap, so after a failed request the stored rows
 * for the same key pass through the delete, write and re-read. Work runs on io and results arrive
 * on the main thread.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Ocorrencia
import br.com.garvalin.estudecades.data.source.local.OcorrenciaDao
import br.com.garvalin.estudecades.data.source.remote.OcorrenciaApi
import com.orm.SugarRecord
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class OcorrenciaRepository {

    fun get(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String, idOcorrencia: String): Single<List<Ocorrencia>> {

        return OcorrenciaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).onErrorResumeNext(
                Single.just(
                        OcorrenciaDao.getByIdOcorrencia(idOcorrencia)
                ))
                .flatMap { list ->
                    OcorrenciaDao.deleteByIdOcorrencia(idOcorrencia)
                    // Only the row for idOcorrencia is deleted first, yet the whole response is
                    // written, so rows for other ids are written too.
                    SugarRecord.updateInTx(list)
                    Single.just(
                            OcorrenciaDao.getByIdOcorrencia(idOcorrencia)
                    )

                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    fun getByBimestre(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String, bimestre: String): Single<MutableList<Ocorrencia?>?> {

        // Here the DAO already returns a Single, so it is passed and returned without Single.just;
        // its type is why the result type is a nullable list.
        return OcorrenciaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).onErrorResumeNext(
                OcorrenciaDao.getByBimestre(idAluno, idPeriodo, bimestre)
        ).flatMap { list ->
                    OcorrenciaDao.deleteByBimestre(idAluno, idPeriodo, bimestre)
                    // The delete is narrowed to this aluno, periodo and bimestre, while the write
                    // takes the full response for the periodo.
                    SugarRecord.updateInTx(list)
                    OcorrenciaDao.getByBimestre(idAluno, idPeriodo, bimestre)
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    fun getByPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String): Single<List<Ocorrencia>?> {

        return OcorrenciaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).onErrorResumeNext(
                Single.just(
                        OcorrenciaDao.getByPeriodo(idPeriodo)
                ))
                .flatMap { list ->
                    OcorrenciaDao.deleteByPeriodo(idPeriodo)
                    // Both the delete and the read-back receive only idPeriodo, so nothing in this
                    // method narrows the stored or returned rows to idAluno.
                    SugarRecord.updateInTx(list)
                    Single.just(
                            OcorrenciaDao.getByPeriodo(idPeriodo)
                    )

                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

}
