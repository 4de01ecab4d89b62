package app.settings

import app.diagnostics.AppLocalization
import app.feedback.ApiClient
import com.alnevio.mobile.features.settings.DedicatedResourcePackage
import com.alnevio.mobile.features.settings.MeUsageResponse
import com.alnevio.mobile.features.settings.QuotaBlock
import com.alnevio.mobile.features.settings.UsageEnvelope
import com.alnevio.mobile.features.settings.UsageEnvelopeJsonAdapter
import java.util.Locale

/**
 * The usage page's request (UsageViewModel's usage repository): the account's usage from
 * `/sash/api/v2/me/usage`, read as a UsageEnvelope. An "alnevio" answer becomes the page's
 * AlnevioData; the other display modes are returned as resolveMode names them. A status outside
 * 2xx throws UnexpectedStatusException (from the transport), an answer that breaks the envelope's
 * rules ProtocolStateException.
 */
internal suspend fun ApiClient.getAdminStatus(languageManager: AppLocalization): UsageMode {
    val response = executeWithHeaders("/sash/api/v2/me/usage", headers = mapOf("Cosy-ClientType" to "10"))
    // A JSON null reads as an envelope with no display mode, which resolveMode refuses.
    val envelope = UsageEnvelopeJsonAdapter(moshi).fromJson(response.body) ?: UsageEnvelope()
    return when (val mode = envelope.resolveMode()) {
        is AlnevioUsageData -> AlnevioData(usageUiModel(mode.usage, languageManager))
        else -> mode
    }
}

/** The page's model of one "alnevio" usage answer; the plan badge is filled in later by the publisher. */
internal fun usageUiModel(usage: MeUsageResponse, languageManager: AppLocalization): UsageUiModel {
    val cycleLabel = languageManager.getString(R.string.quota_usage_cycle_label)
    val timeLabel = languageManager.getString(R.string.quota_usage_time_label)
    val locale = languageManager.resolvedLanguage.value.toLocale()
    val userQuota = usage.userQuotaSnake ?: usage.userQuotaCamel
    // A package without an id or a name cannot be shown; it is counted as skipped.
    val (valid, invalid) = usage.dedicatedResourcePackages.partition { trimToNull(it.id) != null && trimToNull(it.name) != null }
    return UsageUiModel(
        userQuota = userQuota?.let { buildQuotaSummaryRemaining(it, cycleLabel, timeLabel) },
        addOnQuota = (usage.addOnQuotaSnake ?: usage.addOnQuotaCamel)?.let { quotaOwnTitle(it, timeLabel) },
        sharedQuota = (usage.sharedQuotaSnake ?: usage.sharedQuotaCamel)?.let { quotaOwnTitle(it, timeLabel) },
        dedicatedResourcePackages = valid.map { dedicatedPackage(it, timeLabel, locale) },
        upgradeUrl = trimToNull(usage.upgradeUrlSnake ?: usage.upgradeUrlCamel),
        renewalDate = (usage.expiresAtSnake ?: usage.expiresAtCamel)?.let(::toValidTimestamp)?.let { formatDate(it, locale) },
        hasRealUserQuota = userQuota != null,
        skippedInvalidDedicatedPackageCount = invalid.size,
    )
}

// A block titled by its own unit, or by the fallback when the unit is blank.
private fun quotaOwnTitle(block: QuotaBlock, fallbackTitle: String): QuotaBlockUiModel =
    buildQuotaSummaryRemaining(block, trimToNull(block.unit) ?: fallbackTitle, fallbackTitle)

private fun dedicatedPackage(pkg: DedicatedResourcePackage, fallbackTitle: String, locale: Locale): DedicatedResourcePackageUiModel {
    val quota = QuotaBlock(used = pkg.used, remaining = pkg.remaining, total = pkg.total, percentage = pkg.percentage, unit = pkg.unit, available = pkg.available, status = pkg.status)
    val title = trimToNull(pkg.name)!!
    val summary = buildQuotaSummaryRemaining(quota, title, fallbackTitle)
    val exhausted = (pkg.status ?: "").uppercase(Locale.ROOT).removePrefix("QUOTA_DETAIL_STATUS_") == "EXHAUSTED"
    return DedicatedResourcePackageUiModel(
        id = trimToNull(pkg.id)!!,
        title = title,
        description = trimToNull(pkg.description),
        quota = summary,
        expiryText = (pkg.expiresAtSnake ?: pkg.expiresAtCamel)?.let(::toValidTimestamp)?.let { formatDate(it, locale) },
        status = when {
            pkg.available == false -> QuotaState.UNAVAILABLE
            exhausted -> QuotaState.EXHAUSTED
            else -> null
        },
    )
}
