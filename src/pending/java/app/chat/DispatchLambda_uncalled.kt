// Kinds of DispatchLambda (app/chat/DispatchLambda.kt) that no built file constructs: kind 3 (the realtime voice
// telemetry over the w8.a_2 client and D5.a_2.F, which no file holds) and the default (a delivered file opened as
// "artifact-detail" through app.home.HomeController's navigator, which no file holds); moved here line for line, out
// of the build. Kinds 0 (the VM resource sheet's push) and 2 (the realtime voice socket) stay.
package app.chat

import app.home.HomeController
import app.log.AppLog
import app.model.DeliveredArtifactFile
import app.navigation.NavigationRequest
import app.voice.allowedTelemetryPropertyKeys

private fun dispatchLambdaPiece(kind: Int, captured: Any?, first: Any?, second: Any?): Any? {
        when (kind) {
            3 -> {
                val client = captured as w8.a_2
                val name = first as String
                @Suppress("UNCHECKED_CAST")
                val properties = second as Map<String, Any?>
                val allowed = allowedTelemetryPropertyKeys
                // Properties outside the allow-list are reported and not sent
                val dropped = properties.keys.filter { it !in allowed }
                if (dropped.isNotEmpty()) {
                    AppLog.warn("realtime_voice_telemetry_property_dropped event=$name keys=$dropped", null)
                }
                D5.a_2.F(client, name, properties.filterKeys { it in allowed })
                return Unit
            }
            else -> {
                val controller = captured as HomeController
                val owner = first as String
                val file = second as DeliveredArtifactFile
                val navigator = controller.navigator
                // A null modifiedAt or size becomes a null argument value, not the string "null".
                val params = mapOf(
                    "sessionId" to owner,
                    "artifactPath" to file.path,
                    "artifactName" to file.name,
                    "artifactMtime" to file.modifiedAt?.toString(),
                    "artifactSize" to file.size?.toString(),
                )
                navigator.navigate(NavigationRequest("artifact-detail", arguments = params))
                return Unit
            }
        }
}
