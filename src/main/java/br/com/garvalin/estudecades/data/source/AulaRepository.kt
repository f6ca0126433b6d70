package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Aula
import br.com.garvalin.estudecades.data.source.local.AulaDao
import br.com.garvalin.estudecades.data.source.remote.AulaApi

import com.orm.d_2

import q8.i_2

class AulaRepository {

    fun get(
        codigoEmpresa: String,
        idAluno: String,
        matricula: String,
        idPeriodo: String,
        idAula: String
    ): i_2<List<Aula>> {

        // The result is always re-read from AulaDao, so callers get the stored rows rather than
        // the raw API list.
        return AulaApi.get(codigoEmpresa, idAluno, matricula, idPeriodo, idAula)
            .g(i_2.e(AulaDao.findListaByIdAula(idAula)))
            .d{ aulas ->
                AulaDao.deleteByIdAula(idAula)
                d_2.updateInTx(aulas)
                i_2.e(AulaDao.findListaByIdAula(idAula))
            }
            .l(f9.a_2.a())
            .f(s8.a_2.a())

    }

    fun getByIntervaloData(
        codigoEmpresa: String,
        idAluno: String,
        matricula: String,
        idPeriodo: String,
        dataInicial: String,
        dataFinal: String,
        nomeDisciplina: String
    ): i_2<List<Aula>> {

        return AulaApi.getByIntervaloData(codigoEmpresa, idAluno, matricula, idPeriodo, dataInicial, dataFinal)
            .g(i_2.e(AulaDao.getByIntervaloData(idAluno, idPeriodo, dataInicial, dataFinal, nomeDisciplina)))
            .d{ aulas ->
                AulaDao.deleteByIntervaloData(idAluno, idPeriodo, dataInicial, dataFinal)
                d_2.updateInTx(aulas)
                i_2.e(AulaDao.getByIntervaloData(idAluno, idPeriodo, dataInicial, dataFinal, nomeDisciplina))
            }
            .l(f9.a_2.a())
            .f(s8.a_2.a())

    }

}
