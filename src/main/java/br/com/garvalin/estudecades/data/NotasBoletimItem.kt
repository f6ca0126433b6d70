/*
 * Groups column definitions, Nota entries and two status strings, which Gson reads from the
 * annotated JSON keys.
 */
package br.com.garvalin.estudecades.data

import com.google.gson.annotations.SerializedName

data class NotasBoletimItem(
    @SerializedName("nomeColunas")
val nomeColunas: ArrayList<NomeColuna>,
    @SerializedName("retorno")
val retorno: ArrayList<Nota>,
    @SerializedName("situacao")
val situacao: String,
    @SerializedName("tipoBoletim")
val tipoBoletim: String
)
