/*
 * Holds a request's path and method as one value compared by content.
 */
package app.benefits

internal data class BenefitsWebRequest(
    val path: String,
    val method: String
)
