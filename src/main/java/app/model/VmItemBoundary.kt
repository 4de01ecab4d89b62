package app.model

/**
 * Item position given by its order string plus id.
 */
data class VmItemBoundary(
    val order: String,
    val id: String,
)
