/*
 * Forwards Horario list requests for a student's period to getHorarios through RemoteDataSource
 * and adds no scheduler, so callers choose the threads.
 */
package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Horario
import io.reactivex.Single

/**
 * Class mapper with all the endpoints involving [Horario] entity.
 */
object HorarioApi {
    @JvmStatic
    fun getAll(codigoEmpresa: String, idAluno: String, idPeriodo: String, responsavelLogado: String, cpfResponsavel: String): Single<List<Horario>> =
        RemoteDataSource.service.getHorarios(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
}
