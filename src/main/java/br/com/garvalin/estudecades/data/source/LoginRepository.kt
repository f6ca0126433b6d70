/*
 * Sends a token for a user of a codigoEmpresa through LoginApi, running the call on the io
 * scheduler and delivering its String reply on the main thread.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.source.remote.LoginApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class LoginRepository {

    fun sendToken(codigoEmpresa: String, idUsuario: String, token: String): Single<String> {
        return LoginApi.sendToken(codigoEmpresa, idUsuario, token)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
    }
}
