/*
 * Reads and deletes stored Ocorrencia rows through Sugar ORM by three keys: one occurrence id, a
 * student's period and bimester, or a whole period. Each delete uses the same condition as its
 * matching get, so a caller can clear exactly the set it read before saving a fresh copy.
 * Conditions name the table columns in upper snake case.
 */
package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.Ocorrencia
import com.orm.SugarRecord
import com.orm.query.Condition
import com.orm.query.Select
import io.reactivex.Single

/**
 * Objetos de acesso à base de dados Ocorrencia
 */
object OcorrenciaDao {

    @JvmStatic
    fun getByIdOcorrencia(idOcorrencia: String): List<Ocorrencia> {
        // Gives an empty list, not null, when no row matches.
        return Select.from(Ocorrencia::class.java).where(Condition.prop("ID_OCORRENCIAS_ACADEMICAS").eq(idOcorrencia)).list()
    }

    @JvmStatic
    fun deleteByIdOcorrencia(idOcorrencia: String): Int {
        // Returns how many rows were removed; 0 means none matched.
        return SugarRecord.deleteAll(Ocorrencia::class.java, "ID_OCORRENCIAS_ACADEMICAS = ?", idOcorrencia)
    }

    /**
     * Ocorrências do aluno em um bimestre, já como Single (a mais recente primeiro)
     */
    @JvmStatic
    fun getByBimestre(idAluno: String, idPeriodo: String, bimestre: String) = Single.just(
        Select.from(Ocorrencia::class.java).where(Condition.prop("ID_ALUNO").eq(idAluno), Condition.prop("ID_PERIODO").eq(idPeriodo), Condition.prop("BIMESTRE").eq(bimestre))
            .orderBy("DATA_OCORRENCIA DESC").list())

    /**
     * The condition matches getByBimestre's three, so it removes exactly the rows that query would
     * return.
     */
    @JvmStatic
    fun deleteByBimestre(idAluno: String, idPeriodo: String, bimestre: String): Int {
        return SugarRecord.deleteAll(Ocorrencia::class.java, "ID_ALUNO = ? AND ID_PERIODO = ? AND BIMESTRE = ?", idAluno, idPeriodo, bimestre)
    }

    /**
     * Matches on the period alone, so rows of every student in that period come back.
     */
    @JvmStatic
    fun getByPeriodo(idPeriodo: String): List<Ocorrencia> {
        return Select.from(Ocorrencia::class.java).where(Condition.prop("ID_PERIODO").eq(idPeriodo)).list()
    }

    @JvmStatic
    fun deleteByPeriodo(idPeriodo: String): Int {
        // Clears the period for all students at once.
        return SugarRecord.deleteAll(Ocorrencia::class.java, "ID_PERIODO = ?", idPeriodo)
    }
}
