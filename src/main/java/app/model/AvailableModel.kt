package app.model

/**
 * Only modelId and displayName are required; every other field has a default or is nullable, so
 * partial records still construct.
 */
data class AvailableModel(
    val modelId: String,
    val displayName: String,
    val description: String = "",
    val priceFactor: Double = 1.0,
    val isDefault: Boolean = false,
    val isNew: Boolean = false,
    val source: String = "system",
    val promotion: AvailableModelPromotion? = null,
    val tags: List<Any> = emptyList(),
    val originalPriceFactor: Double? = null,
    val isEnabled: Boolean? = null,
    val outerProvider: String? = null,
    val detail: String = "",
    val status: String? = null,
    val management: ModelManagementConfiguration? = null,
    /** Whether the environment, not the session, chose this model. */
    val environmentOverride: Boolean = false,
    /** Why the model can't be chosen now; a model with one is skipped when a hidden model is replaced (ChatSession). */
    val unavailableReason: String? = null,
)
