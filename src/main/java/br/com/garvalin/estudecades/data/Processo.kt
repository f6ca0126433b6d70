package br.com.garvalin.estudecades.data

import j6.c_2
import java.io.Serializable
import org.json.JSONObject

/**
 * Every property is a String defaulting to "", so a Processo can be built with no arguments. Each
 * c_2 key matches the key the JSONObject constructor reads for the same property.
 */
data class Processo (
    @c_2("mat_usuario_andamento") val matUsuarioAndamento: String = "",
    @c_2("Usuario") val usuario: String = "",
    @c_2("UsuarioSituacao") val usuarioSituacao: String = "",
    @c_2("origem") val origem: String = "",
    @c_2("destino") val destino: String = "",
    @c_2("tipo") val tipo: String = "",
    @c_2("Data_Entrega") val dataEntrega: String = "",
    @c_2("Data_Entrada") val dataEntrada: String = "",
    @c_2("Data_Andamento") val dataAndamento: String = "",
    @c_2("Hora") val hora: String = "",
    @c_2("Data_Anterior") val dataAnterior: String = "",
    @c_2("Hora_Anterior") val horaAnterior: String = "",
    @c_2("Numero") val numero: String = "",

    @c_2("Assunto_Processo") val assuntoProcesso: String = "",

    @c_2("Descricao") val descricao: String = "",
    @c_2("Solicitante") val solicitante: String = "",
    @c_2("Parcela") val parcela: String = "",
    @c_2("motivo") val motivo: String = "",
    @c_2("Situacao") val situacao: String = "",
    @c_2("NumeroAndamento") val numeroAndamento: String = "",
    @c_2("resultado_processo") val resultadoProcesso: String = "",
    @c_2("status_processo") val statusProcesso: String = "",

    @c_2("Data_Ordenacao") val dataOrdenacao: String = "",
    @c_2("dataDiferencaEntrega") val dataDiferencaEntrega: String = "",

    @c_2("dataDiferencaEntrada") val dataDiferencaEntrada: String = "",

    @c_2("var_sit") val situacaoAvaliacao: String = "",
    @c_2("bk") val cor: String = "",
): Serializable {
    // Arguments are positional and all are Strings, so their order must track the primary
    // constructor exactly. A swapped pair still compiles and silently fills the wrong fields.
    // getString throws JSONException when a key is absent, so a missing field fails the whole
    // object instead of falling back to "".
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
