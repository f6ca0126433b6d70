package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.Aula
import com.orm.SugarRecord
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados Aula
 */
object AulaDao {

    /**
     * Exclui Aulas de determinado período do ano letivo
     * @param[idAluno] Id do aluno
     * @param[idPeriodo] Código do período
     * @param[dataInicial] Data inicial no formato 'yyyy-MM-dd'
     * @param[dataFinal] Data final no formato 'yyyy-MM-dd'
     */
    @JvmStatic
    fun deleteByIntervaloData(idAluno: String, idPeriodo: String, dataInicial: String, dataFinal: String): Int {

        // Bounds are compared as text, so DATA must be stored as 'yyyy-MM-dd HH:mm:ss'. Appending
        // 00:00:00 and 23:59:59 makes both days inclusive, so rows at any time on dataFinal are
        // deleted too.
        return SugarRecord.deleteAll(Aula::class.java, "ID_ALUNO = ? AND ID_PERIODO = ? AND DATA >= ? AND DATA <= ?", idAluno, idPeriodo, "$dataInicial 00:00:00", "$dataFinal 23:59:59")
    }

    /**
     * Obtém todas as aulas do aluno durante um período específico, podendo ser filtrado por uma disciplina específica
     * @param[idAluno] Id do aluno
     * @param[idPeriodo] Id do período
     * @param[dataInicial] Data inicial no formato 'yyyy-MM-dd'
     * @param[dataFinal] Data final no formato 'yyyy-MM-dd'
     * @param[nomeDisciplina] Nome da disciplina cujas aulas serão exibidas. Informar 'TODAS' para exibir todas as disciplinas
     */
    @JvmStatic
    fun getByIntervaloData(idAluno: String, idPeriodo: String, dataInicial: String, dataFinal: String, nomeDisciplina: String): List<Aula> {
        // With a named subject this is an exact match on NOME_DISCIPLINA.
        var comparation = "="
        var nomeDisciplinaAux = nomeDisciplina

        // 'TODAS' turns the filter into NOME_DISCIPLINA != '', which matches every row with a
        // non-empty name. Rows with an empty or NULL name are left out.
        if (nomeDisciplina == "TODAS") {
            nomeDisciplinaAux = ""
            comparation = "!="
        }
        // Only "=" or "!=" is ever placed into the SQL text; the subject name itself always goes
        // in as a bound argument.
        var where = "ID_ALUNO = ? AND ID_PERIODO = ? AND DATA >= ? AND DATA <= ? AND NOME_DISCIPLINA $comparation ?"
        // The arguments must follow the order of the placeholders. The time suffixes make the
        // first and last day inclusive, the same as in deleteByIntervaloData.
        val query = Select.from(Aula::class.java).where(where, arrayOf(idAluno, idPeriodo, "$dataInicial 00:00:00", "$dataFinal 23:59:59", nomeDisciplinaAux))
        // Newest lesson first.
        query.orderBy("DATA DESC")

        return query.list()
    }

    /**
     * Obtém todas as aulas de determinado período do ano letivo
     * @param[idAluno] Id do aluno
     * @param[idPeriodo] Código do período
     */
    @JvmStatic
    fun getByPeriodoAluno(idAluno: String, idPeriodo: String): List<Aula> {

        val query = Select.from(Aula::class.java).where(Condition.prop("ID_ALUNO").eq(idAluno), Condition.prop("ID_PERIODO").eq(idPeriodo))
        return query.list()
    }

    /**
     * Obtém todas as aulas cadastrados
     */
    @JvmStatic
    fun getTodos(): List<Aula> {

        val query = Select.from(Aula::class.java)
        query.orderBy("DATA DESC")
        return query.list()
    }

    /**
     * Obtém a aulas de acordo com seu id
     */
    @JvmStatic
    fun findByIdAula(idAula: String): Aula {

        // The result is cast to a non-null Aula, so callers should only pass an id that is stored.
        return Select.from(Aula::class.java).where(Condition.prop("ID_AULA").eq(idAula)).first() as Aula
    }

    /**
     * Obtém a aulas de acordo com seu id
     */
    @JvmStatic
    fun findListaByIdAula(idAula: String): List<Aula> {
        // Returns every row with this id, as a list that may be empty, for callers that cannot
        // assume a match exists.
        val select = Select.from(Aula::class.java).where(Condition.prop("ID_AULA").eq(idAula))

        return select.list()
    }

    /**
     * Exclui aulas de acordo com seu id
     */
    @JvmStatic
    fun deleteByIdAula(idAula: String) : Int {

        return SugarRecord.deleteAll(Aula::class.java,  "ID_AULA = ?", idAula)
    }
}
