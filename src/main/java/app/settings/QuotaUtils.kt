/*
 * Turns raw quota data into UI models for the settings screen and holds the helpers that sanitize
 * it. buildQuotaSummaryRemaining derives a cap from the block's total and passes it to
 * buildQuotaSummary. That function clamps used and remaining at zero and takes its percentages
 * from computeUsagePercent. resolveLabel picks a localized label for a resource package dimension.
 * trimToNull is the shared rule that treats blank text as absent.
 */
package app.settings

import app.diagnostics.AppLocalization
import com.alnevio.mobile.features.settings.DedicatedResourcePackage
import com.alnevio.mobile.features.settings.QuotaBlock
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private val exhaustedStatuses = setOf("EXHAUSTED")

internal fun buildQuotaSummary(
    block: QuotaBlock,
    title: String,
    fallbackTitle: String,
    cap: Double,
): QuotaBlockUiModel {
    // Null, NaN, infinite or negative usage counts as 0. Example: cap 100 and used 37.5 give
    // remaining 62.5, which toLong truncates to 62, with percentage 37.5 and displayPercentage 38.
    val used = block.used?.takeIf { it.isFinite() }?.coerceAtLeast(0.0) ?: 0.0
    val clampedRemaining = (cap - used).coerceAtLeast(0.0)
    val usage = computeUsagePercent(used, cap)
    // The unit text is block.unit trimmed, and a null or blank value falls back to fallbackTitle.
    val dynamicTitle = trimToNull(block.unit).orEmpty().ifBlank { fallbackTitle }
    val totalLabel = cap
    val usedLabel = used
    val remainingLabel = clampedRemaining
    val percentUsed = usage.percentage
    val percentRemaining = usage.displayPercentage
    // The snake_case link wins when both forms are set.
    val safeLink = block.detailUrlSnake ?: block.detailUrlCamel
    return QuotaBlockUiModel(
        title = title,
        total = totalLabel.toLong(),
        used = usedLabel.toLong(),
        remaining = remainingLabel.toLong(),
        percentage = percentUsed,
        unit = dynamicTitle,
        detailUrl = safeLink,
        displayPercentage = percentRemaining,
    )
}

internal fun formatDate(millis: Long, locale: Locale): String {
    val template = DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
    val formatted = template.format(Date(millis))
    // Plain spaces become non-breaking spaces, so the formatted date is not split across lines.
    return formatted.replace(' ', '\u00A0')
}

internal fun emptyQuotaState(languageManager: AppLocalization): UsageUiModel {
    val cycleLabel = languageManager.getString(R.string.quota_usage_cycle_label)
    val timeLabel = languageManager.getString(R.string.quota_usage_time_label)
    return UsageUiModel(
        QuotaBlockUiModel(
            title = cycleLabel,
            total = 0L,
            used = 0L,
            remaining = 0L,
            percentage = 0.0,
            unit = timeLabel,
            detailUrl = null,
            displayPercentage = 0,
        ),
        null,
        null,
        upgradeUrl = null,
        renewalDate = null,
        hasRealUserQuota = false,
    )
}

private fun normalizeLocaleTag(tag: String): String {
    val trimmed = tag.trim()
    val rawNormalized = trimmed.replace('_', '-')
    return rawNormalized.lowercase(java.util.Locale.ROOT)
}

private data class UsagePercentageProjection(
    val percentage: Double,
    val displayPercentage: Int,
)

private fun computeUsagePercent(used: Double?, total: Double?): UsagePercentageProjection {
    val safeUsed = used?.takeIf { it.isFinite() }?.takeIf { it >= 0.0 } ?: 0.0
    val safeTotal = total?.takeIf { it.isFinite() }?.takeIf { it >= 0.0 } ?: 0.0
    /**
     * A zero or invalid total yields 0 instead of dividing by zero. The ratio is clamped, so used
     * 150 of 100 gives 100. The display value rounds up, so 0.2 shows as 1.
     */
    val ratio = if (safeTotal <= 0.0) {
        0.0
    } else {
        (safeUsed * 100.0 / safeTotal).coerceIn(0.0, 100.0)
    }
    val percentage = ratio
    return UsagePercentageProjection(percentage, kotlin.math.ceil(percentage).toInt())
}

internal fun resolveLimit(value: Double?, override: Double?): Double {
    // The override wins when it is non-null. A missing or non-finite value gives 0, -1.0 passes
    // through unchanged, and any other negative value becomes 0.
    val candidate = (override ?: value)?.takeIf { it.isFinite() } ?: return 0.0
    return when {
        candidate == -1.0 -> candidate
        candidate < 0 -> 0.0
        else -> candidate
    }
}

internal fun resolveLabel(
    drp: DedicatedResourcePackage,
    key: String,
    languageManager: AppLocalization,
): String? {
    val labels = drp.displayLabelsSnake ?: drp.displayLabelsCamel ?: emptyList()
    val label = labels.firstOrNull { label ->
        label.dimension?.equals(key, ignoreCase = true) == true
    } ?: return null

    val locale = languageManager.resolvedLanguage.value.toLocale()
    // Tags are compared after trimming, turning '_' into '-' and lowercasing. For example, device
    // tag pt-BR becomes pt-br with prefix pt, which matches a map key written PT_br.
    val targetLang = normalizeLocaleTag(locale.toLanguageTag())
    val targetPrefix = targetLang.substringBefore('-')

    val valueMap = label.valueI18nSnake ?: label.valueI18nCamel ?: emptyMap()
    // Keys that normalize to the same tag collide, and the later entry overwrites the earlier one.
    val normalizedMap = buildMap(maxOf(valueMap.size, 16)) {
        valueMap.forEach { (localeTag, text) ->
            put(normalizeLocaleTag(localeTag), text)
        }
    }

    // Lookup order is: the exact tag; then any tag with the same language prefix and non-blank
    // text; then the raw value run through getDynamicText, which is returned only if it changed
    // the text.
    trimToNull(normalizedMap[targetLang])?.let { return it }

    val matched = normalizedMap.entries.firstOrNull { (tag, text) ->
        (tag == targetPrefix || tag.startsWith("$targetPrefix-")) && !text.isBlank()
    }?.value
    trimToNull(matched)?.let { return it }

    val raw = trimToNull(label.value) ?: return null
    val dynamic = languageManager.getDynamicText(raw).takeIf { it != raw }
    return trimToNull(dynamic)
}

internal fun shouldShowStatus(percent: Double, status: String?, hintState: Boolean?): Boolean {
    return (percent > 0.0) || run {
        // Example: status quota_detail_status_exhausted is uppercased and stripped of its prefix
        // to EXHAUSTED. hintState counts only when it is explicitly false, not when it is null.
        val key = (status ?: "").uppercase(Locale.ROOT).removePrefix("QUOTA_DETAIL_STATUS_")
        key in exhaustedStatuses || hintState == false
    }
}

internal fun buildQuotaSummaryRemaining(block: QuotaBlock, title: String, fallbackTitle: String): QuotaBlockUiModel {
    val total = block.total?.takeIf { it.isFinite() }
    val cap = if (total == null || total < 0.0) 0.0 else total
    return buildQuotaSummary(block, title, fallbackTitle, cap)
}

internal fun toValidTimestamp(seconds: Double): Long? {
    // Zero, negative, NaN and infinite inputs all give null.
    if (seconds.isInfinite() || seconds.isNaN() || seconds <= 0.0) return null
    // Values below 1e12 are taken as seconds, larger ones as milliseconds.
    val millis = if (seconds >= 1e12) seconds else seconds * 1000
    if (millis > 253402300799000.0) return null
    val candidate = millis.toLong()
    val calendar = Calendar.getInstance().apply { timeInMillis = candidate }
    // The instant is also rejected when its calendar year in the default time zone is past 9000.
    return if (calendar.get(Calendar.YEAR) <= 9000) candidate else null
}

internal fun trimToNull(value: String?): String? {
    if (value == null) {
        return null
    }
    val trimmed = value.trim()
    return trimmed.takeIf { it.isNotEmpty() }
}
