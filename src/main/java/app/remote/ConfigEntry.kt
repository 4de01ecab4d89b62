package app.remote

/**
 * One dynamic configuration value as the config service sends it: the value (any JSON value, null
 * included), the id of the rule that chose it, and the scope it applies to, both optional.
 */
data class ConfigEntry(
    val value: Any?,
    val ruleId: Long?,
    val scope: String?,
)
