package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.AgendaType

import q8.i_2

class AgendaRepository {

    fun getAgendaFromApi(
        codigoEmpresa: String,
        idAluno: String,
        matricula: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String,
        data: String
    ): i_2<List<AgendaType>> {

        // The day's news and lessons are combined into one list. The same date is passed as both
        // start and end of the lesson range, with "TODAS" as the discipline name.
        return i_2.n(
            NoticiaRepository().getAgendaByData(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel, data)
                .f(f9.a_2.a()),
            AulaRepository().getByIntervaloData(codigoEmpresa, idAluno, matricula, idPeriodo, data, data, "TODAS")
                .f(f9.a_2.a()))
        { noticias, aulas ->

            val list = ArrayList<AgendaType>()
            // The list keeps news first and lessons after, in the order each source returned them.
            list.addAll(noticias)
            list.addAll(aulas)
            list

        }.l(f9.a_2.a()).f(s8.a_2.a())

    }

    fun getByIdNoticia(
        codigoEmpresa: String,
        idAluno: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String,
        idNoticia: String
    ): i_2<List<AgendaType>> {

        // The news list is copied into a new ArrayList so its type widens to List<AgendaType>.
        return NoticiaRepository().getByIdNoticia(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel, idNoticia)
            .d { noticias ->
                val list = ArrayList<AgendaType>()
                list.addAll(noticias)
                i_2.e(list)
        }.l(f9.a_2.a()).f(s8.a_2.a())
    }

}
