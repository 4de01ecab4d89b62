/*
 * Pairs a ConfigKey with a predicate that decides which string values it accepts.
 */
package app.session

// --- Config registration ---

data class ConfigRegistration(
    val key: ConfigKey,
    val accepts: (String) -> Boolean,
) {
    override fun toString(): String = "QCSConfigRegistration(key=" + key + ", accepts=" + accepts + ")"
}
