/*
 * Holds a secretariat comment's date, text and author id, read by Gson or from a JSONObject. It is
 * not a SugarRecord, so it cannot be saved through Sugar ORM.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class ComentarioSecretaria
(
  @SerializedName("Data") val data:String = "",
  @SerializedName("Texto") val texto:String = "",
  @SerializedName("idUsuario") val idUsuario:String = ""
)
{
  // Throws JSONException if any of the three keys is missing.
  constructor(jsonObject: JSONObject) : this(jsonObject.getString("Data"),
                                             jsonObject.getString("Texto"),
                                             jsonObject.getString("idUsuario"))
}
