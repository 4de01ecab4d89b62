/*
 * Reads and writes QbotProfileEvent JSON, requiring event_type and treating payload as optional.
 * fromJson records in an int mask whether payload appeared. When payload is present, the public
 * constructor is called directly. Otherwise a defaults constructor is looked up once by
 * reflection, cached, and handed the mask so that payload takes its default. toJson always writes
 * both keys, passing payload to its own adapter unchanged.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor

class QbotProfileEventJsonAdapter(moshi: Moshi) : JsonAdapter<QbotProfileEvent>() {
    val options = Options.of("event_type", "payload")
    val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")
    val payloadAdapter = moshi.adapter<QbotProfileResult>(QbotProfileResult::class.java, emptySet(), "payload")
    /**
     * The volatile field lets a constructor cached on one thread be seen by calls on other
     * threads.
     */
    @Volatile
    var constructorCache: Constructor<QbotProfileEvent>? = null

    override fun fromJson(reader: JsonReader): QbotProfileEvent {
        reader.beginObject()
        var type: String? = null
        var payload: QbotProfileResult? = null
        // -1 sets every bit, which marks each defaulted parameter as absent. -3 is -1 with bit
        // value 2 cleared, and that bit stands for payload, the second parameter.
        var constructorId = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "event_type", reader)
                    }
                }
                1 -> {
                    payload = payloadAdapter.fromJson(reader)
                    // payload may be JSON null. Clearing its bit keeps whatever was read, null
                    // included, instead of the default.
                    constructorId = -3
                }
            }
        }
        reader.endObject()
        // With payload present nothing needs a default, so the plain constructor is used and
        // reflection is avoided.
        if (constructorId == -3) {
            if (type == null) {
                throw Util.missingProperty("type", "event_type", reader)
            }
            return QbotProfileEvent(type, payload)
        }

        // Absent fields are filled in by the synthetic constructor that applies the defaults.
        var constructor = constructorCache
        if (constructor == null) {
            // The parameter types are the two fields, then the int mask, then the marker class.
            // The lookup happens on the first call only and is reused afterwards.
            constructor = QbotProfileEvent::class.java.getDeclaredConstructor(
                String::class.java,
                QbotProfileResult::class.java,
                java.lang.Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorCache = constructor
        }
        
        // A missing event_type throws only after the whole object has been read.
        val typeValue = type ?: throw Util.missingProperty("type", "event_type", reader)

        // With only event_type in the JSON the mask stays -1, so the constructor supplies the
        // payload default. The trailing null fills the marker parameter.
        return constructor!!.newInstance(typeValue, payload, constructorId, null)
    }

    override fun toJson(writer: JsonWriter, value: QbotProfileEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event_type")
        stringAdapter.toJson(writer, value.type)
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) { append("GeneratedJsonAdapter(QbotProfileEvent)") }
    }
}
