/*
 * Holds one record of concept grades for one student and period: identifiers, the student's name,
 * an aspect with its parent aspect, eight numbered sigla and conceito slots, a count field and a
 * boletim field, all kept as strings. Instances can be built two ways. Gson can fill them by
 * reflection, matching the JSON keys named in @SerializedName. The JSONObject constructor reads
 * the same keys by hand. Because the class extends SugarRecord, Sugar ORM can persist it, and the
 * @Unique marker on idConceito makes that column unique in the table.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import com.orm.dsl.Unique

/**
 * Every parameter defaults to "", so the JVM class also gets a parameterless constructor. The
 * generated equals, hashCode and copy cover only these properties, never state inherited from SugarRecord.
 */
data class Conceito(
        @SerializedName("idConceito") @field:Unique val idConceito: String = "",
        @SerializedName("matricula") val matricula: String = "",
        @SerializedName("idPeriodo") val idPeriodo: String = "",
        @SerializedName("Turma") val turma: String = "",
        @SerializedName("Serie") val serie: String = "",
        @SerializedName("ordem1") val ordem1: String = "",
        @SerializedName("idDiario") val idDiario: String = "",
        @SerializedName("idAluno") val idAluno: String = "",
        @SerializedName("Nome") val nome: String = "",
        @SerializedName("Aspecto") val aspecto: String = "",
        @SerializedName("AspectoSuperior") val aspectoSuperior: String = "",
        @SerializedName("Sigla1") val sigla1: String = "",
        @SerializedName("Sigla2") val sigla2: String = "",
        @SerializedName("Sigla3") val sigla3: String = "",
        @SerializedName("Sigla4") val sigla4: String = "",
        @SerializedName("Sigla5") val sigla5: String = "",
        @SerializedName("Sigla6") val sigla6: String = "",
        @SerializedName("Sigla7") val sigla7: String = "",
        @SerializedName("Sigla8") val sigla8: String = "",
        @SerializedName("Conceito1") val conceito1: String = "",
        @SerializedName("Conceito2") val conceito2: String = "",
        @SerializedName("Conceito3") val conceito3: String = "",
        @SerializedName("Conceito4") val conceito4: String = "",
        @SerializedName("Conceito5") val conceito5: String = "",
        @SerializedName("Conceito6") val conceito6: String = "",
        @SerializedName("Conceito7") val conceito7: String = "",
        @SerializedName("Conceito8") val conceito8: String = "",
        @SerializedName("qtdConceitos") val qtdConceitos: String = "",
        @SerializedName("boletim") val boletim: String = ""
) : SugarRecord() {
    // Builds a record from an org.json object by reading each key with getString and passing it to
    // the primary constructor. The keys are the same case-sensitive names used in @SerializedName,
    // so "Turma" and "Nome" are capitalized while "idPeriodo" and "matricula" are not. getString
    // throws JSONException when a key is absent, so a payload lacking even one of the 29 keys
    // yields no object. It never falls back to the "" defaults; those apply only when the primary
    // constructor is called without that argument.
    constructor (jsonObject: JSONObject) : this(
            idConceito = jsonObject.getString("idConceito"),
            matricula = jsonObject.getString("matricula"),
            idPeriodo = jsonObject.getString("idPeriodo"),
            turma = jsonObject.getString("Turma"),
            serie = jsonObject.getString("Serie"),
            ordem1 = jsonObject.getString("ordem1"),
            idDiario = jsonObject.getString("idDiario"),
            idAluno = jsonObject.getString("idAluno"),
            nome = jsonObject.getString("Nome"),
            aspecto = jsonObject.getString("Aspecto"),
            aspectoSuperior = jsonObject.getString("AspectoSuperior"),
            sigla1 = jsonObject.getString("Sigla1"),
            sigla2 = jsonObject.getString("Sigla2"),
            sigla3 = jsonObject.getString("Sigla3"),
            sigla4 = jsonObject.getString("Sigla4"),
            sigla5 = jsonObject.getString("Sigla5"),
            sigla6 = jsonObject.getString("Sigla6"),
            sigla7 = jsonObject.getString("Sigla7"),
            sigla8 = jsonObject.getString("Sigla8"),
            conceito1 = jsonObject.getString("Conceito1"),
            conceito2 = jsonObject.getString("Conceito2"),
            conceito3 = jsonObject.getString("Conceito3"),
            conceito4 = jsonObject.getString("Conceito4"),
            conceito5 = jsonObject.getString("Conceito5"),
            conceito6 = jsonObject.getString("Conceito6"),
            conceito7 = jsonObject.getString("Conceito7"),
            conceito8 = jsonObject.getString("Conceito8"),
            qtdConceitos = jsonObject.getString("qtdConceitos"),
            boletim = jsonObject.getString("boletim")
    )
}
