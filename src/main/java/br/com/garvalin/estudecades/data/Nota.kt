/*
 * Holds one report-card row with every value kept as a string, empty until filled. Gson fills it
 * from the service's getNotas reply by property name. The JSONObject constructor gets the same
 * result by reflection over the declared fields, so adding a property is enough for both readers
 * to pick up a new column.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * One subject's row of the report card. Each property is named after the server's column (the keys
 * Notas.buildNotaMap uses), so Gson and the JSONObject constructor read the same keys; a column the
 * row lacks stays "".
 */
class Nota() {
    /**
     * Each grade kind has one column per bimester, numbered 1 to 4.
     */
    var Mensal1 = ""; var Mensal2 = ""; var Mensal3 = ""; var Mensal4 = ""
    var Bimestral1 = ""; var Bimestral2 = ""; var Bimestral3 = ""; var Bimestral4 = ""
    var Simulado1 = ""; var Simulado2 = ""; var Simulado3 = ""; var Simulado4 = ""
    var MediaBimestral1 = ""; var MediaBimestral2 = ""; var MediaBimestral3 = ""; var MediaBimestral4 = ""
    var Diverso1 = ""; var Diverso2 = ""; var Diverso3 = ""; var Diverso4 = ""
    var Qualit11 = ""; var Qualit21 = ""; var Qualit31 = ""; var Qualit41 = ""; var Qualit12 = ""; var Qualit22 = ""; var Qualit32 = ""; var Qualit42 = ""
    var RecupBim1 = ""; var RecupBim2 = ""; var RecupBim3 = ""; var RecupBim4 = ""
    var TF1 = ""; var TF2 = ""; var TF3 = ""; var TF4 = ""
    var NotaExtra1 = ""; var NotaExtra2 = ""; var NotaExtra3 = ""; var NotaExtra4 = ""; var NotaExtra5 = ""; var NotaExtra6 = ""; var NotaExtra7 = ""; var NotaExtra8 = ""
    var NotaExtra9 = ""; var NotaExtra10 = ""; var NotaExtra11 = ""; var NotaExtra12 = ""; var NotaExtra13 = ""; var NotaExtra14 = ""; var NotaExtra15 = ""; var NotaExtra16 = ""
    var NotaExtra17 = ""; var NotaExtra18 = ""; var NotaExtra19 = ""; var NotaExtra20 = ""; var NotaExtra21 = ""; var NotaExtra22 = ""; var NotaExtra23 = ""; var NotaExtra24 = ""
    var NotaExtra25 = ""; var NotaExtra26 = ""; var NotaExtra27 = ""; var NotaExtra28 = ""; var NotaExtra29 = ""; var NotaExtra30 = ""; var NotaExtra31 = ""; var NotaExtra32 = ""
    var NotaExtra33 = ""; var NotaExtra34 = ""; var NotaExtra35 = ""; var NotaExtra36 = ""; var NotaExtra37 = ""; var NotaExtra38 = ""; var NotaExtra39 = ""; var NotaExtra40 = ""
    var RecuperacaoParalela1 = ""; var RecuperacaoParalela2 = ""; var Recuperacao = ""; var ProvaFinal = ""; var TP1 = ""; var TP2 = ""; var TPT = ""
    var MediaFinal = ""; var TGF = ""; var idNota = ""; var sigla = ""; var descresultado = ""; var iddisciplina = ""; var disciplina = ""; var iddiario = ""
    var curso = ""; var turma = ""
    /**
     * The annotation sets the server key for both readers: Gson reads it directly, and the
     * JSONObject constructor looks it up before falling back to the field name.
     */
    @SerializedName("idParametro_Avaliacao") var idParametroAvaliacao = ""

    constructor(jsonObject: JSONObject) : this() {
        // Every declared field is a String property, so each one can be set from optString without
        // conversion.
        for (field in Nota::class.java.declaredFields) {
            // For example, idParametroAvaliacao reads the key "idParametro_Avaliacao", while
            // Mensal1 reads "Mensal1".
            val key = field.getAnnotation(SerializedName::class.java)?.value ?: field.name
            // Kotlin backing fields are private, so access has to be opened before set can write
            // them.
            field.isAccessible = true
            // A missing key leaves "" (matching the default), and a number arrives as its text,
            // for example 7.5 becomes "7.5".
            field.set(this, jsonObject.optString(key))
        }
    }
}
