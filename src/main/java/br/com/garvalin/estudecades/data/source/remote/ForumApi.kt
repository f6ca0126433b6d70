/*
 * Forwards forum list requests for a student's period to getForuns through RemoteDataSource and
 * adds no scheduler, so callers choose the threads.
 */
package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Forum
import io.reactivex.Single

/**
 * Class mapper with all the endpoints involving [Forum] entity.
 */
object ForumApi {
    @JvmStatic
    fun getbyAlunoPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String, responsavelLogado: String, cpfResponsavel: String): Single<List<Forum>> =
        RemoteDataSource.service.getForuns(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
}
