/*
 * Evaluates access policy for the foreground trigger. It runs only when an owner exists, the app
 * is in the foreground or visibility is unknown, and the current snapshot does not make the
 * evaluation unnecessary.
 */
package app.auth4

import android.os.SystemClock
import app.artifact.PolicyLookup
import app.artifact.PolicyMode
import kotlinx.coroutines.CoroutineScope

internal class ForegroundPolicyCoroutine(private val module: MobilePolicyModule) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val policy = module.policy
        val owner = policy.currentOwner() ?: return
        val visibility = policy.visibility
        if (visibility != null && !visibility.isForeground()) return
        val snapshot = policy.currentSnapshot()
        // Skip if an owner without an account is already Allowed, or if the snapshot's retryAt is
        // still in the future.
        if (
            owner.account == null && snapshot?.policy == PolicyMode.Allowed ||
            snapshot != null && snapshot.retryAt > SystemClock.elapsedRealtime()
        ) {
            return
        }
        policy.evaluate(PolicyLookup.FOREGROUND)
    }
}
