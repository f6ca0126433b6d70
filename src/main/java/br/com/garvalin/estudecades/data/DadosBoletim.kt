/*
 * Holds seven string settings read from JSON, filled either by Gson through the annotated keys or
 * by hand from an org.json JSONObject.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Values that look numeric, such as valor_minimo and casaDecimais, stay unparsed strings.
 */
data class DadosBoletim(
    @SerializedName("Descricao")
    val descricao: String = "",
    @SerializedName("SiglaBoletim")
    val siglaBoletim: String = "",
    @SerializedName("nomeColuna")
    val nomeColuna: String = "",
    @SerializedName("imprimeLegendaBoletim")
    val imprimeLegendaBoletim: String = "",
    @SerializedName("valor_minimo")
    val valorMinimo: String = "",
    @SerializedName("tipo_avaliacao")
    val tipoAvaliacao: String = "",
    @SerializedName("casaDecimais")
    val casaDecimais: String = ""
) {
    /**
     * Reads each key with getString, so a missing key throws JSONException instead of falling back
     * to the empty default.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("Descricao"),
        jsonObject.getString("SiglaBoletim"),
        jsonObject.getString("nomeColuna"),
        jsonObject.getString("imprimeLegendaBoletim"),
        jsonObject.getString("valor_minimo"),
        jsonObject.getString("tipo_avaliacao"),
        jsonObject.getString("casaDecimais"),
    )
}
