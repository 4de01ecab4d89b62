package app.model

/** Preference fields to update for one model. */
data class EnvironmentModelPreferencePatch(
    val modelId: String,
    val fields: LinkedHashMap<String, Any?>,
)
