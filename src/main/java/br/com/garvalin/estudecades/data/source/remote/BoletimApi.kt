package br.com.garvalin.estudecades.data.source.remote

import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Class mapper with all the endpoints giving the report card PDF.
 */
object BoletimApi {
    fun getBoletim(unidade: String, per: String, apiKey: String, type: String, matricula: String): Call<ResponseBody> =
        RemoteDataSourceToBoletim.cadesNovoService.getBoletim(unidade, per, apiKey, type, matricula)
}
