package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import kotlinx.coroutines.flow.Flow

/** Where the connector and schedule lists read the bot's conversation items from, newest list first. */
interface ConnectorRepository {
    val items: Flow<List<QbotItem>>
}
