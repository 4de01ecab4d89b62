package screenshot.detect

import android.content.Context
import android.net.Uri
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/** One attach attempt: the image found (null unless [status] is Attached), how many rows matched and the ms since the request. */
class AttachmentResult(
    @JvmField val uri: Uri?,
    @JvmField val status: AttachmentOutcome,
    @JvmField val candidateCount: Int,
    @JvmField val elapsedMs: Long,
)

/**
 * The freshness of screenshot requests and the logged outcomes of attaching them; the feedback screen's
 * RecentImageAttacher finds the image (the one MediaStore added from 3 s before to 6 s after the request).
 */
class ScreenshotAttachmentResolver(@JvmField val context: Context) {
    private var newestEventId = Long.MIN_VALUE

    /**
     * Freshness of [request] at [now]: Missing without an event, Stale once a newer request came,
     * Future when dated after [now], Expired after [MAX_AGE_MS]; otherwise Current.
     */
    @Synchronized
    fun classify(request: ScreenshotResult, now: Long): EventFreshness {
        newestEventId = maxOf(newestEventId, request.eventId)
        return when {
            request.eventId <= 0L || request.detectedAtMs <= 0L -> EventFreshness.Missing
            request.eventId < newestEventId -> EventFreshness.Stale
            request.detectedAtMs > now -> EventFreshness.Future
            now - request.detectedAtMs > MAX_AGE_MS -> EventFreshness.Expired
            else -> EventFreshness.Current
        }
    }

    companion object {
        /** A request older than this is no longer attached (no file names a limit: a guess). */
        const val MAX_AGE_MS = 60_000L

        @JvmStatic
        fun staleResult(request: ScreenshotResult, freshness: EventFreshness, now: Long): AttachmentResult {
            val status = when (freshness) {
                EventFreshness.Missing -> AttachmentOutcome.MissingEvent
                EventFreshness.Future -> AttachmentOutcome.FutureEvent
                EventFreshness.Expired -> AttachmentOutcome.Expired
                else -> AttachmentOutcome.StaleEvent
            }
            return statusResult(request, status, 0, now)
        }

        @JvmStatic
        fun statusResult(request: ScreenshotResult, status: AttachmentOutcome, candidateCount: Int, now: Long): AttachmentResult =
            AttachmentResult(null, status, candidateCount, now - request.detectedAtMs)

        @JvmStatic
        fun logResult(result: AttachmentResult): AttachmentResult {
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Feedback",
                "feedback_screenshot_attachment_result status=${result.status} candidate_count=${result.candidateCount} elapsed_ms=${result.elapsedMs}",
            )
            return result
        }
    }
}
