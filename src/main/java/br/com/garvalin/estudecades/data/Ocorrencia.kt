/*
 * Models one academic occurrence record that can be filled by Gson through the serialized names or
 * built from a JSONObject, stored through Sugar ORM, and shown in a feed through the FeedType
 * getters.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import com.orm.dsl.Unique

/**
 * Every parameter defaults to an empty string, so Kotlin also generates a no-argument constructor,
 * and the idOcorrenciasAcademicas column is marked unique.
 */
data class Ocorrencia(
    @field:Unique @SerializedName("idOcorrenciasAcademicas")
    val idOcorrenciasAcademicas : String = "",
    @SerializedName("DataOcorrencia")
    val dataOcorrencia : String = "",
    @SerializedName("NomeDisciplina")
    val nomeDisciplina : String = "",
    @SerializedName("DescricaoOcorrencia")
    val descricaoOcorrencia : String = "",
    @SerializedName("MotivoOcorrencia")
    val motivoOcorrencia : String = "",
    @SerializedName("idPeriodo")
    val idPeriodo : String = "",
    @SerializedName("idAluno")
    val idAluno : String = "",
    @SerializedName("bimestre")
    val bimestre : String = "",
    @SerializedName("valorDesconto")
    val descontoNoQualitativo : String = "",
) : SugarRecord(), FeedType {
    /**
     * Feed title comes from descricaoOcorrencia and feed description from motivoOcorrencia, not
     * from fields with matching names.
     */
    override val feedData: String
        get() = this.dataOcorrencia

    override val feedDescricao: String
        get() = this.motivoOcorrencia

    override val feedIdAluno: String
        get() = this.idAluno

    override val feedTitulo: String
        get() = this.descricaoOcorrencia


    /**
     * getString throws JSONException when a key is absent, so all nine keys must be present; the
     * discount is read from descontoNaNota, while Gson reads valorDesconto.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("idOcorrenciasAcademicas"),
        jsonObject.getString("DataOcorrencia"),
        jsonObject.getString("NomeDisciplina"),
        jsonObject.getString("DescricaoOcorrencia"),
        jsonObject.getString("MotivoOcorrencia"),
        jsonObject.getString("idPeriodo"),
        jsonObject.getString("idAluno"),
        jsonObject.getString("bimestre"),
        jsonObject.getString("descontoNaNota"),
    )
}
