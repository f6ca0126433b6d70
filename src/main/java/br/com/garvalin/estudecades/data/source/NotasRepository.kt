package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Nota
import br.com.garvalin.estudecades.data.source.remote.NotasApi
import q8.i_2
import s8.a_2

class NotasRepository {

    fun getNotas(codigoEmpresa: String, idAluno: String, idPeriodo: String): i_2<List<Nota>> {

        // No local copy: the list comes only from NotasApi, with no fallback.
        return NotasApi.getNotas(codigoEmpresa, idAluno, idPeriodo).l(f9.a_2.a()).f(a_2.a())

    }

}
