package com.alnevio.mobile.features.settings

import app.settings.DefaultScopeKey
import app.settings.MessagePart
import app.settings.ProtocolStateException
import app.settings.AlnevioUsageData
import app.settings.UsageMode
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsageEnvelope(
  @Json(name = "display_mode")
  val displayModeSnake: String? = null,
  @Json(name = "displayMode")
  val displayModeCamel: String? = null,
  @Json(name = "alnevio_usage")
  val alnevioUsageSnake: MeUsageResponse? = null,
  @Json(name = "alnevioUsage")
  val alnevioUsageCamel: MeUsageResponse? = null,
  @Json(name = "enterprise_usage")
  val enterpriseUsageSnake: EnterpriseUsagePayload? = null,
  @Json(name = "enterpriseUsage")
  val enterpriseUsageCamel: EnterpriseUsagePayload? = null
) {
  /**
   * The snake_case key wins when both are present. For example, " Alnevio " becomes "alnevio"; null
   * when neither key is set.
   */
  fun normalizedDisplayMode(): String? =
    (displayModeSnake ?: displayModeCamel)?.trim()?.lowercase()

  /**
   * Exactly one of the alnevio or enterprise payloads may be present for those modes, and either
   * spelling counts. Any violation throws ProtocolStateException.
   */
  fun resolveMode(): UsageMode {
    val mode = normalizedDisplayMode() ?: throw ProtocolStateException(
      "unknown_display_mode"
    )

    return when (mode) {
      "alnevio" -> {
        val alnevio = alnevioUsageSnake ?: alnevioUsageCamel
        val enterprise = enterpriseUsageSnake ?: enterpriseUsageCamel
        // A stray enterprise payload makes a alnevio response invalid, as does a missing alnevio
        // payload.
        if (alnevio == null || enterprise != null) {
          throw ProtocolStateException("invalid_alnevio_payload")
        }

        AlnevioUsageData(alnevio)
      }
      "enterprise" -> {
        val enterprise = enterpriseUsageSnake ?: enterpriseUsageCamel
        val alnevio = alnevioUsageSnake ?: alnevioUsageCamel
        if (enterprise == null || alnevio != null) {
          throw ProtocolStateException("invalid_enterprise_payload")
        }

        DefaultScopeKey
      }
      "hybrid" -> MessagePart
      else -> throw ProtocolStateException("unknown_display_mode")
    }
  }
}
