package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.ComentarioForum
import com.orm.SugarRecord
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados ComentarioForum
 */
object ComentarioForumDao {

    /**
     * Obtém os comentários postados em um fórum específico
     * @param[idForum] Id do fórum postado
     */
    @JvmStatic
    fun getByForum(idForum: String): List<ComentarioForum> {

        // Oldest comment first, so the thread reads top to bottom.
        val query = Select.from(ComentarioForum::class.java).where("ID_FORUM = ?", arrayOf(idForum))
        query.orderBy("DATA")

        return query.list()
    }

    /**
     * Obtém os comentarios de acordo com seu id
     * @param[idComentario] Id do comentário
     * @return [ComentarioForum] de acordo com o id informado
     */
    @JvmStatic
    fun findById(idComentario: String): ComentarioForum {

        val query = Select.from(ComentarioForum::class.java).where(Condition.prop("ID_COMENTARIO").eq(idComentario))
        // If several rows share the id, first() takes the one with the earliest DATA.
        query.orderBy("DATA")

        // Cast to a non-null type, so the id must exist locally.
        return query.first() as ComentarioForum
    }

    /**
     * Exclui todos os comentarios de determinado fórum
     * @param[idForum] Id do fórum postado
     */
    @JvmStatic
    fun deleteByForum(idForum: String): Int {

        return SugarRecord.deleteAll(ComentarioForum::class.java, "ID_FORUM = ?", idForum)
    }

    /**
     * Obtém todos os comentarios que não estão sincronizados com servidor
     */
    @JvmStatic
    fun getNaoSincronizados(): List<ComentarioForum> {

        // Rows still without an ID_COMENTARIO have not been sent. They are returned in ascending
        // local ID order.
        val query = Select.from(ComentarioForum::class.java).where(Condition.prop("ID_COMENTARIO").eq(""))
        query.orderBy("ID")

        return query.list()
    }
}
