package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import org.json.JSONObject

/**
 * Unlike the other comment types, the id arrives under "id", not "_id"; Gson writes it as "_id",
 * since SugarRecord's own id is written as "id" (the local row id the upload answers with).
 */
data class ComentarioForum
(
  @SerializedName("_id") var idComentario:String = "",
  @SerializedName("idUsuario") val idUsuario:String = "",
  @SerializedName("Texto") val texto:String = "",
  @SerializedName("Data") val data:String = "",
  @SerializedName("nomeAluno") val nomeAluno:String = "",
  @SerializedName("Forum_id") val idForum:String = "",
  @SerializedName("comentario_vinculo_id") val idComentarioVinculo:String = "",
  @SerializedName("nomeSolcitante") val nomeSolcitante:String = ""
) : SugarRecord()
{
  // Argument order must follow the primary constructor. Any missing key throws JSONException, so
  // all eight fields must be present.
  constructor(jsonObject: JSONObject) : this(jsonObject.getString("id"),
                                             jsonObject.getString("idUsuario"),
                                             jsonObject.getString("Texto"),
                                             jsonObject.getString("Data"),
                                             jsonObject.getString("nomeAluno"),
                                             jsonObject.getString("Forum_id"),
                                             jsonObject.getString("comentario_vinculo_id"),
                                             jsonObject.getString("nomeSolcitante"))
}
