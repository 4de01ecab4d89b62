package screenshot.detect

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One attach attempt: the image found (null unless [status] is Attached), how many rows matched and the ms since the request. */
class AttachmentResult(
    @JvmField val uri: Uri?,
    @JvmField val status: AttachmentOutcome,
    @JvmField val candidateCount: Int,
    @JvmField val elapsedMs: Long,
)

/**
 * Finds the image a screenshot request stands for: the one image MediaStore added from 3 s before
 * to 6 s after the request (as the feedback screen's recent-image attacher queries it), checked
 * readable, while the request is still the current one. Every outcome is logged.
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

    /** The uri of the image to attach for [request], or null when none can be (the reason is logged). */
    suspend fun resolve(request: ScreenshotResult): Uri? = withContext(Dispatchers.IO) { attach(request) }.uri

    private fun attach(request: ScreenshotResult): AttachmentResult {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return logResult(statusResult(request, AttachmentOutcome.UnsupportedSdk, 0, System.currentTimeMillis()))
        }
        val freshness = classify(request, System.currentTimeMillis())
        if (freshness != EventFreshness.Current) return logResult(staleResult(request, freshness, System.currentTimeMillis()))
        val seconds = (request.detectedAtMs / 1000L).coerceAtLeast(0L)
        val candidates = try {
            queryCandidates((seconds - 3L).coerceAtLeast(0L), seconds + 6L)
        } catch (e: Exception) {
            null
        } ?: return logResult(statusResult(request, AttachmentOutcome.QueryFailed, 0, System.currentTimeMillis()))
        val status = when (candidates.size) {
            0 -> AttachmentOutcome.NoCandidate
            1 -> AttachmentOutcome.Attached
            else -> AttachmentOutcome.MultipleCandidates
        }
        if (status != AttachmentOutcome.Attached) {
            return logResult(statusResult(request, status, candidates.size, System.currentTimeMillis()))
        }
        val uri = candidates.first()
        val readable = try {
            context.contentResolver.openInputStream(uri)?.use { true } ?: false
        } catch (e: Exception) {
            false
        }
        if (!readable) return logResult(statusResult(request, AttachmentOutcome.ReadFailed, 1, System.currentTimeMillis()))
        // The query and the read take time, so freshness is checked again.
        val recheck = classify(request, System.currentTimeMillis())
        if (recheck != EventFreshness.Current) return logResult(staleResult(request, recheck, System.currentTimeMillis()))
        return logResult(AttachmentResult(uri, AttachmentOutcome.Attached, 1, System.currentTimeMillis() - request.detectedAtMs))
    }

    /** Images added between the two times (seconds), newest first, pending rows left out; null when the _id column is missing. */
    private fun queryCandidates(fromSeconds: Long, toSeconds: Long): List<Uri>? {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor = context.contentResolver.query(
            collection,
            arrayOf("_id"),
            "date_added >= ? AND date_added <= ? AND is_pending = ?",
            arrayOf(fromSeconds.toString(), toSeconds.toString(), "0"),
            "date_added DESC, _id DESC",
        ) ?: return emptyList()
        return cursor.use {
            val column = it.getColumnIndex("_id")
            if (column < 0) return null
            buildList { while (it.moveToNext()) add(ContentUris.withAppendedId(collection, it.getLong(column))) }
        }
    }

    companion object {
        /** A request older than this is no longer attached (the first commit names no limit: a guess). */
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
