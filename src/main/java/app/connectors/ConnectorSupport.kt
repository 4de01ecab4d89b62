package app.connectors

import app.camera.tasks.QbotSupport
import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotApiKeyReceipt
import com.alnevio.mobile.features.qbot.QbotItem

/** The connector item checks the API key submit (app.cytalio.ApiKeySubmitCoroutine) runs. */
object ConnectorSupport {
    /** The card a connector item points at, or null when it names none: the QbotSupport.extractCardId. */
    fun extractCardId(item: QbotItem): String? = QbotSupport.extractCardId(item)

    /** Whether the server's receipt answers the submitted form: the QbotSupport.isAuthorizedReceipt. */
    fun matchesApiKeyReceipt(receipt: QbotApiKeyReceipt, form: QbotApiKeyForm): Boolean = QbotSupport.isAuthorizedReceipt(receipt, form)
}
