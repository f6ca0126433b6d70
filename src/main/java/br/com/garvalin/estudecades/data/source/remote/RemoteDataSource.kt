package br.com.garvalin.estudecades.data.source.remote

import okhttp3.logging.HttpLoggingInterceptor

import br.com.garvalin.estudecades.data.Envelope

import com.facebook.stetho.okhttp3.StethoInterceptor

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Class that holds the URL's endpoint and perform the HTTP communication.
 */
object RemoteDataSource {
    /**
     * Retrofit requires the base URL to end with a slash, so relative endpoint paths resolve under
     * estude_cades_novo/.
     */
    private val baseURL = "https://estudecades.garvalin.com.br/estude_cades_novo/"

    // Okhttp e logger para mostrar as comunicações HTTP via Logcat.
    private val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
    /**
     * One shared client serves every call made through service, so both 60-second settings, the
     * logger and StethoInterceptor apply to all of them.
     */
    private val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .addInterceptor(StethoInterceptor())
            .build()

    // GSON builder
    private val gson = GsonBuilder()
        .create()

    // GSON customizado
    private val customGson = GsonBuilder().registerTypeAdapter(Envelope::class.java, EnvelopeDeserializer(gson)).create()

    // Retrofit
    private val retrofit = Retrofit.Builder()
            .baseUrl(baseURL)
            .client(client)
            .addConverterFactory(EnvelopeConverter())
            .addConverterFactory(GsonConverterFactory.create(customGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    // Converters service for use in HTTP calls
    var service: EstudeCadesService = retrofit.create(EstudeCadesService::class.java)
}
