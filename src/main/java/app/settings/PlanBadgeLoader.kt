/*
 * Loads the plan badge text from the usage view model's preferences, logs the exception class name
 * and returns null when that call fails.
 */
package app.settings

import app.diagnostics.AppLogger

class PlanBadgeLoader(
    private val source: UsageViewModel,
) {
    suspend operator fun invoke(): String? =
        runCatching { source.preferences() }
            .onFailure { error ->
                AppLogger.error(
                    "Alnevio.Settings",
                    "usage_plan_badge_failed error_type=${error.javaClass.simpleName}",
                )
            }
            .getOrNull()
}
