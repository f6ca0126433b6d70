package br.com.garvalin.estudecades.data

import com.orm.SugarRecord
import j6.c_2
import org.json.JSONObject
import s6.f_2

/**
 * Every parameter defaults to "", so a no-argument constructor exists for SugarRecord to build
 * instances.
 */
data class Ocorrencia(
    @field:f_2 @c_2("idOcorrenciasAcademicas")
    val idOcorrenciasAcademicas : String = "",
    @c_2("DataOcorrencia")
    val dataOcorrencia : String = "",
    @c_2("NomeDisciplina")
    val nomeDisciplina : String = "",
    @c_2("DescricaoOcorrencia")
    val descricaoOcorrencia : String = "",
    @c_2("MotivoOcorrencia")
    val motivoOcorrencia : String = "",
    @c_2("idPeriodo")
    val idPeriodo : String = "",
    @c_2("idAluno")
    val idAluno : String = "",
    @c_2("bimestre")
    val bimestre : String = "",
    @c_2("valorDesconto")
    val descontoNoQualitativo : String = "",
) : SugarRecord(), FeedType {
    override val feedData: String
        get() = this.dataOcorrencia

    override val feedDescricao: String
        get() = this.motivoOcorrencia

    override val feedIdAluno: String
        get() = this.idAluno

    /**
     * The feed title shows the description, while the feed description shows the reason.
     */
    override val feedTitulo: String
        get() = this.descricaoOcorrencia


    /**
     * Every key is required, since getString throws JSONException when one is absent. The discount
     * is read from "descontoNaNota", not the "valorDesconto" key used by the annotation mapping.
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
