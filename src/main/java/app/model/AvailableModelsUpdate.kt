/*
 * Pairs an untyped model list with the id of the current model.
 */
package app.model

data class AvailableModelsUpdate(
    val models: List<*>,
    val currentModelId: String,
)
