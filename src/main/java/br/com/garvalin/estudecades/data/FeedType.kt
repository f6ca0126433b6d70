/*
 * Declares four read-only strings that every implementing feed item must supply.
 */
package br.com.garvalin.estudecades.data

interface FeedType {

    val feedTitulo: String
    val feedDescricao: String
    val feedData: String
    val feedIdAluno: String

}
