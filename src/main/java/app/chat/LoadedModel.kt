/*
 * Wraps a loaded, non-null model as an artifact detail result.
 */
package app.chat

internal data class Loaded<T : Any>(val model: T) : ArtifactDetailResult
