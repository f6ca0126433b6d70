package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Forum
import br.com.garvalin.estudecades.data.source.local.ForumDao
import br.com.garvalin.estudecades.data.source.remote.ForumApi
import com.orm.d_2
import q8.i_2
import s8.a_2

class ForumRepository {

    fun getByAlunoPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String, tipo: String): i_2<List<Forum>> {

        // ForumDao is queried for the fallback argument while this chain is built, before the
        // remote call runs.
        return ForumApi.getbyAlunoPeriodo(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
                i_2.e(
                        ForumDao.getByAlunoPeriodo(idAluno, idPeriodo, tipo)
                ))
                .d { list ->
                    ForumDao.deleteByAlunoPeriodo(idAluno, idPeriodo)
                    d_2.updateInTx(list as MutableCollection<*>?)
                    // Re-read filtered by tipo, although the delete above clears every tipo for
                    // this student and period.
                    i_2.e(
                            ForumDao.getByAlunoPeriodo(idAluno, idPeriodo, tipo)
                    )

                }.l(f9.a_2.a()).f(a_2.a())

    }

}
