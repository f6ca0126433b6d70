package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.ComentarioForum
import io.reactivex.Single

/**
 * Class mapper with all the endpoints involving [ComentarioForum] entity.
 */
object ComentarioForumApi {
    @JvmStatic
    fun getByForum(codigoEmpresa: String, idForum: String): Single<List<ComentarioForum>> =
        RemoteDataSource.service.getComentariosForum(codigoEmpresa, idForum)
}
