package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import app.sync.JsonOptions
import app.json.JsonReader2
import app.json.JsonWriter2
import com.squareup.moshi.Moshi
import app.json.util.NoAnnotations
import app.collections.EmptyList
import java.lang.reflect.Constructor

class QbotConnectorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<QbotConnectorResponse>() {
    private val options: JsonOptions = JsonOptions.N("card", "authorization_url", "api_key_form", "retry")
    private val cardAdapter: JsonAdapter<QbotConnectorCard> = moshi.adapter(QbotConnectorCard::class.java, EmptyList.a, "card")
    private val authorizationUrlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, EmptyList.a, "authorizationUrl")
    private val apiKeyFormAdapter: JsonAdapter<QbotApiKeyForm> = moshi.adapter(QbotApiKeyForm::class.java, EmptyList.a, "apiKeyForm")
    private val retryAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, EmptyList.a, "retry")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorResponse>? = null

    override fun fromJson(reader: JsonReader2): QbotConnectorResponse {
        reader.b()
        var card: QbotConnectorCard? = null
        var authorizationUrl: String? = null
        var apiKeyForm: QbotApiKeyForm? = null
        var retry: Boolean? = false
        // Each set bit marks a defaulted parameter still unread; bits 1, 2 and 3 stand for
        // authorizationUrl, apiKeyForm and retry, and reading a field clears its bit.
        var mask = -1
        while (reader.p()) {
            when (reader.m0(options)) {
                -1 -> {
                    // Unknown names are skipped along with their values, so extra server fields
                    // never fail the parse.
                    reader.o0()
                    reader.p0()
                }
                0 -> {
                    // A JSON null for card throws at once, and a card that never appears throws
                    // after the loop.
                    card = cardAdapter.fromJson(reader) ?: throw NoAnnotations.l("card", "card", reader)
                }
                1 -> {
                    authorizationUrl = authorizationUrlAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    apiKeyForm = apiKeyFormAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // Retry may be left out and then takes its default, but an explicit null is
                    // rejected.
                    retry = retryAdapter.fromJson(reader) ?: throw NoAnnotations.l("retry", "retry", reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.l()
        // Every property with a default was read, so the primary constructor suffices.
        if (mask == -15) {
            return QbotConnectorResponse(
                card = card ?: throw NoAnnotations.g("card", "card", reader),
                authorizationUrl = authorizationUrl,
                apiKeyForm = apiKeyForm,
                retry = retry!!,
            )
        }
        // The synthetic defaults constructor takes the values, the mask and a marker; a lookup
        // race only does the reflection twice, because @Volatile makes each store visible.
        val localConstructor = cachedConstructor ?: QbotConnectorResponse::class.java.getDeclaredConstructor(
            QbotConnectorCard::class.java, String::class.java, QbotApiKeyForm::class.java,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, NoAnnotations.c
        ).also { cachedConstructor = it }
        return localConstructor.newInstance(
            card ?: throw NoAnnotations.g("card", "card", reader),
            authorizationUrl, apiKeyForm, retry, mask, null
        )
    }

    override fun toJson(writer: JsonWriter2, value_: QbotConnectorResponse?) {
        // A null value is refused here, so callers that allow null must wrap the adapter with
        // nullSafe.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.b()
        // Every field is written, nulls included, in the same order as the options list.
        writer.t("card")
        cardAdapter.toJson(writer, value.card)
        writer.t("authorization_url")
        authorizationUrlAdapter.toJson(writer, value.authorizationUrl)
        writer.t("api_key_form")
        apiKeyFormAdapter.toJson(writer, value.apiKeyForm)
        writer.t("retry")
        retryAdapter.toJson(writer, value.retry)
        writer.n()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotConnectorResponse)"
}
