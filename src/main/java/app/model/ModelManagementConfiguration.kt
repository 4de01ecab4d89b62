/*
 * Holds effort and context-window options with their defaults and current values, plus visibility,
 * configurability and disabled-support flags.
 */
package app.model

data class ModelManagementConfiguration(
    val preferenceConfigurable: Boolean,
    val efforts: List<Any>,
    val defaultEffort: String?,
    val supportsDisabled: Boolean,
    val availableContextWindows: List<Any>,
    val defaultContextWindow: Long?,
    val visible: Boolean,
    val reasoningEffort: String?,
    val contextWindow: Long?,
)
