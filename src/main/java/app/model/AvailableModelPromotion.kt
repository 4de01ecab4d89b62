/*
 * Carries a model promotion: rule id, active flag, time window with timezone, optional localized
 * texts and price factors.
 */
package app.model

data class AvailableModelPromotion(
    val badge: LocalizedText?,
    val active: Boolean,
    val ruleId: String,
    val timezone: String,
    val windowStart: String,
    val windowEnd: String,
    val description: LocalizedText?,
    val discountFactor: Double?,
    val beforePromotionPriceFactor: Double?,
)
