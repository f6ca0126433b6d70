package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName

/**
 * Same data as NomeColuna under camelCase names with the SerializedName keys kept; all defaults are empty, so
 * no arguments are needed.
 */
data class NomeColunaBoletim(
    @SerializedName("id")
val id: String = "",
    @SerializedName("ordem")
val ordem: String = "",
    @SerializedName("Descricao")
val descricao: String = "",
    @SerializedName("SiglaBoletim")
val siglaBoletim: String = "",
    @SerializedName("nomeColuna")
val nomeColuna: String = "",
    @SerializedName("imprimeLegendaBoletim")
val imprimeLegendaBoletim: String = "",
    @SerializedName("totalizador")
val totalizador: String = "",
    @SerializedName("valor_minimo")
val valorMinimo: String = "",
    @SerializedName("tipo_avaliacao")
val tipoAvaliacao: String = "",
    @SerializedName("casaDecimais")
val casaDecimais: String = ""
)
