/*
 * Models one turnstile reading for a student, which Gson maps from JSON keys and Sugar ORM stores
 * with idCatraca unique. Instances come from a parsed JSONObject or the defaulted constructor and
 * are shown as feed entries through the FeedType properties.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

import com.orm.dsl.Unique

import app.util.DateUtils

data class Catraca (@SerializedName("idCatraca")@field:Unique val idCatraca : String="",
                    @SerializedName("idAluno") val idAluno : String="",
                    @SerializedName("idPeriodo") val idPeriodo : String="",
                    @SerializedName("Descricao") val descricao : String="",
                    @SerializedName("dataLeitura") val dataLeitura : String="",
                    @SerializedName("hora") val hora : String="",
                    @SerializedName("Data") val data : String="",
                    @SerializedName("faltou") val faltou : String="",
                    @SerializedName("movimento") val movimento : String="" ) : SugarRecord(), FeedType {

    /**
     * Every key is read with getString, so a response missing any key, including the separate
     * "Data" key, throws JSONException rather than falling back to the empty defaults.
     */
    constructor(jsonObject: JSONObject) : this(
            jsonObject.getString("idCatraca"),
            jsonObject.getString("idAluno"),
            jsonObject.getString("idPeriodo"),
            jsonObject.getString("Descricao"),
            jsonObject.getString("dataLeitura"),
            jsonObject.getString("hora"),
            jsonObject.getString("Data"),
            jsonObject.getString("faltou"),
            jsonObject.getString("movimento")
    )

    override val feedTitulo: String get() {
        return descricao
    }
    /**
     * Builds the shown timestamp from dataLeitura and hora, not from data. It passes each through
     * DateUtils and joins the results with one space.
     */
    override val feedData: String get() {
        return DateUtils.datePart(dataLeitura)+" "+DateUtils.formatTime(hora)
    }

    override val feedIdAluno: String get() {
        return idAluno
    }

    override val feedDescricao: String get() {
        return movimento
    }
}
