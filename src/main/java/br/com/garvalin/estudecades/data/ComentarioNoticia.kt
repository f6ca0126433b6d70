/*
 * Holds a comment on a news item with its author, text, dates, status and news id. Gson and the
 * JSONObject constructor read the same keys, and extending SugarRecord lets Sugar ORM save and
 * query it locally.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import org.json.JSONObject

data class ComentarioNoticia
(
  @SerializedName("_id") var idComentario:String = "",
  @SerializedName("idUsuario") val idUsuario:String = "",
  @SerializedName("Texto") val texto:String = "",
  @SerializedName("data") val data:String = "",
  @SerializedName("created") val created:String = "",
  @SerializedName("status") val status:String = "",
  @SerializedName("idNoticia") val idNoticia:String = "") : SugarRecord()
{
  // Keys match the Gson names exactly, including lowercase "data". getString throws JSONException
  // on any missing key, which aborts construction.
  constructor(jsonObject: JSONObject) : this(jsonObject.getString("_id"),
                                             jsonObject.getString("idUsuario"),
                                             jsonObject.getString("Texto"),
                                             jsonObject.getString("data"),
                                             jsonObject.getString("created"),
                                             jsonObject.getString("status"),
                                             jsonObject.getString("idNoticia"))
}
