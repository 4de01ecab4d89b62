package app.settings

import app.navigation.buildRoute

/**
 * The feedback page's route (SettingsNavGraph's "feedback" entry) from its navigation params: each
 * argument the route pattern declares, the ones not given left to their defaults.
 */
fun feedbackRoute(params: Map<String, Any?>): String = buildRoute(
    "feedback",
    "source" to params["source"]?.toString(),
    "sessionId" to params["sessionId"]?.toString(),
    "screenshotUri" to params["screenshotUri"]?.toString(),
    "screenshotEventId" to params["screenshotEventId"]?.toString(),
    "screenshotDetectedAtMs" to params["screenshotDetectedAtMs"]?.toString(),
    "environmentType" to params["environmentType"]?.toString(),
)

/**
 * The legal web page's route (SettingsNavGraph's "legal-web" entry, also opened from its deep links)
 * from the page title, its url and whether it offers sharing.
 */
fun legalWebRoute(params: Map<String, Any?>): String = buildRoute(
    "legal-web",
    "title" to params["title"]?.toString(),
    "url" to params["url"]?.toString(),
    "showShare" to params["showShare"]?.toString(),
)
