/*
 * Holds one news item as it comes from the server. It is filled either by Gson through the
 * SerializedName keys or by the JSONObject constructor, and SugarRecord persists it. Read-only
 * getters expose its fields through the feed and agenda interfaces, so titulo, texto and data show
 * up in both.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class Noticia (

    // dados que vem do servidor
    @SerializedName("idNoticia") val idNoticia: String = "",
    @SerializedName("titulo") val titulo: String = "",
    @SerializedName("texto") val texto: String = "",
    @SerializedName("data") val data: String = "",
    @SerializedName("idPeriodo") val idPeriodo: String = "",
    @SerializedName("lembrarAteData") val lembrarAteData: String = "",
    @SerializedName("irParaAgenda") val irParaAgenda: String = "",
    @SerializedName("possuirConfirmacao") val possuirConfirmacao: String = "",
    @SerializedName("siglaTipoNoticia") val siglaTipoNoticia: String = "",
    @SerializedName("idAluno") val idAluno: String = "",
    @SerializedName("url_absoluta_arquivo") val urlAbsolutaArquivo: String = ""

    ): SugarRecord(), FeedType, AgendaType {

    /**
     * Reads every key with getString, which throws JSONException when a key is absent, so a
     * partial object fails instead of using the empty-string defaults.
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

    /**
     * The attachment URL goes to the agenda only; the feed has no file property here.
     */
    override val agendaArquivo: String
        get() = this.urlAbsolutaArquivo

    override val agendaData: String
        get() = this.data

    // feed
    override val feedTitulo: String
        get() = this.titulo

    override val feedDescricao: String
        get() = this.texto

    /**
     * idAluno is exposed to the feed only.
     */
    override val feedIdAluno: String
        get() = this.idAluno

    override val feedData: String
        get() = this.data

}
