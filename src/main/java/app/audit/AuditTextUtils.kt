package app.audit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/**
 * Shared steps of the generated JSON adapters.
 */
object AuditTextUtils {
    /**
     * Writes the value through its adapter, then the name of the next property, so the caller
     * writes only that property's value next.
     */
    @JvmStatic
    fun <T> writeAuditFlag(value: T, adapter: JsonAdapter<T>, writer: JsonWriter, nextName: String) {
        adapter.toJson(writer, value)
        writer.name(nextName)
    }

    /**
     * A log line's start: [prefix], [id], [flagLabel] and [flag], ready for the value that
     * follows [nextLabel] to be appended.
     */
    @JvmStatic
    fun newDescriptionBuilder(prefix: String, id: String?, flagLabel: String, nextLabel: String, flag: Boolean): StringBuilder =
        StringBuilder().append(prefix).append(id).append(flagLabel).append(flag).append(nextLabel)

    /** Appends [text], [flagLabel] and [flag], then [nextLabel], so the caller appends the value that follows it. */
    @JvmStatic
    fun appendFields(text: String?, flagLabel: String, nextLabel: String, builder: StringBuilder, flag: Boolean) {
        builder.append(text).append(flagLabel).append(flag).append(nextLabel)
    }
}
