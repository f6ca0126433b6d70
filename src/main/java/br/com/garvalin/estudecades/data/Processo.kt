/*
 * Processo holds one movement record of a process as 27 string fields and can be built from JSON
 * in two ways. Gson fills it through the SerializedName keys, and the secondary constructor reads
 * the same keys from an org.json JSONObject. The two paths treat absent keys differently. Because
 * every parameter has a default, Kotlin also emits a no-argument JVM constructor, so Gson can
 * create the object and leave any key absent from the JSON at "". Implementing Serializable lets a
 * whole record be written as one object, which works only while every field stays serializable, as
 * String is.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

/**
 * Every property is a String defaulting to "", so a Processo can be built with no arguments. Each
 * SerializedName key matches the key the JSONObject constructor reads for the same property.
 */
data class Processo (
    @SerializedName("mat_usuario_andamento") val matUsuarioAndamento: String = "",
    @SerializedName("Usuario") val usuario: String = "",
    @SerializedName("UsuarioSituacao") val usuarioSituacao: String = "",
    @SerializedName("origem") val origem: String = "",
    @SerializedName("destino") val destino: String = "",
    @SerializedName("tipo") val tipo: String = "",
    @SerializedName("Data_Entrega") val dataEntrega: String = "",
    @SerializedName("Data_Entrada") val dataEntrada: String = "",
    @SerializedName("Data_Andamento") val dataAndamento: String = "",
    @SerializedName("Hora") val hora: String = "",
    @SerializedName("Data_Anterior") val dataAnterior: String = "",
    @SerializedName("Hora_Anterior") val horaAnterior: String = "",
    @SerializedName("Numero") val numero: String = "",

    @SerializedName("Assunto_Processo") val assuntoProcesso: String = "",

    @SerializedName("Descricao") val descricao: String = "",
    @SerializedName("Solicitante") val solicitante: String = "",
    @SerializedName("Parcela") val parcela: String = "",
    @SerializedName("motivo") val motivo: String = "",
    @SerializedName("Situacao") val situacao: String = "",
    @SerializedName("NumeroAndamento") val numeroAndamento: String = "",
    @SerializedName("resultado_processo") val resultadoProcesso: String = "",
    @SerializedName("status_processo") val statusProcesso: String = "",

    @SerializedName("Data_Ordenacao") val dataOrdenacao: String = "",
    @SerializedName("dataDiferencaEntrega") val dataDiferencaEntrega: String = "",

    @SerializedName("dataDiferencaEntrada") val dataDiferencaEntrada: String = "",

    @SerializedName("var_sit") val situacaoAvaliacao: String = "",
    @SerializedName("bk") val cor: String = "",
): Serializable {
    // Arguments are passed by position, so their order must track the primary constructor's
    // parameter order; swapping two lines would silently put one field's value into another.
    // Unlike Gson, getString throws JSONException as soon as any of the 27 keys is missing, so a
    // partial object is never produced. A numeric value is returned as its text, so a JSON 12
    // becomes "12".
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("mat_usuario_andamento"),
        jsonObject.getString("Usuario"),
        jsonObject.getString("UsuarioSituacao"),
        jsonObject.getString("origem"),
        jsonObject.getString("destino"),
        jsonObject.getString("tipo"),
        jsonObject.getString("Data_Entrega"),
        jsonObject.getString("Data_Entrada"),
        jsonObject.getString("Data_Andamento"),
        jsonObject.getString("Hora"),
        jsonObject.getString("Data_Anterior"),
        jsonObject.getString("Hora_Anterior"),
        jsonObject.getString("Numero"),
        jsonObject.getString("Assunto_Processo"),
        jsonObject.getString("Descricao"),
        jsonObject.getString("Solicitante"),
        jsonObject.getString("Parcela"),
        jsonObject.getString("motivo"),
        jsonObject.getString("Situacao"),
        jsonObject.getString("NumeroAndamento"),
        jsonObject.getString("resultado_processo"),
        jsonObject.getString("status_processo"),
        jsonObject.getString("Data_Ordenacao"),
        jsonObject.getString("dataDiferencaEntrega"),
        jsonObject.getString("dataDiferencaEntrada"),
        jsonObject.getString("var_sit"),
        jsonObject.getString("bk")
    )
}
