package br.com.garvalin.estudecades.data

import com.orm.d_2
import j6.c_2
import org.json.JSONObject
import s6.f_2

/**
 * Every parameter defaults to "", so the JVM class also gets a parameterless constructor. The
 * generated equals, hashCode and copy cover only these properties, never state inherited from d_2.
 */
data class Conceito(
        @c_2("idConceito") @f_2 val idConceito: String = "",
        @c_2("matricula") val matricula: String = "",
        @c_2("idPeriodo") val idPeriodo: String = "",
        @c_2("Turma") val turma: String = "",
        @c_2("Serie") val serie: String = "",
        @c_2("ordem1") val ordem1: String = "",
        @c_2("idDiario") val idDiario: String = "",
        @c_2("idAluno") val idAluno: String = "",
        @c_2("Nome") val nome: String = "",
        @c_2("Aspecto") val aspecto: String = "",
        @c_2("AspectoSuperior") val aspectoSuperior: String = "",
        @c_2("Sigla1") val sigla1: String = "",
        @c_2("Sigla2") val sigla2: String = "",
        @c_2("Sigla3") val sigla3: String = "",
        @c_2("Sigla4") val sigla4: String = "",
        @c_2("Sigla5") val sigla5: String = "",
        @c_2("Sigla6") val sigla6: String = "",
        @c_2("Sigla7") val sigla7: String = "",
        @c_2("Sigla8") val sigla8: String = "",
        @c_2("Conceito1") val conceito1: String = "",
        @c_2("Conceito2") val conceito2: String = "",
        @c_2("Conceito3") val conceito3: String = "",
        @c_2("Conceito4") val conceito4: String = "",
        @c_2("Conceito5") val conceito5: String = "",
        @c_2("Conceito6") val conceito6: String = "",
        @c_2("Conceito7") val conceito7: String = "",
        @c_2("Conceito8") val conceito8: String = "",
        @c_2("qtdConceitos") val qtdConceitos: String = "",
        @c_2("boletim") val boletim: String = ""
) : d_2() {
    // Every key is required and matched case-sensitively, for example "Turma" rather than "turma".
    // A missing key makes getString throw JSONException, so the "" defaults never apply on this
    // path. Numeric values are coerced to their string form.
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
