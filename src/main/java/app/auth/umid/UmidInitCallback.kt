/*
 * Logs the outcome of UMID initialisation with the time elapsed since this object was built, then
 * logs a token summary for environments 0 and 1. The constructor stores the environment, start
 * time and component, and onUMIDInitFinished reads all three.
 */
package app.auth.umid

import android.os.SystemClock
import app.diagnostics.AppLogger
import com.alibaba.wireless.security.open.SecException
import com.alibaba.wireless.security.open.umid.IUMIDComponent
import com.alibaba.wireless.security.open.umid.IUMIDInitListener

// 同一物件依建構子扮演三種回呼：UMID 初始化結果、樣本資料寫出、載入量統計
class UmidInitCallback : IUMIDInitListener {
    @JvmField val observedEnv: Int
    // UMID 回呼中為建立時的 SystemClock.elapsedRealtime()（毫秒），用於計算初始化耗時
    @JvmField val startTimeMillis: Long
    /**
     * Typed as Any, but the only constructor stores an IUMIDComponent, and the cast in
     * onUMIDInitFinished relies on that.
     */
    @JvmField val umidGateContext: Any

    constructor(observedEnv: Int, startTimeMillis: Long, umidGateContext: IUMIDComponent) {
        this.observedEnv = observedEnv
        this.startTimeMillis = startTimeMillis
        this.umidGateContext = umidGateContext
    }


    override fun onUMIDInitFinished(success: Boolean) {
        val component = umidGateContext as IUMIDComponent
        
        // This assumes both times come from elapsedRealtime. For example, a start of 5000 and a
        // callback at 5230 gives 230 ms.
        val elapsedMillis = SystemClock.elapsedRealtime() - startTimeMillis
        
        AppLogger.shared.d(
            "Nimbus.Auth",
            "CampaignSecurity umid_callback success=$success observed_env=$observedEnv elapsed_ms=$elapsedMillis",
            null
        )
        
        // 對環境 0 與 1 各取一次安全令牌，只記錄長度與是否全為 '0'
        (0..1).forEach { requestedEnv ->
            try {
                val token = component.getSecurityToken(requestedEnv)
                
                // A null or empty token gives false, so all_zero is true only for a string like
                // "0000". A null token logs a length of -1.
                val allZero = !token.isNullOrEmpty() && token.all { it == '0' }
                
                AppLogger.shared.d(
                    "Nimbus.Auth",
                    "CampaignSecurity umid_snapshot requested_env=$observedEnv snapshot_env=$requestedEnv " +
                    "token_length=${token?.length ?: -1} all_zero=$allZero",
                    null
                )
            } catch (exception: Exception) {
                // The try sits inside the loop, so a failure for env 0 is still logged and env 1
                // is still queried. A SecException gives its error code, and any other exception
                // gives its class name.
                val code = if (exception is SecException) {
                    exception.errorCode.toString()
                } else {
                    exception.javaClass.simpleName
                }
                
                AppLogger.shared.i(
                    "Nimbus.Auth",
                    "CampaignSecurity umid_snapshot failed code=$code snapshot_env=$requestedEnv",
                    null
                )
            }
        }
    }
}
