package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import serialization.JsonKey

import org.json.JSONObject

/**
 * Every server field is kept as a String, defaulting to empty. The same record backs both the feed
 * and the agenda views.
 */
data class Noticia (

    // dados que vem do servidor
    @JsonKey("idNoticia") val idNoticia: String = "",
    @JsonKey("titulo") val titulo: String = "",
    @JsonKey("texto") val texto: String = "",
    @JsonKey("data") val data: String = "",
    @JsonKey("idPeriodo") val idPeriodo: String = "",
    @JsonKey("lembrarAteData") val lembrarAteData: String = "",
    @JsonKey("irParaAgenda") val irParaAgenda: String = "",
    @JsonKey("possuirConfirmacao") val possuirConfirmacao: String = "",
    @JsonKey("siglaTipoNoticia") val siglaTipoNoticia: String = "",
    @JsonKey("idAluno") val idAluno: String = "",
    @JsonKey("url_absoluta_arquivo") val urlAbsolutaArquivo: String = ""

    ): SugarRecord(), FeedType, AgendaType {

    /**
     * Every key is required. A missing key makes getString throw JSONException, so the empty
     * defaults apply only when building without JSON.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("idNoticia"),
        jsonObject.getString("titulo"),
        jsonObject.getString("texto"),
        jsonObject.getString("data"),
        jsonObject.getString("idPeriodo"),
        jsonObject.getString("lembrarAteData"),
        jsonObject.getString("irParaAgenda"),
        jsonObject.getString("possuirConfirmacao"),
        jsonObject.getString("siglaTipoNoticia"),
        jsonObject.getString("idAluno"),
        jsonObject.getString("url_absoluta_arquivo"))

    // agenda
    override val agendaTitulo: String
        get() = this.titulo

    override val agendaDescricao: String
        get() = this.texto

    override val agendaArquivo: String
        get() = this.urlAbsolutaArquivo

    /**
     * Agenda and feed both read title, text and date from the same fields, so changing one changes
     * both.
     */
    override val agendaData: String
        get() = this.data

    // feed
    override val feedTitulo: String
        get() = this.titulo

    override val feedDescricao: String
        get() = this.texto

    override val feedIdAluno: String
        get() = this.idAluno

    override val feedData: String
        get() = this.data

}
