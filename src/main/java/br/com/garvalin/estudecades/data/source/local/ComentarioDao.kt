package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.Comentario
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados Comentario
 */
object ComentarioDao {

    /**
     * Obtém todos os comentarios que estão pendentes na tabela de Comentario
     * não sincronizados com servidor.
     *
     * @return Lista de Comentario's
     */
    @JvmStatic
    fun getNaoSincronizados(): List<Comentario> {

        // A comment counts as unsynced while ID_COMENTARIO is empty. Ascending local ID keeps them
        // in the order they were saved locally.
        val query = Select.from(Comentario::class.java).where(Condition.prop("ID_COMENTARIO").eq(""))
        query.orderBy("ID")

        return query.list()
    }
}
