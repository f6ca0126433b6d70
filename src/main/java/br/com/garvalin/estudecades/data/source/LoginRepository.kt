package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.source.remote.LoginApi
import q8.i_2
import s8.a_2

class LoginRepository {

    fun sendToken(codigoEmpresa: String, idUsuario: String, token: String): i_2<String> {
        // Nothing is stored locally; the remote result is returned as is.
        return LoginApi.sendToken(codigoEmpresa, idUsuario, token)
        .l(f9.a_2.a())
        .f(a_2.a())
    }
}
