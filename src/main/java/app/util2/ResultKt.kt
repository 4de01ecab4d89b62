/*
 * Groups independent helpers for thread checks, Result failure handling, tag and mode-name
 * normalization, bit-flag formatting, JSON parsing, coroutine context composition and size-capped
 * reads from okio sources. Only sanitizeTagList depends on another helper here, calling
 * isPlanModeName on each cleaned tag. No state is kept between calls: readStringWithLimit owns a
 * fresh buffer per call and reports progress only through the caller's callback.
 */
package app.util2

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import androidx.camera.camera2.internal.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.internal.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.internal.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.internal.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureNoResponseQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.internal.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.internal.compat.quirk.IncorrectCaptureStateQuirk
import androidx.camera.camera2.internal.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.internal.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.internal.compat.quirk.LegacyCameraOutputConfigNullPointerQuirk
import androidx.camera.camera2.internal.compat.quirk.LegacyCameraSurfaceCleanupQuirk
import androidx.camera.camera2.internal.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.internal.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.internal.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.internal.compat.quirk.YuvImageOnePixelShiftQuirk
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.diagnostics.LocalAppLocalization
import app.diagnostics.localizedString
import app.feedback.BodyLimitException
import app.diagnostics.AppLogger
import app.model.ConnectionState
import app.model.SessionStatus
import app.model.TurnsQuery
import app.model.VmHistoryTurn
import app.cytalio.PresentationHandle
import app.startup2.AppComponent
import app.ui.dialog.ConfirmDialog
import app.voice.text.ToStringHelper
import app.voice4.RealtimeVoiceSession
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.time.Instant
import java.util.Locale
import java.util.concurrent.ExecutionException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import dagger.hilt.EntryPoints
import okio.BufferedSource
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Outline
import com.squareup.moshi.JsonReader

/**
 * Top-level utilities for the util2 package.
 */

fun ensureMainThread() {
    // Looper.myLooper() is null on a thread without a looper, so such threads fail too; check
    // throws IllegalStateException carrying this fixed message.
    check(Looper.myLooper() == Looper.getMainLooper()) { "QWebFetchBridge requires the WebView main thread" }
}
/** 若 [this] 是失败结果则抛出其中的异常。 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun Any?.throwIfFailed() {
    // Result.Failure is internal to the standard library, hence the suppressions; null, successful
    // values and any object that is not a Failure return without effect.
    if (this is Result.Failure) throw exception
}
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun wrapFailure(exception: Throwable): Any = Result.Failure(exception)
fun sanitizeTagList( tags: List<String>?, hasRequestTags: Boolean,
): List<String>? {
    // A null list or hasRequestTags false skips all cleaning and returns the input as is.
    if (tags != null && hasRequestTags) {
        // Order is trim, drop empty, drop plan-mode names, then distinct keeping the first
        // occurrence, e.g. [" a ", "", "Plan Mode", "a"] gives ["a"].
        val sanitized = tags
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .filterNot { it.isPlanModeName() }
            .distinct()
        // A non-empty input that cleans down to nothing becomes ["default"], e.g. ["plan", " "]
        // gives ["default"], while an empty input stays an empty list.
        return if (tags.isNotEmpty() && sanitized.isEmpty()) listOf("default") else sanitized
    }
    return tags
}
/**
 * Returns the element only when its own key equals key, else null; it never looks at any other
 * element.
 */
fun CoroutineContext.Element.getContextElement(key: CoroutineContext.Key<*>): CoroutineContext.Element? =
    if (this.key == key) this else null
/**
 * Each known bit adds its name in the fixed order 0x4, 0x1, 0x2, so 7 gives
 * "IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE", 3 gives "PREVIEW|VIDEO_CAPTURE", and 0 or only unknown
 * bits give an empty string.
 */
fun formatUseCaseFlags(types: Int): String {
    val list = mutableListOf<String>()
    if (types and 0x4 != 0) {
        list.add("IMAGE_CAPTURE")
    }
    if (types and 0x1 != 0) {
        list.add("PREVIEW")
    }
    if (types and 0x2 != 0) {
        list.add("VIDEO_CAPTURE")
    }
    return list.joinToString("|")
}
fun String?.isPlanModeName(): Boolean {
    // Normalizes by trimming, keeping only letters and digits and lowercasing with Locale.ROOT so
    // the device locale cannot change the result; null becomes an empty string.
    fun String?.normalizedModeName(): String {
        return this
            ?.trim()
            ?.filter { it.isLetterOrDigit() }
            ?.lowercase(Locale.ROOT)
            .orEmpty()
    }

    val modeName = this.normalizedModeName()
    // Thus "Plan Mode", "plan-mode" and " PLAN " all match, while "planning" and null do not.
    return modeName == "plan" || modeName == "planmode"
}
fun String?.parseJsonToMap(): HashMap<String, Any> {
    return try {
        // Values are stored exactly as org.json returns them, so nested objects and arrays stay
        // JSONObject and JSONArray and a JSON null is kept as JSONObject.NULL.
        val json = JSONObject(this)
        val map = HashMap<String, Any>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key  = keys.next()
            val value = json.get(key)
            map[key] = value
        }
        map
    } catch (e: Exception) {
        // Any parse failure is logged and yields an empty map instead of propagating, so callers
        // cannot tell invalid JSON from an empty object.
        AppLogger.error("JsonUtil", "json can not convert to map", e)
        HashMap()
    }

}
/**
 * Removing the element's own key leaves EmptyCoroutineContext; any other key leaves the element
 * unchanged.
 */
fun CoroutineContext.Element.minusContextKey(key: CoroutineContext.Key<*>): CoroutineContext =
    if (this.key == key) EmptyCoroutineContext else this
/**
 * An empty right side returns this element; otherwise each element of context is added onto this
 * in fold order, so an element of context with the same key replaces this one.
 */
operator fun CoroutineContext.Element.plus(context: CoroutineContext): CoroutineContext =
    if (context === EmptyCoroutineContext) this else context.fold<CoroutineContext>(this) { acc, element -> acc + element }

/**
 *  限长读取一段文本：累计 ≤ [maxBytes] 取文本，超限抛 [BodyLimitException]。
 *  - 每段最多请求 8192 字节；每次读取前回调 [onProgress]（已读字节, 本次请求字节），读到结尾后再以（已读字节, 0）回调一次。
 *  - 每读入一段立即核对累计长度，等于上限放行，超过才拒。
 *
 *  无论成功与否都会清空内部缓冲区；底层 IO 异常原样上抛。
 */
fun BufferedSource.readStringWithLimit(
    maxBytes: Long,
    charset: Charset,
    onProgress: (read: Long, requested: Long) -> Any?,
): String {
    // A negative cap fails with IllegalArgumentException before anything is read.
    require(maxBytes >= 0)
    val source = this
    val buffer = okio.Buffer()
    try {
        while (true) {
            // 请求量 = 余量 + 1，刚好越过上限即可触发拒绝；Long.MAX_VALUE 表示不限，避免 +1 溢出
            val want = if (maxBytes == Long.MAX_VALUE) Long.MAX_VALUE else maxBytes - buffer.size + 1
            // Example with maxBytes 10: the first chunk is min(8192, 11) = 11; a source holding 11
            // bytes pushes the size to 11 and is rejected, while a 10-byte source leads to a
            // follow-up request of 1 byte that returns -1.
            val chunk = minOf(8192L, want)
            // The callback's return value is ignored; it serves only as a notification.
            onProgress(buffer.size, chunk)
            val readCount = source.read(buffer, chunk)
            // The size check comes before the end-of-source test, so bytes gained on the final
            // read are still judged against the cap.
            if (buffer.size > maxBytes) throw BodyLimitException(buffer.size, maxBytes)
            if (readCount == -1L) break
        }
        onProgress(buffer.size, 0)
        // Decoding happens only after end of source, so a partial body is never returned.
        return buffer.readString(charset)
    } finally {
        buffer.clear()
    }
}
