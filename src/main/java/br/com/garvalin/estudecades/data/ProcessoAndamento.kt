/*
 * Holds one progress entry of a process as eighteen text fields. It can be filled in two ways: by
 * Gson through the @SerializedName keys, or by the JSONObject constructor, which reads the same
 * keys one by one. Both paths depend on the exact key spelling, including its mixed case (for
 * example "destino" versus "Descricao"), so renaming a key means changing it in both places.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. That lets Gson
 * build an instance and keep "" for any key absent from the payload.
 */
data class ProcessoAndamento(
    @SerializedName("UsuarioSituacao")
    val usuarioSituacao: String = "",
    @SerializedName("Observacao")
    val observacao: String = "",
    @SerializedName("ResultadoAndamento")
    val resultadoAndamento: String = "",
    @SerializedName("destino")
    val destino: String = "",
    @SerializedName("tipo")
    val tipo: String = "",
    @SerializedName("Data_Entrada")
    val dataEntrada: String = "",
    @SerializedName("NumeroAndamento")
    val numeroAndamento: String = "",
    @SerializedName("Data")
    val data: String = "",
    @SerializedName("Hora")
    val hora: String = "",
    @SerializedName("NumeroOrigem")
    val numeroOrigem: String = "",
    @SerializedName("Numero")
    val numero: String = "",
    @SerializedName("Assunto_Processo")
    val assuntoProcesso: String = "",
    @SerializedName("idUsuario")
    val idUsuario: String = "",
    @SerializedName("Descricao")
    val descricao: String = "",
    @SerializedName("Valor")
    val valor: String = "",
    @SerializedName("Solicitante")
    val solicitante: String = "",
    @SerializedName("Parcela")
    val parcela: String = "",
    @SerializedName("motivo")
    val motivo: String = "",
) {
    /**
     * Unlike the Gson path, getString throws JSONException when any of the eighteen keys is
     * missing, so one absent field fails the whole object. Numeric values such as 3 become the
     * string "3".
     */
    constructor(
        jsonObject: JSONObject
    ) : this(
        usuarioSituacao = jsonObject.getString("UsuarioSituacao"),
        observacao = jsonObject.getString("Observacao"),
        resultadoAndamento = jsonObject.getString("ResultadoAndamento"),
        destino = jsonObject.getString("destino"),
        tipo = jsonObject.getString("tipo"),
        dataEntrada = jsonObject.getString("Data_Entrada"),
        numeroAndamento = jsonObject.getString("NumeroAndamento"),
        data = jsonObject.getString("Data"),
        hora = jsonObject.getString("Hora"),
        numeroOrigem = jsonObject.getString("NumeroOrigem"),
        numero = jsonObject.getString("Numero"),
        assuntoProcesso = jsonObject.getString("Assunto_Processo"),
        idUsuario = jsonObject.getString("idUsuario"),
        descricao = jsonObject.getString("Descricao"),
        valor = jsonObject.getString("Valor"),
        solicitante = jsonObject.getString("Solicitante"),
        parcela = jsonObject.getString("Parcela"),
        motivo = jsonObject.getString("motivo"),
    )
}
