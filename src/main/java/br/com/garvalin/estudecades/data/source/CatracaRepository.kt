package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Catraca
import br.com.garvalin.estudecades.data.source.local.CatracaDao
import br.com.garvalin.estudecades.data.source.remote.CatracaApi

import com.orm.d_2

import q8.i_2

class CatracaRepository {

    fun getByIntervalo(
        codigoEmpresa: String,
        idAluno: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String,
        dataInicial: String,
        dataFinal: String
    ): i_2<List<Catraca>> {

        // The API call takes no dates. The date range limits only the local delete and the
        // re-read, both keyed by idAluno.
        return CatracaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
            .g(i_2.e(CatracaDao.getByAlunoIntervalo(idAluno, dataInicial, dataFinal)))
            .d{ catracas ->
                CatracaDao.deleteByAlunoIntervalo(idAluno, dataInicial, dataFinal)
                d_2.updateInTx(catracas)
                i_2.e(CatracaDao.getByAlunoIntervalo(idAluno, dataInicial, dataFinal))
            }
            .l(f9.a_2.a())
            .f(s8.a_2.a())

    }

    fun getByPeriodo(
        codigoEmpresa: String,
        idAluno: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String
    ): i_2<List<Catraca>> {

        // The local delete and the re-read are keyed by idPeriodo alone. Stored rows of any
        // student in that period are removed.
        return CatracaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
            .g(i_2.e(CatracaDao.getByPeriodo(idPeriodo)))
            .d{ catracas ->
                CatracaDao.deleteByPeriodo(idPeriodo)
                d_2.updateInTx(catracas)
                i_2.e(CatracaDao.getByPeriodo(idPeriodo))
            }
            .l(f9.a_2.a())
            .f(s8.a_2.a())

    }

}
