package br.com.garvalin.estudecades.data

import j6.c_2

/**
 * Same data as NomeColuna under camelCase names with the c_2 keys kept; all defaults are empty, so
 * no arguments are needed.
 */
data class NomeColunaBoletim(
    @c_2("id")
val id: String = "",
    @c_2("ordem")
val ordem: String = "",
    @c_2("Descricao")
val descricao: String = "",
    @c_2("SiglaBoletim")
val siglaBoletim: String = "",
    @c_2("nomeColuna")
val nomeColuna: String = "",
    @c_2("imprimeLegendaBoletim")
val imprimeLegendaBoletim: String = "",
    @c_2("totalizador")
val totalizador: String = "",
    @c_2("valor_minimo")
val valorMinimo: String = "",
    @c_2("tipo_avaliacao")
val tipoAvaliacao: String = "",
    @c_2("casaDecimais")
val casaDecimais: String = ""
)
