/*
 * Describes a file record carrying the same NumeroAndamento key as ProcessoAndamento, with its url
 * and date kept as text.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class ProcessoArquivo(
    @SerializedName("Numero")
    val numero: String = "",
    @SerializedName("NumeroAndamento")
    val numeroAndamento: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("data")
    val data: String = "",
) {
    /**
     * Throws JSONException if any of the four keys is absent, whereas the Gson path keeps the ""
     * defaults.
     */
    constructor(
        jsonObject: JSONObject
    ) : this(
        numero = jsonObject.getString("Numero"),
        numeroAndamento = jsonObject.getString("NumeroAndamento"),
        url = jsonObject.getString("url"),
        data = jsonObject.getString("data"),
    )
}
