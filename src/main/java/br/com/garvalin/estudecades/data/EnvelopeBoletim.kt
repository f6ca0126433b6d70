/*
 * Same wrapper shape as Envelope, but it carries tipoBoletim and a list of column names instead of
 * menus.
 */
package br.com.garvalin.estudecades.data

data class EnvelopeBoletim<T>(
    var situacao: String? = null,
    var mensagem: String? = null,
    var retorno: T? = null,
    var tipoBoletim: String? = null,
    var nomeColunas: List<NomeColunaBoletim>? = null
)
