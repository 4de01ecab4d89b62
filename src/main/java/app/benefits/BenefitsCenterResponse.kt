/*
 * Pairs a numeric status with a text body as one immutable value.
 */
package app.benefits

internal data class BenefitsCenterResponse(
    val status: Int,
    val body: String,
)
