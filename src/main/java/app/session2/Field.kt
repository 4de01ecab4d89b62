/*
 * Records one indexed field's chunk count, character total and digest string.
 */
package app.session2

data class Field(
    val index: Int,
    val chunks: Int,
    val characters: Long,
    val digest: String,
)
