/*
 * Fetches the list of Ocorrencia items by passing all five arguments, unchanged and in the same
 * order, to the shared RemoteDataSource service.
 */
package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Ocorrencia

import io.reactivex.Single

/**
 * Class mapper with all the endpoints involving [Ocorrencia] entity.
 */
object OcorrenciaApi {
    @JvmStatic
    fun getAll(
        codigoEmpresa: String,
        idAluno: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String
    ): Single<List<Ocorrencia>> {
        // The request is sent only on subscription.
        return RemoteDataSource.service.getOcorrencias(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
    }
}
