/*
 * Models one class session for a student as a record that Gson can map by its JSON keys and Sugar
 * ORM can store, with idAula marked unique. It can be built from a parsed JSONObject or from the
 * primary constructor, whose parameters all default to empty strings. It appears in agenda
 * listings through the AgendaType properties, which pick and combine a few of the stored strings.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

import com.orm.dsl.Unique

data class Aula (@SerializedName("idAula")@field:Unique val idAula : String="",
                 @SerializedName("idAluno") val idAluno : String="",
                 @SerializedName("data") val data : String="",
                 @SerializedName("nomeDisciplina") val nomeDisciplina : String="",
                 @SerializedName("conteudo") val conteudo : String="",
                 @SerializedName("hora_inicio") val horaInicio : String="",
                 @SerializedName("hora_fim") val horaFim : String="",
                 @SerializedName("TarefaCasa") val tarefaCasa : String="",
                 @SerializedName("TarefaClasse") val tarefaClasse : String="",
                 @SerializedName("idPeriodo") val idPeriodo : String="",
                 @SerializedName("idDiario") val idDiario : String="",
                 @SerializedName("url_arquivo") val url_arquivo : String="",
                 @SerializedName("origem") val origem : String="",
                 @SerializedName("anexo") val anexo : String="",
                 @SerializedName("faltas") val faltas : String="",
                 @SerializedName("link") val link : String="") : SugarRecord(),  AgendaType {

    /**
     * Reads each key with getString, which throws JSONException when the key is absent, except
     * idDiario, which uses optString and so becomes an empty string when missing. The argument
     * order must match the primary constructor's parameter order.
     */
    constructor(jsonObject: JSONObject) : this(
            jsonObject.getString("idAula"),
            jsonObject.getString("idAluno"),
            jsonObject.getString("data"),
            jsonObject.getString("nomeDisciplina"),
            jsonObject.getString("conteudo"),
            jsonObject.getString("hora_inicio"),
            jsonObject.getString("hora_fim"),
            jsonObject.getString("TarefaCasa"),
            jsonObject.getString("TarefaClasse"),
            jsonObject.getString("idPeriodo"),
            jsonObject.optString("idDiario"),
            jsonObject.getString("url_arquivo"),
            jsonObject.getString("origem"),
            jsonObject.getString("anexo"),
            jsonObject.getString("faltas"),
            jsonObject.getString("link")
    )

    override val agendaTitulo: String get() {
       return nomeDisciplina
    }
    override val agendaDescricao: String get() {
        // Joins two labelled blocks with a blank line between them. For example, conteudo
        // "Frações" and tarefaCasa "p. 12" give "Conteúdo:\nFrações\n\nTarefa:\np. 12".
        // tarefaClasse is not included.
        return "Conteúdo:\n$conteudo"+"\n\n"+"Tarefa:\n$tarefaCasa"
    }

    override val agendaData: String get() {
       return data
    }

    override val agendaArquivo: String get() {
        return ""
    }
}
