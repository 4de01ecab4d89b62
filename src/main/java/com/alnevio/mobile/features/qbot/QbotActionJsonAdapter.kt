/*
 * Converts QbotAction to and from JSON through Moshi's streaming reader and writer. fromJson reads
 * each key once, matching it against options by index and skipping unknown names. It rejects a
 * JSON null for the required or non-nullable fields and clears a mask bit for each defaulted
 * parameter it sees. When all three defaulted keys appeared, it builds the object directly;
 * otherwise it passes the mask to a reflected defaults constructor, cached in constructorRef.
 * toJson writes all five keys in a fixed order, delegating params to the QbotActionParams adapter.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotActionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotAction>() {
    @Volatile
    private var constructorRef: Constructor<QbotAction>? = null

    /**
     * Indices 0 to 4 here are the cases in fromJson, so reordering this list changes which field
     * each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action_id", "label", "role", "params", "label_i18n")

    /**
     * Shared by id, label and role; a JSON null read through it is rejected for all three.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val paramsAdapter: JsonAdapter<QbotActionParams> =
        moshi.adapter(QbotActionParams::class.java, emptySet(), "params")

    /**
     * Built with Types.newParameterizedType so Moshi resolves an adapter for Map<String, String>
     * rather than a raw Map.
     */
    private val labelI18nAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "labelI18n")

    override fun fromJson(reader: JsonReader): QbotAction {
        reader.beginObject()
        var id: String? = null
        var label: String? = null
        var role: String? = null
        var params: QbotActionParams? = null
        var labelI18n: Map<String, String>? = null
        // One bit per parameter with a default; a cleared bit means the JSON supplied it.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A present but null action_id fails here with unexpectedNull; an absent one
                    // fails after the loop with missingProperty.
                    if (id == null) throw Util.unexpectedNull("id", "action_id", reader)
                }
                1 -> {
                    label = stringAdapter.fromJson(reader)
                    if (label == null) throw Util.unexpectedNull("label", "label", reader)
                }
                2 -> {
                    role = stringAdapter.fromJson(reader)
                    if (role == null) throw Util.unexpectedNull("role", "role", reader)
                    // Bits 0x4, 0x8 and 0x10 belong to role, params and labelI18n, the three
                    // parameters with defaults, at positions 2, 3 and 4.
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    params = paramsAdapter.fromJson(reader)
                    if (params == null) throw Util.unexpectedNull("params", "params", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    labelI18n = labelI18nAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // -1 with 0x1c cleared is -29. For example, JSON with only action_id and label leaves mask
        // at -1, so the constructor path supplies role "secondary", an empty QbotActionParams and
        // a null labelI18n.
        if (mask == -29) {
            // The casts on role and params hold because reaching here means both of their branches
            // ran, and each throws on null.
            return QbotAction(
                id = id ?: throw Util.missingProperty("id", "action_id", reader),
                label = label ?: throw Util.missingProperty("label", "label", reader),
                role = role as String,
                params = params as QbotActionParams,
                labelI18n = labelI18n,
            )
        }
        // Otherwise let the synthetic defaults constructor fill in the missing values.
        val localConstructor: Constructor<QbotAction> = this.constructorRef
            ?: QbotAction::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                QbotActionParams::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // role and params may still be null here; their set mask bits make the constructor
        // substitute defaults, and the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "action_id", reader),
            label ?: throw Util.missingProperty("label", "label", reader),
            role,
            params,
            labelI18n,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: QbotAction?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("action_id")
        stringAdapter.toJson(writer, value.id)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("role")
        stringAdapter.toJson(writer, value.role)
        writer.name("params")
        paramsAdapter.toJson(writer, value.params)
        writer.name("label_i18n")
        labelI18nAdapter.toJson(writer, value.labelI18n)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("QbotAction").append(')')
    }
}
