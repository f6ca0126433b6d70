/*
 * Holds one report column's description, with every field, numeric ones included, stored as text.
 */
package br.com.garvalin.estudecades.data

data class NomeColuna(
    val Descricao: String,
    val SiglaBoletim: String,
    val casaDecimais: String,
    val id: String,
    val imprimeLegendaBoletim: String,
    val nomeColuna: String,
    val ordem: String,
    val tipo_avaliacao: String,
    val totalizador: String,
    val valor_minimo: String
)
