/*
 * Converts between loosely typed maps, as a Moshi adapter for Any decodes them, and ExecutionHost
 * values, and normalizes a status string. parseHost returns null when id or kind is missing or
 * invalid, while a bad optional field only becomes null. toMap writes the five fields back in a
 * fixed order.
 */
package app.session2

import app.model.ExecutionHost
import com.squareup.moshi.Moshi

internal object HostConfigCodec {
    /**
     * Moshi's Any adapter yields plain maps, lists, strings, booleans and Doubles for numbers, the
     * shapes parseHost reads.
     */
    val hostAdapter = Moshi.Builder().build().adapter(Any::class.java)

    fun parseHost(value: Any?): ExecutionHost? {
        val map = value as? Map<*, *> ?: return null
        val id = (map["id"] as? String)?.trim()?.takeIf { it.isNotEmpty() && it.length <= 128 } ?: return null
        val kind = (map["kind"] as? String)?.trim()?.lowercase()?.takeIf { it.isNotEmpty() && it.length <= 128 } ?: return null
        val hostname = (map["hostname"] as? String)?.trim()?.takeIf {
            // A hostname longer than 253 characters or containing whitespace, '@', '/' or '\\'
            // becomes null instead of rejecting the whole host.
            it.isNotEmpty() && it.length <= 253 && it.none { char -> char.isWhitespace() || char == '@' || char == '/' || char == '\\' }
        }
        // Compared as a Double, so a JSON 8080.0 gives port 8080, while 8080.5, 0 or 70000 give
        // null.
        val port = (map["port"] as? Number)?.toDouble()
            ?.takeIf { it.isFinite() && it % 1.0 == 0.0 && it >= 1.0 && it <= 65535.0 }
            ?.toInt()

        return ExecutionHost(
            id = id,
            kind = kind,
            name = (map["name"] as? String)?.trim()?.takeIf { it.isNotEmpty() }?.take(256),
            hostname = hostname,
            port = port,
        )
    }

    /** The execution's status as a lower-case word ("running", "reconnecting", ...); null unless a non-blank string. */
    fun parseStatus(value: Any?): String? =
        (value as? String)?.trim()?.lowercase()?.takeIf { it.isNotEmpty() && it.length <= 128 }

    /**
     * linkedMapOf keeps the key order id, kind, name, hostname, port, and null fields stay as null
     * entries.
     */
    fun toMap(host: ExecutionHost): Map<String, Any?> {
        return linkedMapOf(
            "id" to host.id,
            "kind" to host.kind,
            "name" to host.name,
            "hostname" to host.hostname,
            "port" to host.port,
        )
    }
}
