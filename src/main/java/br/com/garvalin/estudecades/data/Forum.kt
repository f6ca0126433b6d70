package br.com.garvalin.estudecades.data

import com.orm.SugarRecord
import com.google.gson.annotations.SerializedName
import com.orm.dsl.Unique
import org.json.JSONObject

/**
 * @param idForum : é a chave primaria
 * @param data : é a data do post no forum
 * @param tema : é o título do post no forum
 * @param descricao : é a descrição referente ao tema do post
 * @param nomeProfessor : é o nome do professor ou do aluno que postou
 * @param link : é o endereço de anexar algum arquivo ao post
 * @param tipo : campo para identificar se o post feito pelo professor ou pelo aluno
 * @param idAluno : id do aluno que acessou o APP
 * @param idPeriodo : ano do aluno
 */
data class Forum (@field:SerializedName("id") @field:Unique val idForum: String = "",
                  @field:SerializedName("Data") val data: String = "",
                  @field:SerializedName("Tema") val tema: String = "",
                  @field:SerializedName("Descricao") val descricao: String="",
                  @field:SerializedName("nomeProfessor") val nomeProfessor: String = "",
                  @field:SerializedName("link") val link: String = "",
                  @field:SerializedName("tipo") val tipo: String = "",
                  @field:SerializedName("idAluno") val idAluno: String = "",
                  @field:SerializedName("idPeriodo") val idPeriodo: String = ""

) : SugarRecord(){
    /**
     * Every key must be present in the object, otherwise getString throws JSONException, so the
     * empty defaults of the primary constructor never apply here. Arguments are positional and
     * must keep the same order as the fields, and the key names must match their SerializedName
     * annotations.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("id"),
        jsonObject.getString("Data"),
        jsonObject.getString("Tema"),
        jsonObject.getString("Descricao"),
        jsonObject.getString("nomeProfessor"),
        jsonObject.getString("link"),
        jsonObject.getString("tipo"),
        jsonObject.getString("idAluno"),
        jsonObject.getString("idPeriodo")
    )
}
