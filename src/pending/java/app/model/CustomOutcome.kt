package app.model

sealed class PermissionDecision {

    /**
     * A decision with a free-form outcome and per-locale names.
     */
    data class Custom(
        val outcome: String,
        val name: String,
        val allowed: Boolean,
        val localizedNames: Map<String, String>
    ) : PermissionDecision()

}
