package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.ComentarioNoticia
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados ComentarioNoticia
 */
object ComentarioNoticiaDao {

    /**
     * Obtém os comentários postados em uma notícia específica
     * @param[paramIdNoticia] Id da notícia cujos comentários serão retornados
     * @param[paramIdUsuario] Id do usuário cujos comentários serão retornados
     */
    @JvmStatic
    fun getByNoticia(paramIdNoticia : String, paramIdUsuario : String): List<ComentarioNoticia> {

        // Both filters apply, so only this user's comments on this notice are returned, oldest
        // first.
        val query = Select.from(ComentarioNoticia::class.java).where(Condition.prop("ID_NOTICIA").eq(paramIdNoticia), Condition.prop("ID_USUARIO").eq(paramIdUsuario))
        query.orderBy("DATA")

        return query.list()
    }

    /**
     * Obtém todos os comentarios que não estão sincronizados com servidor
     */
    @JvmStatic
    fun getNaoSincronizados(): List<ComentarioNoticia> {

        // Unsynced means ID_COMENTARIO is still empty. Ascending ID returns them in local
        // insertion order.
        val query = Select.from(ComentarioNoticia::class.java).where(Condition.prop("ID_COMENTARIO").eq(""))
        query.orderBy("ID")

        return query.list()
    }
}
