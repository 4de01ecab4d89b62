package app.connectors

import app.cytalio.cardId
import app.cytalio.matchesApiKeyReceipt
import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotApiKeyReceipt
import com.alnevio.mobile.features.qbot.QbotItem

/** Part bots (botsJ, s43): the connector item checks the API key submit (app.cytalio.ApiKeySubmitCoroutine) runs. */
object ConnectorSupport {
    /** The card a connector item points at, or null when it names none. */
    fun extractCardId(item: QbotItem): String? = item.cardId

    /** Whether the server's receipt answers the submitted form (the connector client's check). */
    fun matchesApiKeyReceipt(receipt: QbotApiKeyReceipt, form: QbotApiKeyForm): Boolean = receipt.matchesApiKeyReceipt(form)
}
