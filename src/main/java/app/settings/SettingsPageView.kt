package app.settings

import app.telemetry.AnalyticsTracker

/**
 * Sends the settings page's view with the account's user type (null when the plan could not be fetched), in the form
 * of the app's other page views.
 */
internal fun trackPageView(viewModel: SettingsViewModel, userType: String?) {
    AnalyticsTracker.trackEvent(viewModel.telemetry, "mobile_page_view", null, mapOf("page_id" to "settings", "user_type" to userType))
}
