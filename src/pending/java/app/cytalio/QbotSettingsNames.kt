package app.cytalio

import com.alnevio.mobile.features.qbot.QbotEnvironment

// The qbot settings layer under the names its files read it by: the connection a connector opens is the settings
// repository of one bot, a cached connection is CachedQbotSettings, and the connector's prefetcher is the graph's
// PrefetchManager.

typealias QbotBot = QbotSettingsRepository
typealias QbotSettingsCache = CachedQbotSettings
typealias QbotEnvironmentView = QbotEnvironment
typealias SessionPrefetcher = PrefetchManager

/** A step a settings call runs while its account is still the signed-in one (or a tap's action). */
fun interface ActionCallback : () -> Any? {
    fun onAction()

    override fun invoke(): Any? {
        onAction()
        return Unit
    }
}

/** The settings server can't be reached: the client has no server to send to ([code] 0). */
class QbotEndpointException(val code: Int) : Exception("QBot endpoint unavailable: $code")

/** The settings sheet's state as the manager's steps write it. */
internal val QbotSettingsManager.stateFlow
    get() = stateHolder
