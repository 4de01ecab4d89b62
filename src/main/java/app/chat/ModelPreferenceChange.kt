/*
 * Carries a model id with its changed fields and new session options.
 */
package app.chat

internal data class ModelPreferenceChange(
    val modelId: String,
    val fields: ColumnList,
    val value: SessionOptions,
)
