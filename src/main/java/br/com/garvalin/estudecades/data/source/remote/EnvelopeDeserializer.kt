package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Envelope
import br.com.garvalin.estudecades.data.Menu
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reads the server's reply [{"situacao": "sucesso", "retorno": ..., "retornoMenu": [...]}] into an
 * Envelope<T>, retorno read as T. On any other situacao retorno holds the message, which becomes
 * mensagem when the reply has none.
 */
class EnvelopeDeserializer(private val gson: Gson) : JsonDeserializer<Envelope<*>> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Envelope<*> {
        val obj = (if (json.isJsonArray) json.asJsonArray[0] else json).asJsonObject
        val envelope = Envelope<Any>(obj.get("situacao")?.asString, obj.get("mensagem")?.asString)
        val retorno = obj.get("retorno")
        if (envelope.situacao == "sucesso")
            envelope.retorno = gson.fromJson(retorno, (typeOfT as ParameterizedType).actualTypeArguments[0])
        else if (envelope.mensagem == null && retorno != null && retorno.isJsonPrimitive)
            envelope.mensagem = retorno.asString
        obj.get("retornoMenu")?.let { envelope.retornoMenu = gson.fromJson(it, object : TypeToken<List<Menu>>() {}.type) }
        return envelope
    }
}
