package br.com.garvalin.estudecades.data

import j6.c_2
import org.json.JSONObject

/**
 * Every field defaults to an empty string, so an instance can be built with no arguments; the JSON
 * constructor below never falls back to these defaults.
 */
data class ProcessoAndamento(
    @c_2("UsuarioSituacao")
    val usuarioSituacao: String = "",
    @c_2("Observacao")
    val observacao: String = "",
    @c_2("ResultadoAndamento")
    val resultadoAndamento: String = "",
    @c_2("destino")
    val destino: String = "",
    @c_2("tipo")
    val tipo: String = "",
    @c_2("Data_Entrada")
    val dataEntrada: String = "",
    @c_2("NumeroAndamento")
    val numeroAndamento: String = "",
    @c_2("Data")
    val data: String = "",
    @c_2("Hora")
    val hora: String = "",
    @c_2("NumeroOrigem")
    val numeroOrigem: String = "",
    @c_2("Numero")
    val numero: String = "",
    @c_2("Assunto_Processo")
    val assuntoProcesso: String = "",
    @c_2("idUsuario")
    val idUsuario: String = "",
    @c_2("Descricao")
    val descricao: String = "",
    @c_2("Valor")
    val valor: String = "",
    @c_2("Solicitante")
    val solicitante: String = "",
    @c_2("Parcela")
    val parcela: String = "",
    @c_2("motivo")
    val motivo: String = "",
) {
    /**
     * Each getString throws JSONException when its key is absent, so one missing field fails the
     * whole record instead of becoming "". Keys are case-sensitive and must match the annotation
     * names, including lowercase destino, tipo and motivo.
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
