/*
 * Paired glasses device identity: id, display name and optional model.
 */
package app.model

data class GlassesPairingDevice(
    val id: String,
    val name: String,
    val model: String?,
)
