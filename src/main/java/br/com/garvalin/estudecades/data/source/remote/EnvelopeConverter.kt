package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Envelope
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads a body of type T as Envelope<T> (with the next converter) and gives its retorno; a reply
 * whose situacao is not "sucesso" fails with [ResponseErrorException] carrying the server's message.
 */
class EnvelopeConverter : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val delegate = retrofit.nextResponseBodyConverter<Envelope<*>>(this, TypeToken.getParameterized(Envelope::class.java, type).type, annotations)
        return Converter<ResponseBody, Any?> { body ->
            val envelope = delegate.convert(body)!!
            if (envelope.situacao != "sucesso") throw ResponseErrorException(envelope.mensagem ?: "")
            envelope.retorno
        }
    }
}
