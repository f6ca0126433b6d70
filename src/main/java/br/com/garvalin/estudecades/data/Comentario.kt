/*
 * Holds a comment's id, author id and text, read by Gson or from a JSONObject and stored as a
 * Sugar ORM row.
 */
package br.com.garvalin.estudecades.data

import com.orm.dsl.Unique
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import org.json.JSONObject

data class Comentario
(
  @SerializedName("_id") var idComentario:String = "",
  @SerializedName("idUsuario") val idUsuario:String = "",
  @SerializedName("Texto") val texto:String = "") : SugarRecord()
{
  // getString throws JSONException on any absent key, so no partial object is built.
  constructor(jsonObject: JSONObject) : this(jsonObject.getString("_id"),
    jsonObject.getString("idUsuario"),
    jsonObject.getString("Texto"))
}
