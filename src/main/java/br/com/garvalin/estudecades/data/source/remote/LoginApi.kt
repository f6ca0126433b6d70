package br.com.garvalin.estudecades.data.source.remote

import io.reactivex.Single

/**
 * Class mapper with all the endpoints registering the push token.
 */
object LoginApi {
    /** Registers the push token of the user; the reply is the server's message. */
    @JvmStatic
    fun sendToken(codigoEmpresa: String, idUsuario: String, token: String): Single<String> =
        RemoteDataSource.service.sendToken(codigoEmpresa, idUsuario, token)
}
