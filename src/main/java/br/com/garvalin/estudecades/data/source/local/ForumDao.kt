package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.Forum
import com.orm.SugarRecord
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados Forum
 */
object ForumDao {

    /**
     * Obtém todos os fóruns associados a um Aluno e a um Período específico
     * @param[idAluno] Id do aluno
     * @param[idPeriodo] Id do período
     * @param[tipo] Tipo do fórum
     */
    @JvmStatic
    fun getByAlunoPeriodo(idAluno : String, idPeriodo : String, tipo : String): List<Forum> {

        // All three filters must match. TIPO is compared exactly, and the newest forum comes
        // first.
        val query = Select.from(Forum::class.java).where(Condition.prop("ID_ALUNO").eq(idAluno), Condition.prop("ID_PERIODO").eq(idPeriodo), Condition.prop("TIPO").eq(tipo))
        query.orderBy("DATA DESC")

        return query.list()
    }

    /**
     * Obtém os fóruns de acordo com seu id
     */
    @JvmStatic
    fun findByIdForum(idForum: String): Forum {

        // Cast to a non-null Forum, so callers must pass an id that is stored.
        return Select.from(Forum::class.java).where(Condition.prop("ID_FORUM").eq(idForum)).first() as Forum
    }

    /**
     * Obtém os fóruns de acordo com seu id
     */
    @JvmStatic
    fun findListaByIdForum(idForum: String):  List<Forum>  {

        // Gives a possibly empty list for when the forum may not be stored.
        val select = Select.from(Forum::class.java).where(Condition.prop("ID_FORUM").eq(idForum))

        return select.list()
    }

    /**
     * Exclui os fóruns de determinado aluno e período específico
     * @param[idAluno] Id do aluno
     * @param[idPeriodo] Id do período
     */
    @JvmStatic
    fun deleteByAlunoPeriodo(idAluno: String, idPeriodo: String) : Int {

        // Removes forums of every TIPO for this student and period.
        return SugarRecord.deleteAll(Forum::class.java, "ID_ALUNO = ? AND ID_PERIODO = ?", idAluno, idPeriodo)
    }
}
