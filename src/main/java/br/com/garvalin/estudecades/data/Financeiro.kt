package br.com.garvalin.estudecades.data

import j6.c_2
import org.json.JSONObject

/**
 * Every field, amounts and dates included, is kept as the raw string and defaults to empty when
 * absent.
 */
data class  Financeiro(
    @c_2("CodTipoConta") val codTipoConta:String = "",
    @c_2("Descricao") val descricao:String = "",
    @c_2("Data_Vencimento") val dataVencimento:String = "",
    @c_2("Data_pagto") val dataPagto:String = "",
    @c_2("Valor") val valor:String = "",
    @c_2("ValorRecebido") val valorRecebido:String = "",
    @c_2("TipoConta") val tipoConta:String = "",
    @c_2("Multa") val multa:String = "",
    @c_2("PrazoMulta") val prazoMulta:String = "",
    @c_2("DiasAtraso") val diasAtraso:String = "",
    @c_2("ValorJuros") val valorJuros:String = "",
    @c_2("ValorMulta") val valorMulta:String = "",
    @c_2("Valor_a_Pagar") val valorAPagar:String = "",
    @c_2("Situacao") val situacao:String = "",
    @c_2("NomeSituacao") val nomeSituacao:String = "",
    @c_2("parcela") val parcela:String = "",
    @c_2("ano") val ano:String = "",
    @c_2("repNumerica") val repNumerica:String = "",
    @c_2("link") val link:String = "",
    @c_2("invoice_url") val invoiceUrl:String = ""

) {
    /**
     * Arguments are passed by position, so their order must match the primary constructor;
     * reordering either list silently swaps fields. Unlike the annotated defaults, getString
     * throws JSONException when any key is absent, and non-string values such as numbers come back
     * as their text.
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
