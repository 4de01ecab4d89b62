package com.alnevio.mobile.features.credits

import com.squareup.moshi.JsonClass

/**
 * The amount a benefits campaign grants; a missing amount stays null.
 */
@JsonClass(generateAdapter = true)
data class BenefitsAmount(
    val amount: Int? = null
)
