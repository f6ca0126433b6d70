/*
 * Forwards requests for a student's Catraca list to getCatracas through RemoteDataSource and adds
 * no scheduler, so callers choose the threads.
 */
package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Catraca
import io.reactivex.Single

/**
 * Class mapper with all the endpoints involving [Catraca] entity.
 */
object CatracaApi {
    @JvmStatic
    fun getAll(codigoEmpresa: String, idAluno: String, idPeriodo: String, responsavelLogado: String, cpfResponsavel: String): Single<List<Catraca>> =
        RemoteDataSource.service.getCatracas(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
}
