/*
 * Checks an untyped map of model capability settings and builds a ModelManagementConfiguration
 * only when every required key is present and each value has the expected shape. Any failure
 * yields null rather than an exception. Context window values all go through the shared
 * asContextWindow check, and isValidField applies the same rules to a single field.
 */
package app.session2

import app.model.ModelManagementConfiguration
import com.alnevio.mobile.data.repositories.ModelManagementValue

object ModelCapabilitiesParser {
    val REQUIRED_KEYS = listOf("preferenceConfigurable", "efforts", "defaultEffort", "supportsDisabled", "availableContextWindows", "defaultContextWindow", "visible", "reasoningEffort", "contextWindow")
    private val NULLABLE_FIELDS = setOf("visible", "reasoningEffort", "contextWindow")
    val DEFAULT_VALUE = ModelManagementValue(null)
    fun parseModelCapabilities(map: Map<String, Any?>): ModelManagementConfiguration? {
        // Every key must be present even when its value may be null, so a key mapped to null
        // passes here but a missing key does not.
        if (!REQUIRED_KEYS.all { it in map }) return null
        val preferenceConfigurable = map["preferenceConfigurable"] as? Boolean ?: return null
        val efforts = map["efforts"] as? List<*> ?: return null
        // An empty efforts list is accepted, but one blank or non-string entry rejects the whole
        // map.
        if (efforts.any { it !is String || it.isBlank() }) return null
        val supportsDisabled = map["supportsDisabled"] as? Boolean ?: return null
        val availableContextWindows = map["availableContextWindows"] as? List<*> ?: return null
        if (availableContextWindows.any { it.asContextWindow() == null }) return null
        val visible = map["visible"] as? Boolean ?: return null
        for (key in listOf("defaultEffort", "reasoningEffort")) { if (map[key] != null && (map[key] !is String || (map[key] as String).isBlank())) return null }
        // For example, 128000 or 128000.0 passes, while 0, -5 or 1.5 makes the map invalid.
        for (key in listOf("defaultContextWindow", "contextWindow")) { if (map[key] != null && map[key].asContextWindow() == null) return null }
        return ModelManagementConfiguration(preferenceConfigurable = preferenceConfigurable, efforts = efforts.filterIsInstance<String>(), defaultEffort = map["defaultEffort"] as? String, supportsDisabled = supportsDisabled, availableContextWindows = availableContextWindows.map { it.asContextWindow()!! }, defaultContextWindow = map["defaultContextWindow"].asContextWindow(), visible = visible, reasoningEffort = map["reasoningEffort"] as? String, contextWindow = map["contextWindow"].asContextWindow())
    }
    // Accepts positive whole numbers no larger than 2^53 - 1, the largest integer a double holds exactly.
    fun Any?.asContextWindow(): Long? { val v = (this as? Number)?.toDouble() ?: return null; return if (!v.isInfinite() && !v.isNaN() && v > 0.0 && v % 1.0 == 0.0 && v <= 9007199254740991.0) v.toLong() else null }
    /**
     * Only these three keys are recognised, and any other key returns false even if its value
     * would be valid.
     */
    fun isValidField(value: Any?, key: String): Boolean = when (key) { "reasoningEffort" -> value == null || (value is String && value.isNotBlank()); "contextWindow" -> value == null || value.asContextWindow() != null; "visible" -> value is Boolean; else -> false }
}
