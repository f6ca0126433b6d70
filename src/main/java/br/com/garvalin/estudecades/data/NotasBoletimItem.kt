package br.com.garvalin.estudecades.data

import j6.c_2

/**
 * No defaults here; nomeColunas holds NomeColuna, not NomeColunaBoletim.
 */
data class NotasBoletimItem(
    @c_2("nomeColunas")
val nomeColunas: ArrayList<NomeColuna>,
    @c_2("retorno")
val retorno: ArrayList<Retorno>,
    @c_2("situacao")
val situacao: String,
    @c_2("tipoBoletim")
val tipoBoletim: String
)
