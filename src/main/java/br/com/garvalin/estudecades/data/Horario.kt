/*
 * Describes one row of a daily class schedule, read from JSON and stored locally. Gson maps the
 * server keys onto the properties, and SugarRecord persists each instance as a table row. Every
 * parameter has a default, so a no-argument constructor also exists.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import com.google.gson.annotations.SerializedName

import com.orm.dsl.Unique

data class Horario (
    @SerializedName("idHorarioDiario") @field:Unique val idHorarioDiario: String = "",
    @SerializedName("idHorario") val idHorario: String = "",
    @SerializedName("idAluno") val idAluno: String = "",
    @SerializedName("Horario_Inicio") val horarioInicio: String = "",
    @SerializedName("Horario_Fim") val horarioFim: String = "",
    @SerializedName("OrdemInicial") val ordemInicial: String = "",
    @SerializedName("Segunda") val segunda: String = "",
    @SerializedName("Terca") val terca: String = "",
    @SerializedName("Quarta") val quarta: String = "",
    @SerializedName("Quinta") val quinta: String = "",
    @SerializedName("Sexta") val sexta: String = "",
    @SerializedName("Sabado") val sabado: String = "",
    @SerializedName("Domingo") val domingo: String = "",
    @SerializedName("nomeProfessor") val nomeProfessor: String = "",
    @SerializedName("NomeDisciplina") val nomeDisciplina: String = "",
    @SerializedName("idPeriodo") val idPeriodo: String = "",
    var diaSemana: String = ""
) : SugarRecord()
