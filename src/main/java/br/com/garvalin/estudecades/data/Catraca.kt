package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import j6.c_2

import org.json.JSONObject

import s6.f_2

import app.util.DateUtils

data class Catraca (@c_2("idCatraca")@f_2 val idCatraca : String="",
                    @c_2("idAluno") val idAluno : String="",
                    @c_2("idPeriodo") val idPeriodo : String="",
                    @c_2("Descricao") val descricao : String="",
                    @c_2("dataLeitura") val dataLeitura : String="",
                    @c_2("hora") val hora : String="",
                    @c_2("Data") val data : String="",
                    @c_2("faltou") val faltou : String="",
                    @c_2("movimento") val movimento : String="" ) : SugarRecord(), FeedType {

    /**
     * All nine keys are required; getString throws JSONException if any is absent.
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

    override fun getFeedTitulo(): String {
        return descricao
    }
    override fun getFeedData(): String {
        // Built from dataLeitura and hora, not from the Data field: the date part of dataLeitura,
        // one space, then the formatted hora.
        return DateUtils.datePart(dataLeitura)+" "+DateUtils.formatTime(hora)
    }

    override fun getFeedIdAluno(): String {
        return idAluno
    }

    /**
     * movimento serves as the description, while descricao is the title.
     */
    override fun getFeedDescricao(): String {
        return movimento
    }
}
