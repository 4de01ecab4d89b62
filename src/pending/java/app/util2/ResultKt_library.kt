/*
 * Gathers unrelated helpers: a synchronized, cached lookup of a class loader taken from a named
 * helper thread in a named thread group, callback-driven filter and reduce walks over an indexed
 * container, a layer drawing routine with separate hardware and software canvas paths, binary
 * searches over ParagraphInfo lists keyed by half-open intervals, a camera quirk list derived from
 * build properties and camera characteristics, and two suspend entry points that run a coroutine
 * scope. The only shared state is the pair of dynamite fields, which getDynamiteClassLoader reads
 * and fills under its lock. forEachLineInRange relies on findParagraphIndexForOffset for its
 * starting entry, and collectForViewReady only prepares one argument before delegating to
 * collectForActiveFocus.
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
import app.bridge.LocalViewStateScope
import app.diagnostics.LocalAppLocalization
import app.diagnostics.localizedString
import app.feedback.BodyLimitException
import app.liveactivity.LiveActivityAction
import app.liveactivity.LiveActivityMessage
import app.logconfig.LogConfig
import app.diagnostics.AppLogger
import app.logstore.LogStore
import app.model.ConversationThread
import app.model.ConnectionState
import app.model.ConversationThread
import app.model.ReviewStatus
import app.model.SessionStatus
import app.model.TurnsQuery
import app.model.VmHistoryTurn
import app.cytalio.PresentationHandle
import app.cytalio.QbotFailureReason
import app.cytalio.QbotOnboardingModel
import app.cytalio.QbotOnboardingScene
import app.cytalio.TrackExposure
import app.cytalio.onboarding.QbotOnboardingScreen
import app.startup2.AppComponent
import app.tools.ToolEntry
import app.ui.dialog.ConfirmDialog
import app.voice.text.ToStringHelper
import app.voice.ui.AppComponentHolder
import app.voice.ui.VoiceConversationContent
import app.voice.ui.VoiceConversationInfoSheet
import app.voice.ui.VoiceMenuState
import app.voice3.VoiceLifecycle
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceScene
import app.voice4.VoiceSceneState
import app.voice4.VoiceScreenOrientation
import app.voice4.rememberVoiceSceneState
import com.google.android.gms.internal.measurement.W1_2
import com.google.android.gms.internal.measurement.d_2
import com.google.android.gms.internal.measurement.f_2
import com.google.android.gms.internal.measurement.g_2
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.m_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.t_2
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
import androidx.compose.ui.text.ParagraphInfo
import com.squareup.moshi.JsonReader

/**
 * Cached result; it stays null until a non-null context class loader is found, so a null result
 * makes every later call repeat the lookup.
 */
@JvmField var dynamiteClassLoader: ClassLoader? = null
/**
 * Cached helper thread; once non-null, later lookups skip the group and thread search and only
 * reread its context class loader.
 */
@JvmField var dynamiteThread: Thread? = null
@Synchronized
fun getDynamiteClassLoader(): ClassLoader? {
    if (dynamiteClassLoader == null) {
        var selectedThread = dynamiteThread
        if (selectedThread == null) {
            // The search starts from the main thread's group; if that is null, nothing is searched
            // or created and the thread stays null.
            val tg = Looper.getMainLooper().thread.threadGroup
            if (tg != null) {
                // Locking Void's class object also serializes with any other code that
                // synchronizes on that same object while groups and threads are enumerated or
                // created.
                synchronized(Void::class.java) {
                    try {
                        // The array is sized from activeGroupCount and the first group named
                        // "dynamiteLoader" wins; a new child group of the main group is made when
                        // none matches.
                        val len = tg.activeGroupCount()
                        val gs = arrayOfNulls<ThreadGroup>(len)
                        tg.enumerate(gs)
                        var group: ThreadGroup? = null
                        var i = 0
                        while (i < len) {
                            if ("dynamiteLoader" == gs[i]!!.name) {
                                group = gs[i]
                                break
                            }
                            i++
                        }
                        if (group == null) {
                            group = ThreadGroup(tg, "dynamiteLoader")
                        }
                        // Same pattern one level down: the group's threads are enumerated and the
                        // first one named "GmsDynamite" is taken.
                        val threadLen = group.activeCount()
                        val ts = arrayOfNulls<Thread>(threadLen)
                        group.enumerate(ts)
                        var j = 0
                        while (j < threadLen) {
                            if ("GmsDynamite" == ts[j]!!.name) {
                                selectedThread = ts[j]
                                break
                            }
                            j++
                        }
                        // Only when no such thread exists is one created; its context class loader
                        // is cleared before start, and if a SecurityException follows construction
                        // the created thread is still kept.
                        if (selectedThread == null) {
                            try {
                                val created = GmsDynamiteThread(group, "GmsDynamite")
                                selectedThread = created
                                created.contextClassLoader = null
                                created.start()
                            } catch (se: SecurityException) {
                                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + se.message)
                            }
                        }
                    } catch (se: SecurityException) {
                        // A SecurityException during enumeration discards any thread already
                        // picked, so nothing usable is cached.
                        selectedThread = null
                        Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + se.message)
                    }
                }
            }
            // Stored even when null, in which case the next call searches again.
            dynamiteThread = selectedThread
        }

        var selectedCL: ClassLoader? = null
        val thread = selectedThread
        if (thread != null) {
            // The loader is read under the thread's own monitor; a SecurityException leaves it
            // null, so no result is cached.
            synchronized(thread) {
                try {
                    selectedCL = thread.contextClassLoader
                } catch (se: SecurityException) {
                    Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + se.message)
                }
            }
        }
        dynamiteClassLoader = selectedCL
    }
    // Returns the cached loader, or null when none could be obtained.
    return dynamiteClassLoader
}

/**
 * Walks the keys produced by y(), skips any index for which C returns false, and calls callback
 * with the element from w, the index wrapped in g_2 as a double, and the container itself.
 */
fun d_2.filterArray(
    runtime: i8.s_2,
    callback: m_2,
    stopValue: Boolean?,
    keepValue: Boolean?,
): d_2 {
    val result = d_2()
    val iterator = y()
    while (iterator.hasNext()) {
        val index = iterator.next() as Int
        if (!C(index)) continue
        val element = w(index)
        val value = callback.a(runtime, listOf(element, g_2(index.toDouble()), this))
        // When o() of the callback result equals stopValue the walk ends and that result is not
        // stored; a null stopValue matches only a null o().
        if (value.o() == stopValue) break
        // With keepValue null every result before the stop is stored; otherwise only results whose
        // o() equals keepValue are, each under its original index, so the result can have gaps.
        if (keepValue != null && value.o() != keepValue) continue
        result.B(index, value)
    }
    return result
}

fun d_2.reduceArray(
    runtime: i8.s_2,
    args: ArrayList<n_2>,
    forward: Boolean,
): n_2? {
    Y9.b_2.N(1, "reduce", args)
    Y9.b_2.O(2, "reduce", args)

    // args[0] is converted through runtime.c, which must be a t_2, and anything other than an h_2
    // is rejected with IllegalArgumentException.
    val callback = (runtime.c as t_2).a(runtime, args[0])
    if (callback !is h_2) {
        throw IllegalArgumentException("Callback should be a method")
    }
    // With a second argument it becomes the starting accumulator unless it converts to an f_2;
    // with only one argument an empty container is an error, and a null accumulator marks that the
    // first visited element must seed it.
    var acc: n_2?
    if (args.size == 2) {
        acc = (runtime.c as t_2).a(runtime, args[1])
        if (acc is f_2) {
            throw IllegalArgumentException("Failed to parse initial value")
        }
    } else {
        if (this.v() == 0) {
            throw IllegalStateException("Empty array with no initial value error")
        }
        acc = null
    }

    val length = this.v()
    // Forward walks 0 up to length - 1, backward walks length - 1 down to 0, with direct as the
    // step.
    var idx = if (forward) 0 else length - 1
    val endIdx = if (forward) length - 1 else 0
    val direct = if (forward) 1 else -1
    // Seeding takes the element at the start index, without the C check, and moves one step on so
    // that element is not combined with itself.
    if (acc == null) {
        acc = this.w(idx)
        idx += direct
    }
    // (endIdx - idx) * direct stays non-negative exactly while idx has not passed endIdx in either
    // direction; e.g. length 3 backward with no initial value seeds from index 2, then visits 1
    // and 0 and stops at -1.
    while ((endIdx - idx) * direct >= 0) {
        // Indices failing C are skipped, each callback gets accumulator, element, index and the
        // container, and an f_2 result aborts with IllegalStateException.
        if (this.C(idx)) {
            acc = callback.a(runtime, listOf(acc, this.w(idx), g_2(idx.toDouble()), this))
            if (acc is f_2) {
                throw IllegalStateException("Reduce operation failed")
            }
        }
        idx += direct
    }
    // If the seed used up the only element, the loop never runs and the seed is returned; e.g.
    // length 1 forward gives idx 1 and endIdx 0, and (0 - 1) * 1 is negative.
    return acc
}

/**
 * Draws layer p into the scope's canvas and returns at once when p.s is set; the save, clip and
 * layer steps opened below are closed in reverse order at the end.
 */
fun drawRenderNode(scope: DrawScope, p: GraphicsLayer) {
    val canvas = scope.n0().q()
    val parentLayer = scope.n0().b as GraphicsLayer?
    val pCanvas = p.a
    if (p.s) return

    // Unless l() is already true, f is invoked with p.b, p.c, p and p.e, and any Throwable from it
    // is swallowed so drawing continues.
    p.a()
    if (!pCanvas.l()) {
        try {
            p.a.f(p.b, p.c, p, p.e)
        } catch (_: Throwable) {
        }
    }

    // s() runs only when J() is positive, and j() at the end is guarded by the same flag so the
    // two stay paired.
    val clipToOutline = pCanvas.J() > 0f
    if (clipToOutline) {
        canvas.s()
    }
    val nativeCanvas = canvas.nativeCanvas
    val isHardwareAccelerated = nativeCanvas.isHardwareAccelerated
    // Only a software canvas gets the explicit transform: p.t and p.u pack two 32-bit ints per
    // Long, high half first, e.g. p.t = (10L shl 32) or 20L gives left 10 and top 20, and right
    // and bottom add the packed width and height to them.
    if (!isHardwareAccelerated) {
        val topLeft = p.t
        val layerLeft = (topLeft shr 32).toInt().toFloat()
        val layerTop = (topLeft and 0xffffffffL).toInt().toFloat()
        val size = p.u
        val right = (size shr 32).toInt() + layerLeft
        val bottom = (size and 0xffffffffL).toInt() + layerTop
        val opacity = pCanvas.g()
        val blendMode = pCanvas.L()
        // A plain save is enough when opacity is not below 1, blendMode is 3 and e() is not 1;
        // otherwise an offscreen layer over the layer bounds is opened with a Paint carrying
        // opacity and blend mode.
        if (!(opacity < 1f) && blendMode == 3 && pCanvas.e() != 1) {
            nativeCanvas.save()
        } else {
            // The Paint is made once and cached in p.p, so repeated draws reuse it.
            var paint = p.p
            if (paint == null) {
                paint = Paint()
                p.p = paint
            }
            paint.c(opacity)
            paint.d(blendMode)
            paint.f(null)
            nativeCanvas.saveLayer(layerLeft, layerTop, right, bottom, paint.a)
        }
        // Translating to the layer's origin before concatenating I() applies that matrix in the
        // layer's own coordinates.
        nativeCanvas.translate(layerLeft, layerTop)
        nativeCanvas.concat(pCanvas.I())
    }
    // This flag is true only on a software canvas with p.w set, and it gates outline clipping; the
    // i() call opened here is closed by q() near the end.
    val translationX = !isHardwareAccelerated && p.w
    if (translationX) {
        canvas.i()
        val layerOutline = p.d()
        // A rectangle outline goes through h1.r_2.a, an h1.I_2 outline is first written into a
        // path cached in p.m and rewound on reuse, and an h1.G_2 outline passes its own e straight
        // to canvas.d.
        if (layerOutline is Outline.Rectangle) {
            h1.r_2.a(canvas, layerOutline.q())
        } else if (layerOutline is h1.I_2) {
            var path = p.m
            if (path != null) {
                path.a.rewind()
            } else {
                path = h1.l_2.a()
                p.m = path
            }
            h1.K_2.a(path, layerOutline.e)
            canvas.d(path)
        } else if (layerOutline is h1.G_2) {
            canvas.d(layerOutline.e)
        }
    }

    // While the parent layer is recording, p joins its dependencies: the first goes into slot b, a
    // second moves both into a new f0.L_2 set in d and clears b, and later ones go into that set.
    if (parentLayer != null) {
        val nodeOpenNow = parentLayer.r
        if (!nodeOpenNow.a) h1.D_2.a("Only add dependencies during a tracking")
        val pathHolder = nodeOpenNow.d as f0.L_2?
        if (pathHolder != null) {
            pathHolder.a(p)
        } else if (nodeOpenNow.b as GraphicsLayer? != null) {
            val newDependencySet = f0.L_2()
            newDependencySet.a(nodeOpenNow.b as GraphicsLayer)
            newDependencySet.a(p)
            nodeOpenNow.d = newDependencySet
            nodeOpenNow.b = null
        } else {
            nodeOpenNow.b = p
        }
        // p.q is incremented only when p is new relative to the previous record: for a set in e
        // when l(p) returns false, otherwise when slot c does not hold p; a match in c clears that
        // slot instead.
        val dependencySet = nodeOpenNow.e as f0.L_2?
        val addedNewPathHolder = if (dependencySet != null) {
            !dependencySet.l(p)
        } else if (nodeOpenNow.c as GraphicsLayer? !== p) {
            true
        } else {
            nodeOpenNow.c = null
            false
        }
        if (addedNewPathHolder) {
            p.q++
        }
    }

    // On a software canvas p's content is drawn through a child draw scope cached in p.o, with
    // density, layout direction, canvas, size and current layer swapped in; the finally block
    // restores all five so the parent scope is intact even if p.c throws.
    if (!canvas.nativeCanvas.isHardwareAccelerated) {
        var childDrawScope = p.o
        if (childDrawScope == null) {
            childDrawScope = j1.b_2()
            p.o = childDrawScope
        }
        val drawContext = childDrawScope.b
        val childDensity = p.b
        val childLayoutDirection = p.c
        val childSize = W1_2.U(p.u)
        val previousParams = (drawContext.d as j1.b_2).a
        val previousDensity = previousParams.a
        val previousLayoutDirection = previousParams.b
        val previousCanvas = drawContext.q()
        val previousSize = drawContext.v()
        val previousLayer = drawContext.b as GraphicsLayer?

        drawContext.M(childDensity)
        drawContext.O(childLayoutDirection)
        drawContext.L(canvas)
        drawContext.P(childSize)
        drawContext.b = p
        canvas.i()
        try {
            p.c(childDrawScope)
        } finally {
            canvas.q()
            drawContext.M(previousDensity)
            drawContext.O(previousLayoutDirection)
            drawContext.L(previousCanvas)
            drawContext.P(previousSize)
            drawContext.b = previousLayer
        }
    } else {
        // A hardware canvas hands drawing to pCanvas.t instead.
        pCanvas.t(canvas)
    }
    // Closes, in reverse order, the outline clip, the step opened by s(), and the save or
    // saveLayer of the software path.
    if (translationX) canvas.q()
    if (clipToOutline) canvas.j()
    if (!isHardwareAccelerated) nativeCanvas.restore()
}

/**
 * Binary search for the entry whose half-open [b, c) interval holds index, e.g. entries [0,5) and
 * [5,9) map 4 to 0 and 5 to 1; last() throws NoSuchElementException on an empty list.
 */
fun findParagraphIndexForOffset(index: Int, paragraphs: List<ParagraphInfo>): Int {
    val lastLineEnd = paragraphs.last().c
    // An index past the last c is reported through Q1.a_2.a with this message, and the search
    // still runs afterwards.
    if (index > paragraphs.last().c) {
        Q1.a_2.a("Index $index should be less or equal than last line's end $lastLineEnd")
    }
    var left = 0
    var right = paragraphs.size - 1
    var paragraphIndex = -1
    while (left <= right) {
        val mid = (left + right).ushr(1)
        val guess = paragraphs[mid]
        val diff = when {
            guess.b > index -> 1
            guess.c <= index -> -1
            else -> 0
        }
        if (diff < 0) {
            left = mid + 1
        } else if (diff > 0) {
            right = mid - 1
        } else {
            paragraphIndex = mid
            break
        }
    }
    // When no entry matches, the result becomes -(insertion point + 1), e.g. index 9 with the
    // entries above ends with left 2 and gives -3.
    if (left > right) {
        paragraphIndex = -(left + 1)
    }

    // Only a valid index returns here; otherwise Q1.a_2.a receives debug text listing every
    // interval, and the negative value is returned if that call comes back.
    if (paragraphIndex >= 0 && paragraphIndex < paragraphs.size) {
        return paragraphIndex
    }
    Q1.a_2.a(
        "Found paragraph index $paragraphIndex should be in range [0, ${paragraphs.size}).\n" +
                "Debug info: index=$index, paragraphs=[" +
                paragraphs.joinToString { "[${it.b}, ${it.c})" } + "]"
    )
    return paragraphIndex
}

/**
 * Same half-open search over d and e, without the range report; a miss returns -(insertion point +
 * 1), and an empty list gives -1.
 */
fun findLineIndexByOffset(offset: Int, paragraphs: List<ParagraphInfo>): Int {
    var low = 0
    var high = paragraphs.size - 1
    while (low <= high) {
        val mid = (low + high).ushr(1)
        val line = paragraphs[mid]
        when {
            line.d > offset -> high = mid - 1
            line.e <= offset -> low = mid + 1
            else -> return mid
        }
    }
    return -(low + 1)
}

/**
 * y at or below 0 maps to the first entry and y at or beyond the last g to the last entry; in
 * between the search runs on [f, g), so a y in a gap yields -(insertion point + 1). On an empty
 * list y at or below 0 still returns 0, while any larger y makes last() throw.
 */
fun ArrayList<ParagraphInfo>.findLineIndexByY(y: Float): Int {
    return when {
        y <= 0f -> 0
        y >= last().g -> lastIndex
        else -> { var low = 0
            var high = size - 1
            while (low <= high) {
                val mid = (low + high).ushr(1)
                val line = this@findLineIndexByY[mid]
                when {
                    line.f > y -> high = mid - 1
                    line.g <= y -> low = mid + 1
                    else -> return mid
                }
            }
            -(low + 1)
        }
    }
}

/**
 * range packs two ints in one Long, high 32 bits and low 32 bits, and min and max make their order
 * irrelevant, e.g. (8L shl 32) or 2L walks from the entry holding 2 until one starting at or after
 * 8.
 */
fun ArrayList<ParagraphInfo>.forEachLineInRange(
    range: Long, block: (ParagraphInfo) -> Unit
) {
    // The walk starts at the paragraph containing getMin(range). It stops at the first paragraph
    // whose b reaches getMax(range).
    var i = findParagraphIndexForOffset(minOf((range shr 32).toInt(), (range).toInt()), this)
    val total = size
    while (i < total) {
        val paragraph = this[i]
        if (paragraph.b >= maxOf((range shr 32).toInt(), (range).toInt())) break
        // Entries with b equal to c are empty; they are skipped without ending the walk.
        if (paragraph.b != paragraph.c) {
            block(paragraph)
        }
        i++
    }
}

/**
 * Builds the quirk list for one camera: each candidate's device-derived condition is passed with
 * its class to settings.a, and the quirk is added only when that call returns true.
 */
fun createCameraQuirks(characteristics: CameraCharacteristicsCompat): D.D0_2 {
    // The settings come from the current value of an observable; ExecutionException and
    // InterruptedException from get() are turned into AssertionError.
    val settings = try {
        D.B0_2.c.a.v().get() as D.z0_2
    } catch (e: ExecutionException) {
        throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
    } catch (e: InterruptedException) {
        throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
    }
    val quirks = ArrayList<Any>()
    val hardwareLevelKey = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL
    val lensFacingKey = CameraCharacteristics.LENS_FACING

    // Hardware level 2 is INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY, which several quirks below also
    // test.
    if (settings.a(AeFpsRangeLegacyQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(AeFpsRangeLegacyQuirk(characteristics))
    }
    characteristics.get(hardwareLevelKey)
    // This quirk's detected condition is fixed at false.
    if (settings.a(AspectRatioLegacyApi21Quirk::class.java, false)) {
        quirks.add(AspectRatioLegacyApi21Quirk())
    }
    // Device and model strings are case-folded with Locale.US so matching does not depend on the
    // user's locale, where for instance Turkish casing maps "I" to a dotless letter.
    if (settings.a(JpegHalCorruptImageQuirk::class.java, JpegHalCorruptImageQuirk.a.contains(Build.DEVICE.lowercase(Locale.US)))) {
        quirks.add(JpegHalCorruptImageQuirk())
    }
    val model = Build.MODEL
    // Lens facing 0 is LENS_FACING_FRONT and 1 is LENS_FACING_BACK, the two values every facing
    // test in this function compares against.
    val jpegDownsizing = JpegCaptureDownsizingQuirk.a.contains(model.lowercase(Locale.US)) &&
            (characteristics.get(lensFacingKey) as Int) == 0
    if (settings.a(JpegCaptureDownsizingQuirk::class.java, jpegDownsizing)) {
        quirks.add(JpegCaptureDownsizingQuirk())
    }
    if (settings.a(CamcorderProfileResolutionQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(CamcorderProfileResolutionQuirk(characteristics))
    }
    val hardware = Build.HARDWARE
    val captureNoResponse = ("samsungexynos7420".equals(hardware, ignoreCase = true) ||
            "universal7420".equals(hardware, ignoreCase = true)) &&
            (characteristics.get(lensFacingKey) as Int) == 1
    if (settings.a(CaptureNoResponseQuirk::class.java, captureNoResponse)) {
        quirks.add(CaptureNoResponseQuirk())
    }
    if (settings.a(LegacyCameraOutputConfigNullPointerQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(LegacyCameraOutputConfigNullPointerQuirk())
    }
    val surfaceCleanup = Build.VERSION.SDK_INT < 29 && (characteristics.get(hardwareLevelKey) as Int?) == 2
    if (settings.a(LegacyCameraSurfaceCleanupQuirk::class.java, surfaceCleanup)) {
        quirks.add(LegacyCameraSurfaceCleanupQuirk())
    }
    val washedOut = ImageCaptureWashedOutImageQuirk.a.contains(model.uppercase(Locale.US)) &&
            (characteristics.get(lensFacingKey) as Int) == 1
    if (settings.a(ImageCaptureWashedOutImageQuirk::class.java, washedOut)) {
        quirks.add(ImageCaptureWashedOutImageQuirk())
    }
    val flashNoResponse = CameraNoResponseWhenEnablingFlashQuirk.a.contains(model.uppercase(Locale.US)) &&
            (characteristics.get(lensFacingKey) as Int) == 1
    if (settings.a(CameraNoResponseWhenEnablingFlashQuirk::class.java, flashNoResponse)) {
        quirks.add(CameraNoResponseWhenEnablingFlashQuirk())
    }
    val brand = Build.BRAND
    val yuvShift = "motorola".equals(brand, ignoreCase = true) && "MotoG3".equals(model, ignoreCase = true) ||
            "samsung".equals(brand, ignoreCase = true) && "SM-G532F".equals(model, ignoreCase = true) ||
            "samsung".equals(brand, ignoreCase = true) && "SM-J700F".equals(model, ignoreCase = true) ||
            "samsung".equals(brand, ignoreCase = true) && "SM-A920F".equals(model, ignoreCase = true) ||
            "samsung".equals(brand, ignoreCase = true) && "SM-J415F".equals(model, ignoreCase = true) ||
            "xiaomi".equals(brand, ignoreCase = true) && "Mi A1".equals(model, ignoreCase = true)
    if (settings.a(YuvImageOnePixelShiftQuirk::class.java, yuvShift)) {
        quirks.add(YuvImageOnePixelShiftQuirk())
    }
    // 命中第一个机型前缀时只看镜头朝向
    var flashTooSlow = false
    for (prefix in FlashTooSlowQuirk.a) {
        if (Build.MODEL.uppercase(Locale.US).startsWith(prefix as String)) {
            flashTooSlow = (characteristics.get(lensFacingKey) as Int) == 1
            break
        }
    }
    if (settings.a(FlashTooSlowQuirk::class.java, flashTooSlow)) {
        quirks.add(FlashTooSlowQuirk())
    }
    // The brand comparison ignores case, and only SDK levels below 33 on a front lens qualify.
    val afRegionFlip = Build.BRAND.equals("SAMSUNG", ignoreCase = true) && Build.VERSION.SDK_INT < 33 &&
            (characteristics.get(lensFacingKey) as Int) == 0
    if (settings.a(AfRegionFlipHorizontallyQuirk::class.java, afRegionFlip)) {
        quirks.add(AfRegionFlipHorizontallyQuirk())
    }
    if (settings.a(ConfigureSurfaceToSecondarySessionFailQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(ConfigureSurfaceToSecondarySessionFailQuirk())
    }
    if (settings.a(PreviewOrientationIncorrectQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(PreviewOrientationIncorrectQuirk())
    }
    if (settings.a(CaptureSessionStuckQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(CaptureSessionStuckQuirk())
    }
    val lowerModel = Build.MODEL.lowercase(Locale.US)
    val flashNotFireByFacing = ImageCaptureFlashNotFireQuirk.b.contains(lowerModel) &&
            (characteristics.get(lensFacingKey) as Int) == 0
    // Either list qualifies: the b list only for front lenses, the a list for any lens.
    val flashNotFireByModel = ImageCaptureFlashNotFireQuirk.a.contains(lowerModel)
    if (settings.a(ImageCaptureFlashNotFireQuirk::class.java, flashNotFireByFacing || flashNotFireByModel)) {
        quirks.add(ImageCaptureFlashNotFireQuirk())
    }
    val flashUnderexposure = ImageCaptureWithFlashUnderexposureQuirk.a.contains(lowerModel) &&
            (characteristics.get(lensFacingKey) as Int) == 1
    if (settings.a(ImageCaptureWithFlashUnderexposureQuirk::class.java, flashUnderexposure)) {
        quirks.add(ImageCaptureWithFlashUnderexposureQuirk())
    }
    val autoFlashFail = ImageCaptureFailWithAutoFlashQuirk.a.contains(lowerModel) &&
            (characteristics.get(lensFacingKey) as Int) == 0
    if (settings.a(ImageCaptureFailWithAutoFlashQuirk::class.java, autoFlashFail)) {
        quirks.add(ImageCaptureFailWithAutoFlashQuirk())
    }
    if (settings.a(IncorrectCaptureStateQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(IncorrectCaptureStateQuirk())
    }
    // 命中第一个机型时只看镜头朝向
    var torchRequired = false
    for (name in TorchFlashRequiredFor3aUpdateQuirk.b) {
        if (Build.MODEL.uppercase(Locale.US) == name as String) {
            torchRequired = (characteristics.get(lensFacingKey) as Int) == 0
            break
        }
    }
    if (settings.a(TorchFlashRequiredFor3aUpdateQuirk::class.java, torchRequired)) {
        quirks.add(TorchFlashRequiredFor3aUpdateQuirk(characteristics))
    }
    val manufacturer = Build.MANUFACTURER
    val previewStretch = "HUAWEI".equals(manufacturer, ignoreCase = true) && "HUAWEI ALE-L04".equals(Build.MODEL, ignoreCase = true) ||
            "Samsung".equals(manufacturer, ignoreCase = true) && "sm-j320f".equals(Build.MODEL, ignoreCase = true) ||
            "Samsung".equals(manufacturer, ignoreCase = true) && "sm-j700f".equals(Build.MODEL, ignoreCase = true) ||
            "Samsung".equals(manufacturer, ignoreCase = true) && "sm-j111f".equals(Build.MODEL, ignoreCase = true) ||
            "OPPO".equals(manufacturer, ignoreCase = true) && "A37F".equals(Build.MODEL, ignoreCase = true) ||
            "Samsung".equals(manufacturer, ignoreCase = true) && "sm-j510fn".equals(Build.MODEL, ignoreCase = true)
    if (settings.a(PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java, previewStretch)) {
        quirks.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
    }
    if (settings.a(PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java, "Huawei".equals(manufacturer, ignoreCase = true))) {
        quirks.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
    }
    // Any of e, f, i or g returning true makes the condition true outright; otherwise the specific
    // model and SDK checks or h() decide.
    val captureFailedWithVideo = if (!ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.e() &&
        !ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.f() &&
        !ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.i() &&
        !ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.g()
    ) {
        val currentModel = Build.MODEL
        ("pixel 4 xl".equals(currentModel, ignoreCase = true) && Build.VERSION.SDK_INT == 29) ||
                ("motorola".equals(Build.BRAND, ignoreCase = true) && "moto e13".equals(currentModel, ignoreCase = true)) ||
                ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.h()
    } else {
        true
    }
    if (settings.a(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java, captureFailedWithVideo)) {
        quirks.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
    }
    val finalModel = Build.MODEL
    val temporalNoise = "Pixel 8".equals(finalModel, ignoreCase = true) &&
            (characteristics.get(lensFacingKey) as Int) == 0
    if (settings.a(TemporalNoiseQuirk::class.java, temporalNoise)) {
        quirks.add(TemporalNoiseQuirk())
    }
    // Matches a listed lower-cased model, SDK 31 or later with the named SoC manufacturer, or
    // certain hardware name prefixes; Build.SOC_MANUFACTURER exists only from SDK 31, so the SDK
    // test short-circuits first.
    val snapshotFailed = ImageCaptureFailedForVideoSnapshotQuirk.a.contains(finalModel.lowercase(Locale.US)) ||
            (Build.VERSION.SDK_INT >= 31 && "Spreadtrum".equals(Build.SOC_MANUFACTURER, ignoreCase = true)) ||
            Build.HARDWARE.lowercase(Locale.US).startsWith("ums") ||
            ("itel".equals(Build.BRAND, ignoreCase = true) && Build.HARDWARE.lowercase(Locale.US).startsWith("sp")) ||
            ("HUAWEI".equals(Build.BRAND, ignoreCase = true) && "FIG-LX1".equals(finalModel, ignoreCase = true))
    if (settings.a(ImageCaptureFailedForVideoSnapshotQuirk::class.java, snapshotFailed)) {
        quirks.add(ImageCaptureFailedForVideoSnapshotQuirk())
    }
    val abnormalStream = "samsung".equals(Build.BRAND, ignoreCase = true) &&
            finalModel.lowercase(Locale.US).startsWith("sm-m556")
    if (settings.a(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java, abnormalStream)) {
        quirks.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
    }
    // The collected list is wrapped in D.D0_2, and its text from D.D0_2.g is logged under
    // "CameraQuirks" before returning.
    val quirksMap = D.D0_2(quirks)
    T8.P6.o("CameraQuirks", "camera2 CameraQuirks = " + D.D0_2.g(quirksMap))
    return quirksMap
}

/**
 * Returns Nothing, so it never completes normally; it only builds the task argument and delegates.
 */
suspend fun A1.s0_2.collectForViewReady(
    onSyncSeedStored: C0.Q0_2,
    permissionStack: C0.M0_2,
    modeDialog: P1.k_2,
    onPermissionDecision: A1.v_2,
    onSyncPendingInteraction: C0.k0_2,
    onConfiguredAuthSessionChange: kotlinx.coroutines.flow.SharedFlow<*>,
    layoutMetrics: A1.G1_2,
): Nothing {
    val view = a
    // SDK 34 and later gets a C0.s_2 built from 5 and the view a, while older versions get a
    // JsonReader.Options built from the same values.
    val task: JsonReader.Options = if (Build.VERSION.SDK_INT >= 34) C0.s_2(5, view) else JsonReader.Options(5, view)
    collectForActiveFocus(
        onSyncSeedStored,
        permissionStack,
        modeDialog,
        onPermissionDecision,
        onSyncPendingInteraction,
        task,
        onConfiguredAuthSessionChange,
        layoutMetrics,
    )
}

/**
 * Runs the C0.o_2 block, cast to a suspend lambda, inside coroutineScope; with a Nothing result
 * the call ends only through an exception such as cancellation, and the scope waits for any
 * children the block launches.
 */
@Suppress("UNCHECKED_CAST")
suspend fun A1.s0_2.collectForActiveFocus(
    isAppContextAvailable: C0.Q0_2,
    permissionStack: C0.M0_2,
    modeDialog: P1.k_2,
    onPermissionDecision: A1.v_2,
    onSyncPendingInteraction: C0.k0_2,
    Task: JsonReader.Options,
    onConfiguredAuthSessionChange: kotlinx.coroutines.flow.SharedFlow<*>,
    layoutMetrics: A1.G1_2,
): Nothing = coroutineScope(
    C0.o_2(
        onConfiguredAuthSessionChange,
        isAppContextAvailable,
        permissionStack,
        Task,
        this,
        modeDialog,
        onPermissionDecision,
        onSyncPendingInteraction,
        layoutMetrics,
        null,
    ) as suspend CoroutineScope.() -> Nothing
)
