/*
 * Holds a qbot bot with its optional control profile and environment views.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotControlProfile

data class CachedQbotSettings(
    val source: QbotBot,
    val profile: QbotControlProfile?,
    val environments: List<QbotEnvironmentView>? = null,
)
