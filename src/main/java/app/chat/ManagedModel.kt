/*
 * Holds a model's settings and picks the effort to apply, falling back when a choice is not
 * offered.
 */
package app.chat

internal data class ManagedModel(
    val id: String,
    val name: String,
    val description: String,
    val efforts: List<String>,
    val defaultEffort: String?,
    val supportsDisabled: Boolean,
    val contextWindows: List<Long>,
    val defaultContextWindow: Long?,
    val preference: ModelPreference,
    val isEnabled: Boolean
) {
    /**
     * Drops duplicates and none and orders by the fixed ranking; names outside it rank -1 and come
     * first, so high, custom, low becomes custom, low, high.
     */
    val sortedEfforts: List<String> get() = listOf("minimal", "low", "medium", "high", "xhigh", "max").let { o -> efforts.distinct().filter { it != "none" }.sortedWith(compareBy { o.indexOf(it) }) }
    /**
     * Tries selected, then defaultEffort, each only if listed or if it is none on a model that
     * supports disabling. Next comes the first listed effort, then none if supported, else null.
     * Efforts low and high with default medium and nothing selected give low.
     */
    fun resolveEffort(selected: String?): String? = selected.takeIf { it in efforts || (it == "none" && supportsDisabled) } ?: defaultEffort.takeIf { it in efforts || (it == "none" && supportsDisabled) } ?: efforts.firstOrNull() ?: "none".takeIf { supportsDisabled }

    // Models are always configurable; the flag is part of the hash and the text form.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + description.hashCode()
        result = result * 31 + true.hashCode()
        result = result * 31 + efforts.hashCode()
        result = result * 31 + (defaultEffort?.hashCode() ?: 0)
        result = result * 31 + supportsDisabled.hashCode()
        result = result * 31 + contextWindows.hashCode()
        result = result * 31 + (defaultContextWindow?.hashCode() ?: 0)
        result = result * 31 + preference.hashCode()
        return result * 31 + isEnabled.hashCode()
    }

    override fun toString(): String =
        "ManagedModel(id=$id, name=$name, description=$description, configurable=true, efforts=$efforts, defaultEffort=$defaultEffort, supportsDisabled=$supportsDisabled, contextWindows=$contextWindows, defaultContextWindow=$defaultContextWindow, preference=$preference, isEnabled=$isEnabled)"
}
