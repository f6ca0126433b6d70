package br.com.garvalin.estudecades.data.source.remote

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Endpoints under cades_novo/, called without a call adapter.
 */
interface CadesNovoService {

    /** The report card of one unit (semester or year) as PDF bytes. */
    @GET("boletim_mobile/getBoletim")
    fun getBoletim(@Query("unidade") unidade: String, @Query("per") per: String, @Query("apiKey") apiKey: String,
                   @Query("type") type: String, @Query("matricula") matricula: String): Call<ResponseBody>
}
