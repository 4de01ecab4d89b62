/*
 * Converts QbotQuestion values to and from a JSON object with eight snake_case keys. Reading fills
 * one local per field and keeps a bit mask of which of the five defaulted fields appeared. It then
 * builds the value through the primary constructor, or through a reflected defaults constructor
 * that is looked up once and cached. Writing always emits all eight keys in a fixed order. The
 * nested adapters come from Moshi once, at construction, and are reused on every call.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class QbotQuestionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotQuestion>() {
    /**
     * The order of these names fixes the indexes selectName returns below, 0 for id through 7 for
     * outcome, so reordering them means renumbering every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "type", "allow_custom", "options", "answers", "allow_skip", "outcome")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "allowCustom")
    private val optionsAdapter = moshi.adapter<List<QbotOption>>(Types.newParameterizedType(List::class.java, QbotOption::class.java), emptySet(), "options")
    private val answersAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "answers")
    private val outcomeAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "outcome")

    @Volatile
    private var constructorRef: Constructor<QbotQuestion>? = null

    override fun fromJson(reader: JsonReader): QbotQuestion {
        reader.beginObject()
        var questionId: String? = null
        var title: String? = null
        var type: String? = null
        // These false and null starting values are placeholders: if the key is absent, its mask
        // bit stays set and the defaults constructor supplies the declared default.
        var allowCustom: Boolean? = false
        var options: List<QbotOption>? = null
        var answers: List<String>? = null
        var allowSkip: Boolean? = false
        var outcome: String? = null
        // A cleared bit marks a parameter with a default value that was read from the JSON
        var mask = -1
        while (reader.hasNext()) {
            // A repeated key is read again, and the later value wins; a JSON null for any key but
            // outcome aborts with unexpectedNull.
            when (reader.selectName(this.options)) {
                0 -> questionId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                3 -> {
                    allowCustom = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("allowCustom", "allow_custom", reader)
                    // Bit n matches constructor parameter n counting from zero, so allow_custom,
                    // the fourth parameter, clears bit 3, and the next four keys clear bits 4 to
                    // 7.
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    options = optionsAdapter.fromJson(reader) ?: throw unexpectedNull("options_", "options", reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    answers = answersAdapter.fromJson(reader) ?: throw unexpectedNull("answers", "answers", reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    allowSkip = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("allowSkip", "allow_skip", reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    // outcome accepts a JSON null, so an explicit null still clears bit 7 and
                    // stays null instead of taking the default.
                    outcome = outcomeAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }
                else -> {
                    // Unknown keys are consumed with their values, so extra fields do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff07 is -1 with bits 3 to 7 cleared, meaning all five defaulted keys were read,
        // which the casts below depend on. If only allow_skip were missing, bit 6 would stay set,
        // the mask would be 0xffffff47, and the reflected path would run instead.
        if (mask == 0xffffff07.toInt()) {
            // Every parameter with a default was present, so the primary constructor is enough
            return QbotQuestion(
                questionId ?: throw missingProperty("id", "id", reader),
                title ?: throw missingProperty("title", "title", reader),
                type ?: throw missingProperty("type", "type", reader),
                allowCustom as Boolean,
                options as List<QbotOption>,
                answers as List<String>,
                allowSkip as Boolean,
                outcome,
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing values
        val localConstructor: Constructor<QbotQuestion> = this.constructorRef
            ?: QbotQuestion::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Set bits in the trailing mask select declared defaults, and the final null fills the
        // marker slot; id, title and type still throw missingProperty when absent.
        return localConstructor.newInstance(
            questionId ?: throw missingProperty("id", "id", reader),
            title ?: throw missingProperty("title", "title", reader),
            type ?: throw missingProperty("type", "type", reader),
            allowCustom,
            options,
            answers,
            allowSkip,
            outcome,
            mask,
            null,
        )
    }

    /**
     * A null value throws rather than writing JSON null; callers that need nulls wrap the adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: QbotQuestion?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("allow_custom")
        booleanAdapter.toJson(writer, value.allowCustom)
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.name("answers")
        answersAdapter.toJson(writer, value.answers)
        writer.name("allow_skip")
        booleanAdapter.toJson(writer, value.allowSkip)
        writer.name("outcome")
        outcomeAdapter.toJson(writer, value.outcome)
        writer.endObject()
    }

    /**
     * 34 is the exact text length: 21 characters for GeneratedJsonAdapter(, 12 for QbotQuestion,
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return buildString(34) { append("GeneratedJsonAdapter(QbotQuestion)") }
    }
}
