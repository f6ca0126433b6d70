/*
 * Describes one menu entry received from the server and stored with SugarRecord. Its permissaoMenu
 * string can be compared against the constants in the companion object.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

import com.google.gson.annotations.SerializedName

import org.json.JSONObject

import com.orm.dsl.Unique

data class Menu (
    @SerializedName("idMenu") @field:Unique val idMenu: String = "",
    @SerializedName("nome") val nome: String = "",
    @SerializedName("pasta") val pasta: String = "",
    @SerializedName("permissao_menu") val permissaoMenu: String = ""
) : SugarRecord() {

    companion object {

        /**
         * Each constant is a literal that permissaoMenu may hold. Their spellings differ in style,
         * for example "PROVA/SIMULADO" against lowercase underscore names, so comparisons must use
         * the strings exactly as written.
         */
        const val PERMISSAO_EAD_SALA = "ead"
        const val PERMISSAO_EAD_PROVAS = "PROVA/SIMULADO"
        const val PERMISSAO_FREQUENCIA = "frequencia"
        const val PERMISSAO_NOTAS = "notas"
        const val PERMISSAO_HORARIOS = "horarios"
        const val PERMISSAO_VIDEO_AULAS = "videoaulas"
        const val PERMISSAO_FINANCEIRO = "financeiro"
        const val PERMISSAO_RANKING = "ranking"
        const val PERMISSAO_FORUNS = "foruns"
        const val PERMISSAO_OCORRENCIAS = "ocorrencias"
        const val PERMISSAO_FALE_CONOSCO = "fale_conosco"
        const val PERMISSAO_TRABALHOS = "trabalhos"
        const val PERMISSAO_PAI_NA_PORTA = "pai_na_porta"
        const val PERMISSAO_SUGESTOES = "sugestoes"
        const val PERMISSAO_AGENDA = "agenda"
        const val PERMISSAO_NORMAS_E_CONDUTAS = "normas_e_condutas"
        const val PERMISSAO_PROTOCOLO = "protocolo"
        const val PERMISSAO_EAD_PROVAS_LITE = "provas_lite"
        const val PERMISSAO_HORARIOS_LITE = "horarios_lite"
        const val PERMISSAO_PAI_NA_PORTA_LITE = "pai_na_porta_lite"
        const val PERMISSAO_ROTEIRO_PROVAS = "roteiro_provas"
        const val PERMISSAO_AULAS = "aulas"

    }

    /**
     * Reads the id from the key "id" rather than the "idMenu" named by the Gson annotation, so
     * both JSON shapes fill the same property. getString throws JSONException if any key is
     * absent.
     */
    constructor(jsonObject: JSONObject): this(
        idMenu = jsonObject.getString("id"),
        nome = jsonObject.getString("nome"),
        pasta = jsonObject.getString("pasta"),
        permissaoMenu = jsonObject.getString("permissao_menu")
    )

}
