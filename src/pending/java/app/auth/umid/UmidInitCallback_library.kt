package app.auth.umid

import analytics.ProbeSession
import analytics.ProbeStats
import android.os.Bundle
import android.os.Parcel
import app.keyset.BundleConverter
import media.EventSink
import media.ListenerEvent
import util.Checks

/*
 * The two other roles R8 merged into UmidInitCallback, moved here line for line: media3's subtitle
 * sample writer (a batch of cues written as one sample) and the analytics load statistics (bytes and
 * time per session). They are copies of those libraries' internals; no file constructs these kinds
 * (the only construction is UmidBootstrap's UMID listener), and the libraries' own classes do this work.
 */
class UmidInitCallbackLibrary : EventSink<Any?>, ListenerEvent<Any?> {
    @JvmField val observedEnv: Int
    @JvmField val startTimeMillis: Long
    @JvmField val umidGateContext: Any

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
}
