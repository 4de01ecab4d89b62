package app.cytalio

import app.chat.ChatMessageRepository
import app.navigation.RouteOptions
import app.navigation.Router
import com.alnevio.mobile.features.qbot.QbotProfileResponse

// What the QbotExchangeCoroutine (an exchange's open, DestinationChangeHandler
// mode 0) and its open step (DeferredFeedbackAction kind 5) call, written from their calls and comments; the lookup's
// source (the bot's profile fetched for the signed-in account) is a guess.

/**
 * The exchange's bot as its open checks it: the profile the server has now ([botId] is the profile's own), whether
 * the answer came for an account no longer signed in, and [handler], which takes the open over (true when it did).
 */
internal class QbotExchangeSnapshot(val botId: String?, val profile: QbotProfileResponse?, val stale: Boolean, val handler: (() -> Any) -> Boolean)

/** Looks the exchange's bot up for [viewModel]; its open runs only while the conversation is resumed. */
internal class QbotExchangeLookup(private val viewModel: QbotConversationViewModel) {
    suspend fun loadProfile(botId: String): QbotExchangeSnapshot {
        val account = viewModel.profiles.refreshProfile(botId)
        val profile = account.fetchProfile()
        return QbotExchangeSnapshot(profile.botId, profile, !account.isCurrent()) { open -> if (viewModel.isResumed) { open(); true } else false }
    }
}

internal val QbotConversationViewModel.activationService: QbotExchangeLookup get() = QbotExchangeLookup(this)

/** Whether the signed-in account's cached profile of [botId] shows the bot deleted (the exchange's bot gone). */
internal suspend fun ChatMessageRepository.loadProfile(botId: String): Boolean = search(setOf(botId), null).any { it.status == "deleted" }

/** Opens the qbot route [route] with [params]; whether the router opened it. */
internal fun Router.navigate(route: String, params: Map<String, Any?>): Boolean =
    navigateTo(RouteOptions(params = params, workspaceId = "qbot"), route).isSuccess
