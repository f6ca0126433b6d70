/*
 * Fetches grades for an aluno and periodo straight from NotasApi, with no local copy or fallback,
 * so a failed request reaches the subscriber as an error; work runs on io and results arrive on
 * the main thread.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Nota
import br.com.garvalin.estudecades.data.source.remote.NotasApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class NotasRepository {

    fun getNotas(codigoEmpresa: String, idAluno: String, idPeriodo: String): Single<List<Nota>> {

        return NotasApi.getNotas(codigoEmpresa, idAluno, idPeriodo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

}
