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
    // Off the main thread, this throws IllegalStateException.
    check(Looper.myLooper() == Looper.getMainLooper()) { "QWebFetchBridge requires the WebView main thread" }
}
/** 若 [this] 是失败结果则抛出其中的异常。 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun Any?.throwIfFailed() {
    // Anything other than a failure, null included, returns normally. Result.Failure is internal
    // to the standard library, hence the suppression.
    if (this is Result.Failure) throw exception
}
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun wrapFailure(exception: Throwable): Any = Result.Failure(exception)
fun sanitizeTagList( tags: List<String>?, hasRequestTags: Boolean,
): List<String>? {
    // Without request tags, or for null, the list is returned as given.
    if (tags != null && hasRequestTags) {
        val sanitized = tags
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .filterNot { it.isPlanModeName() }
            .distinct()
        // Example: ["  Plan ", ""] becomes ["default"], because a non-empty input never comes back
        // empty. An empty input stays empty. Entries are trimmed before distinct, so " a" and "a"
        // merge.
        return if (tags.isNotEmpty() && sanitized.isEmpty()) listOf("default") else sanitized
    }
    return tags
}
/**
 * An element acts as a context holding only itself.
 */
fun CoroutineContext.Element.getContextElement(key: CoroutineContext.Key<*>): CoroutineContext.Element? =
    if (this.key == key) this else null
fun formatUseCaseFlags(types: Int): String {
    val list = mutableListOf<String>()
    // Names come out in a fixed order whatever the bit values. For example, 0x5 gives
    // "IMAGE_CAPTURE|PREVIEW" and 0 gives "".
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
    fun String?.normalizedModeName(): String {
        return this
            ?.trim()
            ?.filter { it.isLetterOrDigit() }
            ?.lowercase(Locale.ROOT)
            .orEmpty()
    }

    val modeName = this.normalizedModeName()
    // Example: " Plan-Mode " normalizes to "planmode" and matches. Null normalizes to "" and does
    // not. isLetterOrDigit keeps non-ASCII letters.
    return modeName == "plan" || modeName == "planmode"
}
fun String?.parseJsonToMap(): HashMap<String, Any> {
    return try {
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
        AppLogger.error("JsonUtil", "json can not convert to map", e)
        HashMap()
    }

}
fun CoroutineContext.Element.minusContextKey(key: CoroutineContext.Key<*>): CoroutineContext =
    if (this.key == key) EmptyCoroutineContext else this
operator fun CoroutineContext.Element.plus(context: CoroutineContext): CoroutineContext =
    if (context === EmptyCoroutineContext) this else context.fold<CoroutineContext>(this) { acc, element -> acc + element }
