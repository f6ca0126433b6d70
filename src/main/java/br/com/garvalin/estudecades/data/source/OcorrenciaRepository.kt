package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Ocorrencia
import br.com.garvalin.estudecades.data.source.local.OcorrenciaDao
import br.com.garvalin.estudecades.data.source.remote.OcorrenciaApi
import com.orm.d_2
import q8.i_2
import s8.a_2

class OcorrenciaRepository {

    fun get(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String, idOcorrencia: String): i_2<List<Ocorrencia>> {

        // The fetched list covers the whole student and period, yet only rows with idOcorrencia
        // are deleted first and read back.
        return OcorrenciaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
                i_2.e(
                        OcorrenciaDao.getByIdOcorrencia(idOcorrencia)
                ))
                .d { list ->
                    OcorrenciaDao.deleteByIdOcorrencia(idOcorrencia)
                    d_2.updateInTx(list as MutableCollection<*>?)
                    i_2.e(
                            OcorrenciaDao.getByIdOcorrencia(idOcorrencia)
                    )

                }.l(f9.a_2.a()).f(a_2.a())

    }

    fun getByBimestre(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String, bimestre: String): i_2<MutableList<Ocorrencia?>?> {

        // Here the DAO list is passed and returned directly, not wrapped by i_2.e, which is why
        // the result type is a nullable list.
        return OcorrenciaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
                OcorrenciaDao.getByBimestre(idAluno, idPeriodo, bimestre)
        ).d { list ->
                    OcorrenciaDao.deleteByBimestre(idAluno, idPeriodo, bimestre)
                    d_2.updateInTx(list as MutableCollection<*>?)
                    OcorrenciaDao.getByBimestre(idAluno, idPeriodo, bimestre)
                }.l(f9.a_2.a()).f(a_2.a())

    }

    fun getByPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String): i_2<List<Ocorrencia>?> {

        // Delete and re-read are scoped by idPeriodo only; idAluno reaches just the remote
        // request.
        return OcorrenciaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
                i_2.e(
                        OcorrenciaDao.getByPeriodo(idPeriodo)
                ))
                .d { list ->
                    OcorrenciaDao.deleteByPeriodo(idPeriodo)
                    d_2.updateInTx(list as MutableCollection<*>?)
                    i_2.e(
                            OcorrenciaDao.getByPeriodo(idPeriodo)
                    )

                }.l(f9.a_2.a()).f(a_2.a())

    }

}
