package br.com.garvalin.estudecades.data

/**
 * An entry of the day's agenda: news items and lessons expose the same four read-only strings.
 */
interface AgendaType {

    val agendaTitulo: String
    val agendaDescricao: String
    val agendaData: String
    val agendaArquivo: String

}
