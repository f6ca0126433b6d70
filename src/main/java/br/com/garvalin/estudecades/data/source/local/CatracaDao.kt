package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.Catraca
import com.orm.SugarRecord
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados Catraca
 */
object CatracaDao {

    /**
     * Exclui leituras da catraca pelo período do ano letivo
     * @param[idPeriodo] Id do período
     */
    @JvmStatic
    fun deleteByPeriodo(idPeriodo: String): Int {

        return SugarRecord.deleteAll(Catraca::class.java, "ID_PERIODO = ?", idPeriodo)
    }

    /**
     * Exclui leituras da catraca de acordo com o id do aluno, data inicial e data final
     * @param[idAluno] Id do aluno
     * @param[dataInicial] Data inicial no formato 'yyyy-MM-dd'
     * @param[dataFinal] Data final no formato 'yyyy-MM-dd'
     */
    @JvmStatic
    fun deleteByAlunoIntervalo(idAluno: String, dataInicial: String, dataFinal: String): Int {

        // Unlike AulaDao, no time is appended here, so the bounds are compared exactly as passed
        // in.
        return SugarRecord.deleteAll(Catraca::class.java, "ID_ALUNO = ? AND DATA >= ? AND DATA <= ?", idAluno, dataInicial, dataFinal)
    }

    /**
     * Obtém leituras da catraca pelo período do ano letivo
     * @param[idPeriodo] Id do período
     */
    @JvmStatic
    fun getByPeriodo(idPeriodo: String): List<Catraca> {

        val query = Select.from(Catraca::class.java).where(Condition.prop("ID_PERIODO").eq(idPeriodo))
        return query.list()
    }

    /**
     * Obtém leituras da catraca de acordo com o id do aluno, data inicial e data final
     * @param[idAluno] Id do aluno
     * @param[dataInicial] Data inicial no formato 'yyyy-MM-dd'
     * @param[dataFinal] Data final no formato 'yyyy-MM-dd'
     */
    @JvmStatic
    fun getByAlunoIntervalo(idAluno: String, dataInicial: String, dataFinal: String): List<Catraca> {

        // Rows are filtered on DATA but sorted on DATA_LEITURA and HORA.
        val query = Select.from(Catraca::class.java).where("ID_ALUNO = ? AND DATA >= ? AND DATA <= ?", arrayOf(idAluno, dataInicial, dataFinal))
        // Latest reading first; HORA only breaks ties between readings with the same DATA_LEITURA.
        query.orderBy("DATA_LEITURA DESC, HORA DESC")
        return query.list()
    }

    /**
     * Obtém todas as leituras da catraca de acordo com seu id
     * @param[idCatraca] Id da catraca
     */
    @JvmStatic
    fun getByIdCatraca(idCatraca: String): List<Catraca> {

        val query = Select.from(Catraca::class.java).where(Condition.prop("ID_CATRACA").eq(idCatraca))
        return query.list()
    }
}
