package app.connectors

import app.cytalio.AuthMode
import app.cytalio.ConnectorEntry
import app.cytalio.supportLevel
import com.alnevio.mobile.features.qbot.QbotConnectorCard

/** Whether the entry waits for the user's authorization round trip (written: the connector polling calls it). */
fun isAwaitingAction(entry: ConnectorEntry): Boolean = entry.awaitingAuthorization

/** How the app can authorize [card]: its support level (written: the connector polling calls it). */
fun resolveAuthType(card: QbotConnectorCard): AuthMode = card.supportLevel()
