package app.labels

import com.alnevio.mobile.features.qbot.QbotSummary

/** Labels of qbot list items that carry no description of their own. */
object ArtifactLabels {
    /** A schedule item's subtitle when it has no description: its own subtitle, else its excerpt. */
    fun subtitleFor(summary: QbotSummary): String? =
        summary.subtitle?.takeIf { it.isNotBlank() } ?: summary.excerpt?.takeIf { it.isNotBlank() }
}
