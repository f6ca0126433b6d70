package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.FeedType
import br.com.garvalin.estudecades.data.source.local.CatracaDao
import br.com.garvalin.estudecades.data.source.local.NoticiaDao
import br.com.garvalin.estudecades.data.source.local.OcorrenciaDao

import q8.i_2

class FeedRepostiroty {

    fun getFeedFromApi(
        codigoEmpresa: String,
        idAluno: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String
    ): i_2<List<FeedType>> {

        // The three fetches are merged in a fixed order: news, then occurrences, then turnstile
        // entries.
        return i_2.m(
            NoticiaRepository().getByPeriodo(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .f(f9.a_2.a()),
            OcorrenciaRepository().getByPeriodo(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .f(f9.a_2.a()),
            CatracaRepository().getByPeriodo(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel)
                .f(f9.a_2.a()))
        { noticias, ocorrencias , catracas ->

            val list = ArrayList<FeedType>()
            list.addAll(noticias)
            list.addAll(ocorrencias)
            list.addAll(catracas)
            list

        }.l(f9.a_2.a()).f(s8.a_2.a())

    }

    /**
     * The three DAO queries are arguments, so they run on the caller's thread when this method is
     * called, before the scheduling calls below.
     */
    fun getFeedFromDB(idPeriodo: String): i_2<List<FeedType>> {
        return i_2.m(
            i_2.e(NoticiaDao.getByPeriodo(idPeriodo)).f(f9.a_2.a()),
            i_2.e(OcorrenciaDao.getByPeriodo(idPeriodo)).f(f9.a_2.a()),
            i_2.e(CatracaDao.getByPeriodo(idPeriodo)).f(f9.a_2.a()))
        { noticias, ocorrencias , catracas ->
            val list = ArrayList<FeedType>()
            list.addAll(noticias)
            list.addAll(ocorrencias)
            list.addAll(catracas)
            list

        }.l(f9.a_2.a()).f(s8.a_2.a())
    }

}
