/*
 * A connector item's state: its card, phase, error, key form, key and flags.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * Only item is required; the rest start idle, null, empty or false.
 */
data class QbotConnectorState(
    val item: QbotItem,
    val card: QbotConnectorCard? = null,
    val phase: ConnectorStatus = ConnectorStatus.Idle,
    val errorCode: Int? = null,
    val apiKeyForm: QbotApiKeyForm? = null,
    val key: String = "",
    val busy: Boolean = false,
    val ready: Boolean = false,
    val visible: Boolean = false,
) {
    /**
     * Prints only phase, leaving out the key and every other field.
     */
    override fun toString(): String = "QbotConnectorState(phase=$phase)"
}
