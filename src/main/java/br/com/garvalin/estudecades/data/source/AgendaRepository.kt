/*
 * Assembles agenda entries for one student by asking the news and lesson repositories, created
 * anew on each call, and widening their typed lists into AgendaType lists. Work is subscribed on
 * the IO scheduler and results are delivered on the Android main thread.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.AgendaType
import br.com.garvalin.estudecades.data.Aula
import br.com.garvalin.estudecades.data.Noticia

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AgendaRepository {

    fun getAgendaFromApi(
        codigoEmpresa: String,
        idAluno: String,
        matricula: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String,
        data: String
    ): Single<List<AgendaType>> {

        // Zip emits only once both sources have produced a list, and an error from either fails
        // the combined Single. The same date is passed as start and end, so lessons are requested
        // for that single day.
        return Single.zip<List<Noticia>, List<Aula>, List<AgendaType>>(
            NoticiaRepository().getAgendaByData(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel, data)
                .observeOn(Schedulers.io()),
            AulaRepository().getByIntervaloData(codigoEmpresa, idAluno, matricula, idPeriodo, data, data, "TODAS")
                .observeOn(Schedulers.io()))
        { noticias, aulas ->

            val list = ArrayList<AgendaType>()
            // News entries come first, then lessons; nothing is sorted here.
            list.addAll(noticias)
            list.addAll(aulas)
            list

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    fun getByIdNoticia(
        codigoEmpresa: String,
        idAluno: String,
        idPeriodo: String,
        responsavelLogado: String,
        cpfResponsavel: String,
        idNoticia: String
    ): Single<List<AgendaType>> {

        // flatMap only copies the news into an AgendaType list; no lessons are added on this path.
        return NoticiaRepository().getByIdNoticia(codigoEmpresa, idAluno, idPeriodo, responsavelLogado, cpfResponsavel, idNoticia)
            .flatMap { noticias ->
                val list = ArrayList<AgendaType>()
                list.addAll(noticias)
                Single.just<List<AgendaType>>(list)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

}
