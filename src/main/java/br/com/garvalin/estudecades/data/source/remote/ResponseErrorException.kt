package br.com.garvalin.estudecades.data.source.remote

import java.io.IOException

/** Representa a leitura de erro proveniente do servidor (Server error)
 */
class ResponseErrorException(
        message: String
) : IOException(message)
