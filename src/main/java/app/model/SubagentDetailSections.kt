/*
 * Three optional text sections: identity, prompt and output, each possibly null.
 */
package app.model

data class SubagentDetailSections(
    val identity: String?,
    val prompt: String?,
    val output: String?,
)
