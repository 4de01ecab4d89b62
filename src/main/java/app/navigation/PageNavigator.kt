package app.navigation

import com.alnevio.mobile.features.qbot.QbotPage

/**
 * Hands on the qbot page after a cursor (written for app.setup.runQbotSetup, whose frame
 * app.cytalio.QbotSetupContinuation keeps it; no file holds its body).
 */
fun interface PageNavigator {
    suspend fun nextPage(cursor: String): QbotPage
}
