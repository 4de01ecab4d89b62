/*
 * Pairs a scope hash with a generation number, which are read through the explicit getters.
 */
package app.model

data class ArtifactCacheLease(
  private val scopeHash: String,
  private val generation: Long,
) {
  fun getGeneration(): Long = generation

  fun getScopeHash(): String = scopeHash
}
