package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.Noticia
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados Noticia
 */
object NoticiaDao {

    /**
     * Obtém todas as notícias associadas ao id do aluno e ao período, do tipo de notícia Prova
     * @param[idAluno] Id do aluno cujas notícias serão retornadas
     */
    @JvmStatic
    fun getProvas_liteByAlunoPeriodo(idAluno : String, idPeriodo : String): List<Noticia> {

        // Only notices whose type is exactly "PRO", newest first.
        val query = Select.from(Noticia::class.java).where(Condition.prop("ID_ALUNO").eq(idAluno), Condition.prop("ID_PERIODO").eq(idPeriodo), Condition.prop("SIGLA_TIPO_NOTICIA").eq("PRO"))
        query.orderBy("DATA DESC")

        return query.list()
    }

    /**
     * Obtém todas as notícias associadas ao período
     * @param[idPeriodo] Código identificador de período do ano letivo
     */
    @JvmStatic
    fun getByPeriodo(idPeriodo: String): List<Noticia> {

        // Filters by period alone, for every student, with no ordering.
        val query = Select.from(Noticia::class.java).where(Condition.prop("ID_PERIODO").eq(idPeriodo), Condition.prop("SIGLA_TIPO_NOTICIA").notEq("TRA"))

        return query.list()
    }

    /**
     * Obtém todas as notícias cadastradas no banco de dados associadas ao id do aluno
     * @param[idAluno] Id do aluno cujas notícias serão retornadas
     */
    @JvmStatic
    fun getTrabalhoByAlunoPeriodo(idAluno : String, idPeriodo : String): List<Noticia> {

        // Only type "TRA", newest first.
        val query = Select.from(Noticia::class.java).where(Condition.prop("ID_ALUNO").eq(idAluno), Condition.prop("ID_PERIODO").eq(idPeriodo), Condition.prop("SIGLA_TIPO_NOTICIA").eq("TRA"))
        query.orderBy("DATA DESC")

        return query.list()
    }

    /**
     * Obtém todas as notícias cadastradas no banco de dados associadas ao id do aluno
     * @param[idAluno] Id do aluno cujas notícias serão retornadas
     */
    @JvmStatic
    fun getTrabalhoByAlunoPeriodo_HOR(idAluno : String, idPeriodo : String): List<Noticia> {

        // Same as the previous query, but for type "HOR".
        val query = Select.from(Noticia::class.java).where(Condition.prop("ID_ALUNO").eq(idAluno), Condition.prop("ID_PERIODO").eq(idPeriodo), Condition.prop("SIGLA_TIPO_NOTICIA").eq("HOR"))
        query.orderBy("DATA DESC")

        return query.list()
    }

    /**
     * Obtém todas as notícias cadastradas no banco de dados associadas ao id do aluno
     * @param[idAluno] Id do aluno cujas notícias serão retornadas
     */
    @JvmStatic
    fun getTrabalhoByAlunoPeriodo_ALL(idAluno : String, idPeriodo : String): List<Noticia> {

        // No type filter, so every notice of the student in the period is returned, newest first.
        val query = Select.from(Noticia::class.java).where(Condition.prop("ID_ALUNO").eq(idAluno), Condition.prop("ID_PERIODO").eq(idPeriodo))
        query.orderBy("DATA DESC")

        return query.list()
    }

    /**
     * Obtém notícias de acordo com seu id e o id do aluno
     * @param[idNoticia] Id da notícia
     * @param[idAluno] Id do aluno cujas notícias serão retornadas
     * @return Lista de notícias que satisfaçam as condições
     */
    @JvmStatic
    fun getByIdNoticia(idNoticia : String, idAluno : String): List<Noticia> {

        val query = Select.from(Noticia::class.java).where(Condition.prop("ID_NOTICIA").eq(idNoticia), Condition.prop("ID_ALUNO").eq(idAluno))

        return query.list()
    }

    /**
     * Obtém todos as notícias adicionadas à agenda e que estão dentro do prazo, caso houver, de lembrar
     */
    @JvmStatic
    fun getLembreteAgenda(): List<Noticia> {

        // DATETIME('now') in SQLite is UTC text 'YYYY-MM-DD HH:MM:SS', so LEMBRAR_ATE_DATA must
        // use that form. Rows where it is NULL are excluded. A notice qualifies if any of its
        // reminder rows has an OPCAO other than 2.
        val query = Select.from(Noticia::class.java).where("LEMBRAR_ATE_DATA >= DATETIME('now') AND ID_NOTICIA IN (SELECT ID_NOTICIA FROM LEMBRETE_AGENDA WHERE OPCAO NOT IN (2))")
        query.orderBy("DATA")

        return query.list()
    }

    /**
     * Obtém todas as notícias adicionadas à agenda de um aluno em uma data específica
     */
    @JvmStatic
    fun getAgendaByData(idAluno : String, data : String): List<Noticia> {

        // DATA LIKE '%data%' matches any timestamp containing the given date. The second condition
        // also keeps notices whose LEMBRAR_ATE_DATA is on or after that date, so reminders show
        // until they expire.
        val query = Select.from(Noticia::class.java).where("ID_ALUNO = ? AND IR_PARA_AGENDA = 1 AND (DATA LIKE ? OR LEMBRAR_ATE_DATA >= ?)", arrayOf(idAluno, "%$data%", data))
        query.orderBy("DATA DESC")

        return query.list()
    }
}
