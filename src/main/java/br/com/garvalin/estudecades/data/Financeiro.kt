/*
 * Holds one financial entry from a JSON payload as text fields. Gson fills it through the
 * serialized names, or the JSONObject constructor reads the same keys by hand.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Because every parameter has a default, Kotlin generates a no-argument constructor, so Gson can
 * create the object and any key absent from the JSON stays an empty string instead of null.
 */
data class  Financeiro(
    @SerializedName("CodTipoConta") val codTipoConta:String = "",
    @SerializedName("Descricao") val descricao:String = "",
    @SerializedName("Data_Vencimento") val dataVencimento:String = "",
    @SerializedName("Data_pagto") val dataPagto:String = "",
    @SerializedName("Valor") val valor:String = "",
    @SerializedName("ValorRecebido") val valorRecebido:String = "",
    @SerializedName("TipoConta") val tipoConta:String = "",
    @SerializedName("Multa") val multa:String = "",
    @SerializedName("PrazoMulta") val prazoMulta:String = "",
    @SerializedName("DiasAtraso") val diasAtraso:String = "",
    @SerializedName("ValorJuros") val valorJuros:String = "",
    @SerializedName("ValorMulta") val valorMulta:String = "",
    @SerializedName("Valor_a_Pagar") val valorAPagar:String = "",
    @SerializedName("Situacao") val situacao:String = "",
    @SerializedName("NomeSituacao") val nomeSituacao:String = "",
    @SerializedName("parcela") val parcela:String = "",
    @SerializedName("ano") val ano:String = "",
    @SerializedName("repNumerica") val repNumerica:String = "",
    @SerializedName("link") val link:String = "",
    @SerializedName("invoice_url") val invoiceUrl:String = ""

) {
    /**
     * Arguments are positional and all Strings, so their order must match the primary constructor
     * exactly, or values land in the wrong fields without a compile error. Unlike the Gson path,
     * getString throws JSONException when any key is missing.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("CodTipoConta"),
        jsonObject.getString("Descricao"),
        jsonObject.getString("Data_Vencimento"),
        jsonObject.getString("Data_pagto"),
        jsonObject.getString("Valor"),
        jsonObject.getString("ValorRecebido"),
        jsonObject.getString("TipoConta"),
        jsonObject.getString("Multa"),
        jsonObject.getString("PrazoMulta"),
        jsonObject.getString("DiasAtraso"),
        jsonObject.getString("ValorJuros"),
        jsonObject.getString("ValorMulta"),
        jsonObject.getString("Valor_a_Pagar"),
        jsonObject.getString("Situacao"),
        jsonObject.getString("NomeSituacao"),
        jsonObject.getString("parcela"),
        jsonObject.getString("ano"),
        jsonObject.getString("repNumerica"),
        jsonObject.getString("link"),
        jsonObject.getString("invoice_url")
    )
}
