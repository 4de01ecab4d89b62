/*
 * Holds an error payload: an optional error, code, message and map of messages, plus actions that
 * default to empty.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * code reads error, not errorCode, and it is not among the adapter's JSON keys.
 */
@JsonClass(generateAdapter = true)
data class QbotInitializationBillingResponse(
  val error: String? = null,
  @Json(name = "error_code") val errorCode: String? = null,
  val message: String? = null,
  @Json(name = "message_i18n") val messageI18n: Map<String, String>? = null,
  val actions: List<QbotAction> = emptyList(),
) {
  /** The error's code: the service sends it as `error`. */
  val code: String? get() = error
}
