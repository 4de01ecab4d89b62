/*
 * A validated namespace-and-key pair naming one config entry.
 */
package app.session

import java.util.regex.Pattern

data class ConfigKey(
    val namespace: String,
    val key: String,
) {
    init {
        // Each part must be 1 to 128 letters, digits, '_', '.' or '-'.
        require(listOf(namespace, key).all { Pattern.compile("[A-Za-z0-9_.-]{1,128}").matcher(it).matches() })
    }

    override fun toString(): String = "QCSConfigKey(namespace=" + namespace + ", key=" + key + ")"
}
