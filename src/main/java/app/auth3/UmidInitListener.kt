/*
 * Callback for the SDK's umid initialization. It reports each attempt's outcome to the shared
 * attempt tracker, then logs the raw result and the tracker's updated state for the same
 * environment.
 */
package app.auth3

import android.os.SystemClock
import app.diagnostics.AppLogger
import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx

internal class UmidInitListener(
    private val callbackAttempt: Long,
    private val startTime: Long,
    private val env: Int,
) : IUMIDInitListenerEx {
    override fun onUMIDInitFinishedEx(umid: String?, result: Int) {
        // A non-empty token made only of '0' characters is flagged, so it counts as a failure even
        // with result code 200.
        val allZeroToken = umid?.isNotEmpty() == true && umid.all { it == '0' }
        // Success needs result code 200, a non-blank token and one that is not all zeros; anything
        // else is recorded as a failed attempt.
        UmidBootstrap.attemptTracker.recordResult(
            environment = env,
            callbackAttempt = callbackAttempt,
            success = result == 200 && !umid.isNullOrBlank() && !allZeroToken,
            elapsedRealtime = SystemClock.elapsedRealtime(),
        )
        AppLogger.log(
            "Alnevio.Auth",
            "CampaignSecurity umid_init_result env=$env result_code=$result " +
                "token_length=${umid?.length ?: -1} all_zero=$allZeroToken " +
                "elapsed_ms=${SystemClock.elapsedRealtime() - startTime}",
        )
        // Runs after recordResult, so the described state already includes this attempt.
        AppLogger.log(
            "Alnevio.Auth",
            "CampaignSecurity umid_state env=$env callback_attempt=$callbackAttempt " +
                "sdk_status=$result " +
                UmidBootstrap.attemptTracker.describeState(env, SystemClock.elapsedRealtime()),
        )
    }
}
