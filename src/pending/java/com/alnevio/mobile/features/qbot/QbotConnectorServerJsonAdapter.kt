package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import app.sync.JsonOptions
import app.json.JsonReader2
import app.json.JsonWriter2
import com.squareup.moshi.Moshi
import app.json.util.NoAnnotations
import app.collections.EmptyList
import java.lang.reflect.Constructor

class QbotConnectorServerJsonAdapter(moshi: Moshi) : JsonAdapter<QbotConnectorServer>() {
    private val options: JsonOptions = JsonOptions.N("server_id", "auth_type")
    /**
     * Both string fields share this one non-null adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, EmptyList.a, "id")

    @Volatile
    private var cachedConstructor: Constructor<QbotConnectorServer>? = null

    override fun fromJson(reader: JsonReader2): QbotConnectorServer {
        reader.b()
        var id: String? = null
        var authType: String? = null
        var mask = -1
        while (reader.p()) {
            when (reader.m0(options)) {
                -1 -> { reader.o0(); reader.p0() }
                // A JSON null or a missing key for server_id throws, and the error names both the
                // property and its JSON key.
                0 -> id = stringAdapter.fromJson(reader) ?: throw NoAnnotations.l("id", "server_id", reader)
                1 -> {
                    // auth_type may be left out, but an explicit null is rejected.
                    authType = stringAdapter.fromJson(reader) ?: throw NoAnnotations.l("authType", "auth_type", reader)
                    // Assigning -3 directly is the same as clearing bit 1 from -1, since authType
                    // is the only defaulted field.
                    mask = -3
                }
            }
        }
        reader.l()
        // The defaulted property was read, so the primary constructor suffices.
        if (mask == -3) {
            return QbotConnectorServer(id = id ?: throw NoAnnotations.g("id", "server_id", reader), authType = authType!!)
        }
        val localConstructor = cachedConstructor ?: QbotConnectorServer::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaPrimitiveType, NoAnnotations.c
        ).also { cachedConstructor = it }
        return localConstructor.newInstance(id ?: throw NoAnnotations.g("id", "server_id", reader), authType, mask, null)
    }

    override fun toJson(writer: JsonWriter2, value_: QbotConnectorServer?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.b()
        writer.t("server_id")
        stringAdapter.toJson(writer, value.id)
        writer.t("auth_type")
        stringAdapter.toJson(writer, value.authType)
        writer.n()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotConnectorServer)"
}
