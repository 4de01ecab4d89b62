/*
 * Reads and writes QbotConnectorResponse as a JSON object with keys card, authorization_url,
 * api_key_form and retry, passing each value to an adapter taken from the Moshi instance. fromJson
 * gathers the values in locals and records in a bit mask which defaulted properties appeared. It
 * then builds the object through the primary constructor if all of them appeared, or otherwise
 * through a defaults constructor that is found by reflection and cached for later calls.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotConnectorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<QbotConnectorResponse>() {
    /**
     * The position of each name here is the index selectName returns, so the numbered branches in
     * fromJson must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("card", "authorization_url", "api_key_form", "retry")
    private val cardAdapter: JsonAdapter<QbotConnectorCard> = moshi.adapter(QbotConnectorCard::class.java, emptySet(), "card")
    private val authorizationUrlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "authorizationUrl")
    private val apiKeyFormAdapter: JsonAdapter<QbotApiKeyForm> = moshi.adapter(QbotApiKeyForm::class.java, emptySet(), "apiKeyForm")
    private val retryAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "retry")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorResponse>? = null

    override fun fromJson(reader: JsonReader): QbotConnectorResponse {
        reader.beginObject()
        var card: QbotConnectorCard? = null
        var authorizationUrl: String? = null
        var apiKeyForm: QbotApiKeyForm? = null
        // This starts as false rather than null because the reflective call passes it into a
        // primitive boolean parameter, which cannot take null even when its default is used.
        var retry: Boolean? = false
        // Bit 1 << i marks constructor parameter i as absent, so starting at -1 marks every
        // parameter absent and each read clears one bit; card has no bit because it has no
        // default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unknown name, so both the name and its value
                    // must be skipped before the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    card = cardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("card", "card", reader)
                }
                1 -> {
                    authorizationUrl = authorizationUrlAdapter.fromJson(reader)
                    // An explicit JSON null still counts as present: it clears bit 2 and overrides
                    // the default with null.
                    mask = mask and 2.inv()
                }
                2 -> {
                    apiKeyForm = apiKeyFormAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // retry may be omitted, but an explicit null is rejected rather than replaced
                    // by the default.
                    retry = retryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retry", "retry", reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // Every property with a default was read, so the primary constructor suffices.
        if (mask == -15) {
            return QbotConnectorResponse(
                card = card ?: throw Util.missingProperty("card", "card", reader),
                authorizationUrl = authorizationUrl,
                apiKeyForm = apiKeyForm,
                retry = retry!!,
            )
        }
        // Example: an object with only card and retry leaves -1 & ~8 = -9, so bits 2 and 4 tell
        // the constructor to use the defaults of authorizationUrl and apiKeyForm. The lookup runs
        // once per adapter, and the volatile field lets other threads see the cached result; a
        // race only repeats the lookup.
        val localConstructor = cachedConstructor ?: QbotConnectorResponse::class.java.getDeclaredConstructor(
            QbotConnectorCard::class.java, String::class.java, QbotApiKeyForm::class.java,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { cachedConstructor = it }
        return localConstructor.newInstance(
            card ?: throw Util.missingProperty("card", "card", reader),
            authorizationUrl, apiKeyForm, retry, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: QbotConnectorResponse?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("card")
        cardAdapter.toJson(writer, value.card)
        writer.name("authorization_url")
        authorizationUrlAdapter.toJson(writer, value.authorizationUrl)
        writer.name("api_key_form")
        apiKeyFormAdapter.toJson(writer, value.apiKeyForm)
        writer.name("retry")
        retryAdapter.toJson(writer, value.retry)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotConnectorResponse)"
}
