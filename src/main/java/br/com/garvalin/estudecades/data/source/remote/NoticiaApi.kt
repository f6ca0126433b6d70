/*
 * Fetches the list of Noticia items for one student and period by printing every argument to
 * standard output and then passing them unchanged to the shared service in RemoteDataSource.
 */
package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Noticia

import io.reactivex.Single

/**
 * Class mapper with all the endpoints involving [Noticia] entity.
 */
object NoticiaApi {
    @JvmStatic
    fun getAll(
        codigoEmpresa: String,
        idAluno: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String
    ): Single<List<Noticia>> {
        println("codigoEmpresa: ${codigoEmpresa}")
        println("idAluno: ${idAluno}")
        println("idPeriodo: ${idPeriodo}")
        println("responsavelLogado: ${responsavelLogado}")
        println("cpfResponsavel: ${cpfResponsavel}")

        // The returned Single sends the request only when something subscribes to it.
        return RemoteDataSource.service.getNoticias(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
    }
}
