package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Nota
import io.reactivex.Single

/**
 * Class mapper with all the endpoints involving [Nota] entity.
 */
object NotasApi {
    @JvmStatic
    fun getNotas(codigoEmpresa: String, idAluno: String, idPeriodo: String): Single<List<Nota>> =
        RemoteDataSource.service.getNotas(codigoEmpresa, idAluno, idPeriodo)
}
