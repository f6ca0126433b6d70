package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.Horario
import com.orm.SugarRecord
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados Horario
 */
object HorarioDao {

    /**
     * Exclui o horário do aluno de determinado período
     * @param[idAluno] Id do aluno
     * @param[idPeriodo] Id do período
     */
    fun deleteByAlunoPeriodo(idAluno: String, idPeriodo: String) : Int {
        // This function lacks @JvmStatic, unlike the other methods, so Java callers reach it
        // through HorarioDao.INSTANCE.
        return SugarRecord.deleteAll(Horario::class.java, "ID_ALUNO = ? AND ID_PERIODO = ?", idAluno, idPeriodo)
    }

    /**
     * Obtém o horário de um Aluno em um período
     * @param[idAluno] Id do aluno
     * @param[idPeriodo] Id do período
     */
    @JvmStatic
    fun getByAlunoPeriodo(idAluno : String, idPeriodo : String): List<Horario> {

        // Returns rows in storage order; no sort is applied.
        val query = Select.from(Horario::class.java).where(Condition.prop("ID_ALUNO").eq(idAluno), Condition.prop("ID_PERIODO").eq(idPeriodo))

        return query.list()
    }
}
