package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.NoticiaConfirmada
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados NoticiaConfirmada
 */
object NoticiaConfirmadaDao {

    /**
     * Obtém a notícia confirmada que possui o id da notícia e do usuário
     * @param[paramIdNoticia] Id da notícia postada
     * @param[paramIdUsuario] Id do usuario que visualizou a notícia
     */
    @JvmStatic
    fun getByNoticia(paramIdNoticia : String, paramIdUsuario : String): NoticiaConfirmada? {

        // There may be several confirmation rows for the same notice and user.
        val query = Select.from(NoticiaConfirmada::class.java).where(Condition.prop("ID_NOTICIA").eq(paramIdNoticia), Condition.prop("ID_USUARIO").eq(paramIdUsuario))
        // With ID DESC, first() returns the most recently inserted of them.
        query.orderBy("ID DESC")

        return query.first()
    }

    /**
     * Obtém todos as notícias confirmadas que estão marcadas como não sincronizadas
     */
    @JvmStatic
    fun getNaoSincronizados(): List<NoticiaConfirmada> {

        // An empty ID_NOTICIA_CONFIRMADA marks a confirmation not yet sent. These are returned in
        // local ID order.
        val query = Select.from(NoticiaConfirmada::class.java).where(Condition.prop("ID_NOTICIA_CONFIRMADA").eq(""))
        query.orderBy("ID")

        return query.list()
    }
}
