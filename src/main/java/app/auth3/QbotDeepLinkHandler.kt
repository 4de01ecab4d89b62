/*
 * Parses a routed URI into a target and, when that target is available, passes it to the sink,
 * logs acceptance and returns a handled marker; otherwise it returns null.
 */
package app.auth3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.navigation.RouteHandler
import app.cytalio.QbotDeepLinkSink

class QbotDeepLinkHandler(
    private val sink: QbotDeepLinkSink,
) : RouteHandler {
    private val parseTarget: (String) -> Selectable? = LambdaDispatcher(5) as (String) -> Selectable?

    override fun handle(uri: String): String? {
        val target = parseTarget(uri)?.takeIf { it.isAvailable() } ?: return null
        sink(target)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_deeplink event=accepted")
        return "__alnevio_uri_handled__"
    }
}
