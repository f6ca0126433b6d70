package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import j6.c_2

import org.json.JSONObject

import s6.f_2

data class Aula (@c_2("idAula")@f_2 val idAula : String="",
                 @c_2("idAluno") val idAluno : String="",
                 @c_2("data") val data : String="",
                 @c_2("nomeDisciplina") val nomeDisciplina : String="",
                 @c_2("conteudo") val conteudo : String="",
                 @c_2("hora_inicio") val horaInicio : String="",
                 @c_2("hora_fim") val horaFim : String="",
                 @c_2("TarefaCasa") val tarefaCasa : String="",
                 @c_2("TarefaClasse") val tarefaClasse : String="",
                 @c_2("idPeriodo") val idPeriodo : String="",
                 @c_2("idDiario") val idDiario : String="",
                 @c_2("url_arquivo") val url_arquivo : String="",
                 @c_2("origem") val origem : String="",
                 @c_2("anexo") val anexo : String="",
                 @c_2("faltas") val faltas : String="",
                 @c_2("link") val link : String="") : SugarRecord(),  AgendaType {

    /**
     * Every key except idDiario is required: getString throws JSONException when one is missing,
     * while optString gives an empty string for an absent idDiario.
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

    override fun getAgendaTitulo(): String {
       return nomeDisciplina
    }
    override fun getAgendaDescricao(): String {
        // Only tarefaCasa is shown, never tarefaClasse; conteudo "X" and tarefaCasa "Y" give
        // "Conteúdo:\nX\n\nTarefa:\nY".
        return "Conteúdo:\n$conteudo"+"\n\n"+"Tarefa:\n$tarefaCasa"
    }

    override fun getAgendaData(): String {
       return data
    }

    /**
     * Always empty, so a lesson's agenda entry carries no file even when url_arquivo or anexo are
     * set.
     */
    override fun getAgendaArquivo(): String {
        return ""
    }
}
