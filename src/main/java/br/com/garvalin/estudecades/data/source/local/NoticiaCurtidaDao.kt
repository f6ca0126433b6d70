package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.NoticiaCurtida
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados NoticiaCurtida
 */
object NoticiaCurtidaDao {

    /**
     * Obtém a notícia curtida que possui o id da notícia e do usuário
     * @param[paramIdNoticia] Id da notícia postada
     * @param[paramIdUsuario] Id do usuario que curtiu a notícia
     */
    @JvmStatic
    fun getByNoticia(paramIdNoticia : String, paramIdUsuario : String): NoticiaCurtida? {

        // There may be several like rows per notice and user. ID DESC makes first() return the
        // newest.
        val query = Select.from(NoticiaCurtida::class.java).where(Condition.prop("ID_NOTICIA").eq(paramIdNoticia), Condition.prop("ID_USUARIO").eq(paramIdUsuario))
        query.orderBy("ID DESC")

        return query.first()
    }

    /**
     * Obtém todos as notícias curtidas que estão marcadas como não sincronizadas
     */
    @JvmStatic
    fun getNaoSincronizados(): List<NoticiaCurtida> {

        // An empty ID_NOTICIA_CURTIDA marks a like still pending sync. These are returned in
        // ascending local ID order.
        val query = Select.from(NoticiaCurtida::class.java).where(Condition.prop("ID_NOTICIA_CURTIDA").eq(""))
        query.orderBy("ID")

        return query.list()
    }
}
