/*
 * Passes lesson requests straight to the service behind RemoteDataSource, either for one lesson by
 * idAula or for every lesson between two dates. It adds no scheduler, so callers choose the
 * threads.
 */
package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Aula
import io.reactivex.Single

/**
 * Class mapper with all the endpoints involving [Aula] entity.
 */
object AulaApi {
    /**
     * Returns a list even though it asks for a single idAula.
     */
    @JvmStatic
    fun get(codigoEmpresa: String, idAluno: String, matricula: String, idPeriodo: String, idAula: String): Single<List<Aula>> =
        RemoteDataSource.service.getAula(codigoEmpresa, idAluno, matricula, idPeriodo, idAula)

    /** Dates as 'yyyy-MM-dd'. */
    @JvmStatic
    fun getByIntervaloData(codigoEmpresa: String, idAluno: String, matricula: String, idPeriodo: String, dataInicial: String, dataFinal: String): Single<List<Aula>> =
        RemoteDataSource.service.getAulasIntervalo(codigoEmpresa, idAluno, matricula, idPeriodo, dataInicial, dataFinal)
}
