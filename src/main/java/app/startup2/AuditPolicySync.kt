/*
 * Resets the audit policy. Then, if enabled and signed in, it starts the audit monitor and, after
 * 700 ms, refreshes the policy for that session.
 */
package app.startup2

import app.auth3.SessionState
import app.auth3.SignedIn
import app.chat.ActionLambda
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

class AuditPolicySync(
    private val activity: MainActivity,
    private val enabled: Boolean,
    private val state: MutableState<SessionState>
) {
    suspend fun sync() {
        // The reset runs before both checks, so a disabled or signed-out run still leaves the
        // policy reset.
        activity.auditPolicyManager.resetPolicy()
        if (!enabled) return
        val session = (state.value as? SignedIn)?.session ?: return

        val auditMonitor = activity.auditInteractionMonitor
        auditMonitor.start(activity, false)

        delay(700L)
        activity.auditPolicyManager.refreshPolicy(
            session,
            { policy -> ActionLambda(13, activity).invoke(policy) }
        )
    }
}
