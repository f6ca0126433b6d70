package br.com.garvalin.estudecades.data.source.remote

import ad.a_2

import java.util.concurrent.TimeUnit

import pc.x_2

import retrofit2.Retrofit

/**
 * Uses a different host and path from the other sources and has no Stetho interceptor.
 */
object RemoteDataSourceToBoletim {
    private const val base_url = "https://cades.garvalin.com.br/cades_novo/"

    // Okhttp e logger para mostrar as comunicações HTTP via Logcat.
    private val interceptor = a_2().d(a_2.a_3.BODY)
    private val okHttpClient = x_2.b_2()
            .e(60, TimeUnit.SECONDS)
            .d(60, TimeUnit.SECONDS)
            .a(interceptor)
            .b()

    /**
     * With no call adapter factory, CadesNovoService methods are limited to Retrofit's built-in
     * return types such as Call.
     */
    private val retrofit = Retrofit.Builder()
            .baseUrl(base_url)
            .addConverterFactory(hd.a_2.a())
            .client(okHttpClient)
            .build()

    var cadesNovoService: CadesNovoService = retrofit.create(CadesNovoService::class.java)
}
