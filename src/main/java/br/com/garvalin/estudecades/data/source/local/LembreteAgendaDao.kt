package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.LembreteAgenda
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados LembreteAgenda
 */
object LembreteAgendaDao {

    /**
     * Obtém lembrete da agenda de acordo com a notícia vinculada
     * @param[paramIdNoticia] Id da notícia vinculada ao lembrete
     */
    @JvmStatic
    fun getByNoticia(paramIdNoticia: String): List<LembreteAgenda> {

        // A notice may have more than one reminder row, so a list is returned.
        val query = Select.from(LembreteAgenda::class.java).where(Condition.prop("ID_NOTICIA").eq(paramIdNoticia))

        return query.list()
    }
}
