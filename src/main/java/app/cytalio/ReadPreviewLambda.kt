package app.cytalio

import app.navigation.RouteOptions
import app.navigation.Router

/**
 * A no-argument callback over [key] and [target]; [kind] picks which. Kind 15 (the qbot settings route's action,
 * TelemetrySourceContent): the routes open the conversation of the bot [key] through the app's router, which they
 * hold for that. Kind 24 (an avatar slot's click, AvatarContent): the slot has shown the scroller's pending result
 * [key], so the scroller lets it go (a newer result stays).
 */
class ReadPreviewLambda(private val key: Any?, private val kind: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            15 -> {
                val router = (target as QbotRoutes).routerProvider.get() as Router
                router.navigateTo(RouteOptions(params = mapOf("botId" to key as String?)), "qbot-conversation")
            }
            else -> {
                val scroller = target as SpringScroller
                if (key != null && scroller.pendingResult.value == key) scroller.pendingResult.value = null
            }
        }
    }
}
