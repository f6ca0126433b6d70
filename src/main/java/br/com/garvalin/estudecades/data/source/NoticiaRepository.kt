package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Noticia
import br.com.garvalin.estudecades.data.source.local.NoticiaDao
import br.com.garvalin.estudecades.data.source.remote.NoticiaApi
import com.orm.d_2
import q8.i_2
import s8.a_2

class NoticiaRepository {

    fun getByIdNoticia(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String, idNoticia: String): i_2<List<Noticia>> {

        // The remote call fetches everything for the student and period, but only rows matching
        // idNoticia and idAluno are returned, from either source.
        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
                i_2.e(
                        NoticiaDao.getByAluno(idNoticia, idAluno)
                ))
                .d { list ->
                    d_2.deleteAll(Noticia::class.java)
                    // The delete above is given only the class, with no student or period, unlike
                    // the scoped deletes in the other repositories.
                    d_2.saveInTx(list as MutableCollection<*>?)
                    i_2.e(
                            NoticiaDao.getByAluno(idNoticia, idAluno)
                    )

                }.l(f9.a_2.a()).f(a_2.a())

    }

    fun getByPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String): i_2<List<Noticia>> {

        // Fallback and re-read filter by idPeriodo only; idAluno is used just for the remote
        // request.
        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
                i_2.e(
                        NoticiaDao.getByPeriodo(idPeriodo)
                ))
                .d { list ->
                    d_2.deleteAll(Noticia::class.java)
                    d_2.saveInTx(list as MutableCollection<*>?)
                    i_2.e(
                            NoticiaDao.getByPeriodo(idPeriodo)
                    )

                }.l(f9.a_2.a()).f(a_2.a())

    }

    fun getTrabalhoByAlunoPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String): i_2<List<Noticia>> {

        // Same remote fetch as the other methods here; only the DAO query used for the fallback
        // and the re-read differs.
        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
                i_2.e(
                        NoticiaDao.getTrabalhoByAlunoPeriodo(idAluno, idPeriodo)
                ))
                .d { list ->
                    d_2.deleteAll(Noticia::class.java)
                    d_2.saveInTx(list as MutableCollection<*>?)
                    i_2.e(
                            NoticiaDao.getTrabalhoByAlunoPeriodo(idAluno, idPeriodo)
                    )

                }.l(f9.a_2.a()).f(a_2.a())

    }

    fun getProvas_liteByAlunoPeriodo(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String): i_2<List<Noticia>> {

        // The DAO call in the argument runs while the chain is built, so the fallback reflects the
        // table before this refresh.
        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
                i_2.e(
                        NoticiaDao.getProvas_liteByAlunoPeriodo(idAluno, idPeriodo)
                ))
                .d { list ->
                    d_2.deleteAll(Noticia::class.java)
                    d_2.saveInTx(list as MutableCollection<*>?)
                    i_2.e(
                            NoticiaDao.getProvas_liteByAlunoPeriodo(idAluno, idPeriodo)
                    )

                }.l(f9.a_2.a()).f(a_2.a())

    }

    fun getAgendaByData(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String, data: String): i_2<List<Noticia>> {

        // Local reads filter by idAluno and data, not idPeriodo; the period is used only for the
        // remote request.
        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
                i_2.e(
                        NoticiaDao.getAgendaByData(idAluno, data)
                ))
                .d { list ->
                    d_2.deleteAll(Noticia::class.java)
                    d_2.saveInTx(list as MutableCollection<*>?)
                    i_2.e(
                            NoticiaDao.getAgendaByData(idAluno, data)
                    )

                }.l(f9.a_2.a()).f(a_2.a())

    }

    fun getTrabalhoByAlunoPeriodo_HOR(codigoEmpresa: String, idAluno: String, idPeriodo: String,  responsavelLogado: String, cpfResponsavel: String): i_2<List<Noticia>> {

        return NoticiaApi.getAll(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel).g(
                i_2.e(
                        NoticiaDao.getTrabalhoByAlunoPeriodo_HOR(idAluno, idPeriodo)
                ))
                .d { list ->
                    d_2.deleteAll(Noticia::class.java)
                    d_2.saveInTx(list as MutableCollection<*>?)
                    i_2.e(
                            NoticiaDao.getTrabalhoByAlunoPeriodo_HOR(idAluno, idPeriodo)
                    )

                }.l(f9.a_2.a()).f(a_2.a())

    }

}
