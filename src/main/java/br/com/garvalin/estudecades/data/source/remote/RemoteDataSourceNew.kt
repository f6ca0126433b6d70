/*
 * Builds a second Retrofit service for the same host as RemoteDataSource, but it parses responses
 * with plain Gson, without the Envelope converter and deserializer, so JSON maps straight onto the
 * declared return types. The client, the Retrofit instance and the service are each built once, on
 * first access to the object.
 */
package br.com.garvalin.estudecades.data.source.remote

import okhttp3.logging.HttpLoggingInterceptor

import com.facebook.stetho.okhttp3.StethoInterceptor

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RemoteDataSourceNew {
    private val baseURL = "https://estudecades.garvalin.com.br/estude_cades_novo/"

    // Okhttp e logger para mostrar as comunicações HTTP via Logcat.
    private val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
    /**
     * This object has its own OkHttpClient, with 60-second connect and read limits, full request
     * and response bodies logged, and Stetho attached.
     */
    private val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .addInterceptor(StethoInterceptor())
            .build()

    // Retrofit
    private val retrofit = Retrofit.Builder()
            .baseUrl(baseURL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    // Converters service for use in HTTP calls
    var service: EstudeCadesService = retrofit.create(EstudeCadesService::class.java)
}
