package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Horario
import br.com.garvalin.estudecades.data.source.local.HorarioDao
import br.com.garvalin.estudecades.data.source.remote.HorarioApi
import com.orm.d_2
import q8.i_2
import s8.a_2

class HorarioRepository {

    fun getByAlunoPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String, responsavelLogado: String, cpfResponsavel: String): i_2<List<Horario>> {

        // The fallback argument is read from HorarioDao when this chain is built, before any
        // remote data arrives.
        return HorarioApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
            i_2.e(
                HorarioDao.getByAlunoPeriodo(idAluno, idPeriodo)
            ))
            .d { list ->
                HorarioDao.deleteByAlunoPeriodo(idAluno, idPeriodo)
                // The delete just above runs first, so rows absent from the new response don't
                // survive.
                d_2.saveInTx(list as MutableCollection<*>?)
                i_2.e(
                    HorarioDao.getByAlunoPeriodo(idAluno, idPeriodo)
                )

            }.l(f9.a_2.a()).f(a_2.a())

    }

}
