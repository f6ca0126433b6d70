/*
 * Wraps a response as a status, a message, a payload of type T and an optional menu list.
 */
package br.com.garvalin.estudecades.data

data class Envelope<T>(
    var situacao: String? = null,
    var mensagem: String? = null,
    var retorno: T? = null,
    var retornoMenu: List<Menu>? = null
)
