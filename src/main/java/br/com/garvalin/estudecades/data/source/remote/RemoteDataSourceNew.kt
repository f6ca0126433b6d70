package br.com.garvalin.estudecades.data.source.remote

import ad.a_2

import com.facebook.stetho.okhttp3.StethoInterceptor

import gd.h_2

import java.util.concurrent.TimeUnit

import pc.x_2

import retrofit2.Retrofit

/**
 * Same host and client settings as RemoteDataSource, but there is no Envelope converter, so
 * responses skip the custom Envelope deserializer.
 */
object RemoteDataSourceNew {
    /**
     * Kept equal to RemoteDataSource.baseURL, including the trailing slash that Retrofit requires.
     */
    private val baseURL = "https://estudecades.garvalin.com.br/estude_cades_novo/"

    // Okhttp e logger para mostrar as comunicações HTTP via Logcat.
    private val interceptor = a_2().d(a_2.a_3.BODY)
    /**
     * A separate client instance from RemoteDataSource's, built with the same settings.
     */
    private val client = x_2.b_2()
            .e(60, TimeUnit.SECONDS)
            .d(60, TimeUnit.SECONDS)
            .a(interceptor)
            .a(StethoInterceptor())
            .b()

    // Retrofit
    private val retrofit = Retrofit.Builder()
            .baseUrl(baseURL)
            .client(client)
            .addConverterFactory(hd.a_2.a())
            .addCallAdapterFactory(h_2.d())
            .build()

    // Converters service for use in HTTP calls
    var service: EstudeCadesService = retrofit.create(EstudeCadesService::class.java)
}
