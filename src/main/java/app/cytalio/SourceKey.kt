/*
 * Pairs a cache scope with a base string; keys are equal when bases are equal and scopes match.
 */
package app.cytalio

import app.auth3.CacheGenerationKey

class SourceKey(
    val scope: CacheGenerationKey,
    val base: String
) {
    override fun equals(other: Any?): Boolean =
        other is SourceKey && base == other.base && scope.matches(other.scope)

    override fun hashCode(): Int = scope.userId.hashCode() * 31 + base.hashCode()
}
