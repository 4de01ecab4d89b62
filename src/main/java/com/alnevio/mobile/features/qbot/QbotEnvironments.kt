/*
 * Wraps the "environments" JSON array; validateEnvironments returns that same list once its ids
 * pass both checks.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotEnvironments(
    val environments: List<QbotEnvironment>,
) {
    // Environment ids must be non-blank and unique
    fun validateEnvironments(): List<QbotEnvironment> = environments.also {
        require(environments.none { it.id.isBlank() })
        // Example: ids a and a give a distinct count of 1 against a size of 2, so require throws
        // IllegalArgumentException.
        require(environments.map { it.id }.distinct().size == environments.size)
    }
}
