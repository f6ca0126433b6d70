package br.com.garvalin.estudecades.data.source.remote

import ad.a_2

import br.com.garvalin.estudecades.data.Envelope

import com.facebook.stetho.okhttp3.StethoInterceptor

import gd.h_2

import i6.g_2

import java.util.concurrent.TimeUnit

import pc.x_2

import retrofit2.Retrofit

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
    private val interceptor = a_2().d(a_2.a_3.BODY)
    /**
     * One shared client serves every call made through service, so both 60-second settings, the
     * logger and StethoInterceptor apply to all of them.
     */
    private val client = x_2.b_2()
            .e(60, TimeUnit.SECONDS)
            .d(60, TimeUnit.SECONDS)
            .a(interceptor)
            .a(StethoInterceptor())
            .b()

    // GSON builder
    private val gson = g_2()
        .b()

    // GSON customizado
    private val customGson = g_2().c(Envelope::class.java, EnvelopeDeserializer(gson)).b()

    // Retrofit
    private val retrofit = Retrofit.Builder()
            .baseUrl(baseURL)
            .client(client)
            .addConverterFactory(EnvelopeConverter())
            .addConverterFactory(hd.a_2.b(customGson))
            .addCallAdapterFactory(h_2.d())
            .build()

    // Converters service for use in HTTP calls
    var service: EstudeCadesService = retrofit.create(EstudeCadesService::class.java)
}
