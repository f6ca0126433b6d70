/*
 * Builds the CadesNovoService for a different host, with plain Gson parsing and a logging client
 * that has no Stetho interceptor.
 */
package br.com.garvalin.estudecades.data.source.remote

import okhttp3.logging.HttpLoggingInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RemoteDataSourceToBoletim {
    /**
     * Retrofit rejects a base URL whose path lacks a trailing slash, so the slash must stay.
     */
    private const val base_url = "https://cades.garvalin.com.br/cades_novo/"

    // Okhttp e logger para mostrar as comunicações HTTP via Logcat.
    private val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
    private val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build()

    /**
     * No RxJava call adapter is registered, so CadesNovoService methods can only use return types
     * that Retrofit handles by itself, such as Call.
     */
    private val retrofit = Retrofit.Builder()
            .baseUrl(base_url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

    var cadesNovoService: CadesNovoService = retrofit.create(CadesNovoService::class.java)
}
