package app.auth.umid

import analytics.ProbeSession
import analytics.ProbeStats
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import app.diagnostics.AppLogger
import app.keyset.BundleConverter
import com.alibaba.wireless.security.open.SecException
import com.alibaba.wireless.security.open.umid.IUMIDComponent
import com.alibaba.wireless.security.open.umid.IUMIDInitListener
import media.EventSink
import media.ListenerEvent
import util.Checks

// 同一物件依建構子扮演三種回呼：UMID 初始化結果、樣本資料寫出、載入量統計
class UmidInitCallback : EventSink<Any?>, ListenerEvent<Any?>, IUMIDInitListener {
    @JvmField val observedEnv: Int
    // UMID 回呼中為建立時的 SystemClock.elapsedRealtime()（毫秒），用於計算初始化耗時
    @JvmField val startTimeMillis: Long
    @JvmField val umidGateContext: Any

    constructor(observedEnv: Int, startTimeMillis: Long, umidGateContext: IUMIDComponent) {
        this.observedEnv = observedEnv
        this.startTimeMillis = startTimeMillis
        this.umidGateContext = umidGateContext
    }

    constructor(umidGateContext: SampleWriter, startTimeMillis: Long, observedEnv: Int) {
        this.umidGateContext = umidGateContext
        this.startTimeMillis = startTimeMillis
        this.observedEnv = observedEnv
    }

    constructor(umidGateContext: ProbeSession, observedEnv: Int, startTimeMillis: Long, extra: Long) {
        this.umidGateContext = umidGateContext
        this.observedEnv = observedEnv
        this.startTimeMillis = startTimeMillis
    }

    // 將一批 cue 序列化為 Bundle 後寫成一個樣本
    override fun accept(o: Any?) {
        // In this role startTimeMillis is a base timestamp in microseconds and observedEnv carries
        // the sample flags.
        val writer = umidGateContext as SampleWriter
        val batch = o as TimedCues
        val format = writer.format!!
        val cues = batch.cues
        val durationUs = batch.durationUs
        val converter = BundleConverter(26)
        val bundles = ArrayList<Bundle>(cues.size)
        for (cue in cues) {
            bundles.add(converter.apply(cue) as Bundle)
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList("c", bundles)
        bundle.putLong("d", durationUs)
        val parcel = Parcel.obtain()
        parcel.writeBundle(bundle)
        // marshall copies the bytes out, so it must run before recycle returns the parcel.
        val bytes = parcel.marshall()
        parcel.recycle()
        val scratch = writer.scratch
        scratch.reset(bytes.size, bytes)
        writer.output.sampleData(bytes.size, scratch)
        val startTimeUs = batch.startTimeUs
        var timeUs = startTimeMillis
        // Long.MIN_VALUE + 1 marks a batch with no start time. The format must then have no
        // offset, and the base time is used unchanged. Example: with base 1_000_000 and start 500,
        // no offset gives 1_000_500, but offset 2_000 gives 2_500 and the base is ignored.
        if (startTimeUs == -9223372036854775807L) {
            Checks.checkState(format.offsetUs == Long.MAX_VALUE)
        } else {
            val offsetUs = format.offsetUs
            if (offsetUs == Long.MAX_VALUE) {
                timeUs += startTimeUs
            } else {
                timeUs = startTimeUs + offsetUs
            }
        }
        // OR-ing with 1 always sets the lowest flag bit, whatever observedEnv holds.
        writer.output.sampleMetadata(timeUs, observedEnv or 1, bytes.size, 0, null)
    }

    // 依工作階段累加載入的位元組數與耗時
    override fun invoke(o: Any?) {
        // In this role startTimeMillis carries the loaded byte count and observedEnv the load time
        // in milliseconds. Both are added to the session's totals, which start from 0 for an
        // unseen session.
        val session = umidGateContext as ProbeSession
        val stats = o as ProbeStats
        val loadTimesMs = stats.loadTimesMs
        val loadedBytes = stats.loadedBytes
        val periodId = session.periodId
        // Without a period id nothing is recorded.
        if (periodId != null) {
            val sessionId = stats.sessions.sessionIdFor(session.source, periodId)
            val previousBytes = loadedBytes[sessionId] as Long?
            val previousTimeMs = loadTimesMs[sessionId] as Long?
            loadedBytes[sessionId] = (previousBytes ?: 0L) + startTimeMillis
            loadTimesMs[sessionId] = (previousTimeMs ?: 0L) + observedEnv
        }
    }

    override fun onUMIDInitFinished(success: Boolean) {
        val component = umidGateContext as IUMIDComponent
        
        val elapsedMillis = SystemClock.elapsedRealtime() - startTimeMillis
        
        AppLogger.shared.d(
            "Nimbus.Auth",
            "CampaignSecurity umid_callback success=$success observed_env=$observedEnv elapsed_ms=$elapsedMillis",
            null
        )
        
        // 對環境 0 與 1 各取一次安全令牌，只記錄長度與是否全為 '0'
        (0..1).forEach { requestedEnv ->
            try {
                // Each env has its own try, so a failure for env 0 still lets env 1 be queried.
                val token = component.getSecurityToken(requestedEnv)
                
                // A null or empty token never counts as all zero. The token text itself is never
                // logged, and a null token logs length -1.
                val allZero = !token.isNullOrEmpty() && token.all { it == '0' }
                
                AppLogger.shared.d(
                    "Nimbus.Auth",
                    "CampaignSecurity umid_snapshot requested_env=$observedEnv snapshot_env=$requestedEnv " +
                    "token_length=${token?.length ?: -1} all_zero=$allZero",
                    null
                )
            } catch (exception: Exception) {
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
