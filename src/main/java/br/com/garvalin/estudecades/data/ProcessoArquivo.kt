package br.com.garvalin.estudecades.data

import j6.c_2
import org.json.JSONObject

/**
 * The empty-string defaults apply only when an instance is built without JSON.
 */
data class ProcessoArquivo(
    @c_2("Numero")
    val numero: String = "",
    @c_2("NumeroAndamento")
    val numeroAndamento: String = "",
    @c_2("url")
    val url: String = "",
    @c_2("data")
    val data: String = "",
) {
    /**
     * Any missing key throws. This payload uses lowercase "data", unlike "Data" in
     * ProcessoAndamento.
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
