package app.benefits

import androidx.compose.foundation.text.input.TextFieldState
import app.feedback.NetworkConnectivityMonitor
import app.cytalio.RequestSpec
import app.cytalio.SourceQueryJobs
import app.session2.BackgroundRefreshCoroutine
import app.session2.EnvironmentCatalog
import app.session3.VoiceInputSession
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The kind selects both the action and the type the target is cast to; a mismatched target throws
 * ClassCastException.
 */
class ActionDispatcher(private val kind: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kind 2: built by app/benefits/FlowCollectCoroutine.kt (the field's current text).
        2 -> (target as TextFieldState).text.toString()
        // True while the source query jobs have not started yet.
        12 -> !(target as SourceQueryJobs).started.get()
        22 -> {
            val catalog = target as EnvironmentCatalog
            catalog.scope.launch(block = BackgroundRefreshCoroutine(catalog, null))
            Unit
        }
        27 -> (target as NetworkConnectivityMonitor).isConnected()
        13 -> {
            val request = target as RequestSpec
            var body = request.body
            val json = JSONObject(body)
            val uuid = json.optString("uuid")
            require(!uuid.isBlank())
            // Only a literal boolean true counts as confirmed; a string "true" or a missing key is
            // overwritten with true.
            if (json.opt("confirm_paid_credits") != true) {
                body = json.put("confirm_paid_credits", true).toString()
                body
            } else body
        }
        else -> {
            val session = target as VoiceInputSession
            session.showMessage((session.getString)(R.string.auth_ios_source_code_authorization_success_message))
            true
        }
    }
}
