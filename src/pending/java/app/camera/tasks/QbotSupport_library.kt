// Copies of libraries' internals that R8 merged into QbotSupport (app/camera/tasks/QbotSupport.kt); the libraries' own
// classes do this work, and no file calls these members. Out of the build (listed in repeats.txt). kotlin-reflect (making
// callables accessible), an image decoder's HEIF sniffing, Compose (float pairs, the ripple overlay lookup, slot-table
// array edits, window-insets waits), CameraX (combined state callbacks), androidx.activity (edge-to-edge), okhttp (task
// logging, durations), a coroutine IO sink, bit fields and a metric aggregation mapping.
package app.camera.tasks

import okhttp3.Headers
import okhttp3.CacheControl
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.diagnostics.AppLogger
import java.lang.Float.floatToRawIntBits
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Constructor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withTimeoutOrNull
import app.theme.SystemBarsStyle
import androidx.core.view.WindowCompat
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaMethod
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density

internal object QbotSupportLibraryCopies {

        @JvmStatic
        fun createSink(sinkName: String): G2.b_2 {
            // SupervisorJob keeps one failed child from cancelling the sink's other IO work.
            val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            return G2.b_2(sinkName, G2.a_2.a, scope)
        }

        @JvmStatic
        fun makeAccessible(callable: KCallable<Any?>) {
            if (callable is KMutableProperty<*>) {
                callable.javaField?.isAccessible = true
                callable.getter.javaMethod?.isAccessible = true
                callable.setter.javaMethod?.isAccessible = true
                return
            }
            if (callable is KProperty<*>) {
                callable.javaField?.isAccessible = true
                callable.getter.javaMethod?.isAccessible = true
                return
            }
            if (callable is KProperty.Getter<*>) {
                callable.property.javaField?.isAccessible = true
                (callable as KFunction<Any?>).javaMethod?.isAccessible = true
                return
            }
            if (callable is KMutableProperty.Setter<*>) {
                callable.property.javaField?.isAccessible = true
                (callable as KFunction<Any?>).javaMethod?.isAccessible = true
                return
            }
            if (callable !is KFunction<*>) {
                throw UnsupportedOperationException("Unknown callable: $callable (${callable::class.java})")
            }
            callable.javaMethod?.isAccessible = true
            sc.B0_2.a(callable)
                ?.s()
                ?.b()
                ?.let { it as? AccessibleObject }
                ?.isAccessible = true
            sc.B0_2.a(callable)
                ?.f()
                ?.b()
                ?.let { it as? Constructor<*> }
                ?.isAccessible = true
        }

        @JvmStatic
        fun sniffHeic(input: t3.j, findMotionPhotoVideo: Boolean): Boolean {
            val scratch = a3.u_2(16)
            var isFirstBox = true
            while (true) {
                scratch.J(8)
                if (!input.f(scratch.a, 0, 8, true)) {
                    return false
                }
                var boxSize = scratch.B()
                val boxType = scratch.m()
                val headerSize: Int
                // A size of 1 means the real size is in the next 8 bytes, so the header is 16
                // bytes.
                if (boxSize == 1L) {
                    // 64-bit extended box size follows the type.
                    if (!input.f(scratch.a, 8, 8, true)) {
                        return false
                    }
                    boxSize = scratch.F()
                    headerSize = 16
                } else {
                    headerSize = 8
                }
                // A size smaller than its own header is malformed. Size 0 (box to end of file)
                // also ends up here.
                if (boxSize < headerSize.toLong()) {
                    return false
                }
                var bodySize = (boxSize - headerSize.toLong()).toInt()
                if (isFirstBox) {
                    // 'ftyp'
                    if (boxType != 1718909296 || bodySize < 8) {
                        return false
                    }
                    // Reads the major brand, the first 4 bytes of the ftyp body.
                    scratch.J(4)
                    input.f(scratch.a, 0, 4, false)
                    // 'heic'
                    if (scratch.m() != 1751476579) {
                        return false
                    }
                    if (findMotionPhotoVideo) {
                        // The brand bytes were already consumed, so only the rest of the ftyp body
                        // is skipped.
                        bodySize -= 4
                        input.b(bodySize, false)
                        isFirstBox = false
                        continue
                    }
                } else if (boxType != 1836086884) {
                    // Not 'mpvd': skip this box and keep looking.
                    if (bodySize != 0) {
                        input.b(bodySize, false)
                    }
                    continue
                }
                return true
            }
        }

        @JvmStatic
        fun packFloatPair(x: Float, y: Float): Long {
            return (floatToRawIntBits(x).toLong() shl 32) or (floatToRawIntBits(y).toLong() and 0xFFFF_FFFFL)
        }

        @JvmStatic
        suspend fun awaitCondition(
            primaryState: WindowInsets,
            secondaryState: WindowInsets,
            tertiaryState: WindowInsets,
            target: Density,
        ): Boolean {
            // Runs the check with a 1 second limit. A timeout or a null result counts as false.
            @Suppress("UNCHECKED_CAST")
            val block = b9.k1_2(primaryState, target, secondaryState, tertiaryState, null) as
                suspend CoroutineScope.() -> Boolean?
            return withTimeoutOrNull(1000L, block) ?: false
        }

        @JvmStatic
        fun findOrAddOverlay(group: ViewGroup): J0.h_2 {
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                if (child is J0.h_2) return child
            }
            val overlay = J0.h_2(group.context)
            group.addView(overlay)
            return overlay
        }

        @JvmStatic
        fun findViewGroupAncestor(view: View): ViewGroup {
            var child: Any = view

            do {
                if (child is ViewGroup) return child
                val nextParent = (child as View).parent
                child = if (nextParent is View) {
                    nextParent
                } else {
                    throw IllegalArgumentException(
                        "Couldn't find a valid parent for $child. Are you overriding LocalView and providing a View that is not attached to the view hierarchy?",
                    )
                }
            } while (true)
        }

        @JvmStatic
        fun insertPair(original: Array<Any?>, index: Int, first: Any?, second: Any?): Array<Any?> {
            val destination = arrayOfNulls<Any?>(original.size + 2)
            original.copyInto(destination, 0, 0, index)
            original.copyInto(destination, index + 2, index, original.size)
            destination[index] = first
            destination[index + 1] = second
            return destination
        }

        @JvmStatic
        fun logFormatted(label: Od.a_2, context: Od.c_2, line: String) {
            Od.d_2.i_3.fine("${context.b} ${"%-22s"
                .format(line)}: ${label.a}")
        }

        @JvmStatic
        fun removePair(index: Int, original: Array<Any?>): Array<Any?> {
            val destination = arrayOfNulls<Any?>(original.size - 2)
            original.copyInto(destination, 0, 0, index)
            original.copyInto(destination, index, index + 2, original.size)
            return destination
        }

        @JvmStatic
        fun removeAt(index: Int, original: Array<Any?>): Array<Any?> {
            val destination = arrayOfNulls<Any?>(original.size - 1)
            original.copyInto(destination, 0, 0, index)
            original.copyInto(destination, index, index + 1, original.size)
            return destination
        }

        @JvmStatic
        fun combineStateCallbacks(callbacks: ArrayList<CameraDevice.StateCallback>): CameraDevice.StateCallback {
            if (callbacks.isEmpty()) {
                return u.V_2()
            }
            if (callbacks.size == 1) {
                return callbacks[0]
            }
            return u.U_2(callbacks)
        }

        @JvmStatic
        fun enableEdgeToEdge(activity: Activity) {
            if (activity.isFinishing || activity.isDestroyed) return
            val window = activity.window
            if (activity is androidx.activity.l_2) {
                val scrim = androidx.activity.D_2.b
                val darkDefault = androidx.activity.E_2(0, 0, scrim)
                val darkDefault2 = androidx.activity.E_2(0, 0, scrim)
                val content = activity.window.decorView
                val beforeDark = scrim.invoke(content.resources) as Boolean
                val afterDark = scrim.invoke(content.resources) as Boolean
                val style: androidx.activity.q_2 = if (Build.VERSION.SDK_INT >= 29) {
                    androidx.activity.p_2()
                } else {
                    androidx.activity.o_2()
                }
                style.a(
                    darkDefault2,
                    darkDefault,
                    activity.window,
                    content,
                    beforeDark,
                    afterDark,
                )
            } else {
                WindowCompat.setDecorFitsSystemWindows(window, false)
                // Int.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. The cleared mask holds the
                // translucent status and navigation flags, which would otherwise override the
                // transparent colors.
                window.addFlags(Int.MIN_VALUE)
                window.clearFlags(0x0C000000)
                val attrs = window.attributes
                attrs.layoutInDisplayCutoutMode = if (Build.VERSION.SDK_INT >= 30) {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                } else {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                window.attributes = attrs
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.TRANSPARENT
                val isDarkMode =
                    (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                        Configuration.UI_MODE_NIGHT_YES
                applySystemBarsAppearance(
                    window = window,
                    decorView = window.decorView,
                    style = SystemBarsStyle(
                        !isDarkMode,
                        !isDarkMode,
                    ),
                )
            }
            // Both paths end with a transparent, divider-free navigation bar.
            window.navigationBarColor = Color.TRANSPARENT
            window.navigationBarDividerColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= 29) {
                A1.W_2.o(window)
            }
            if (Build.VERSION.SDK_INT >= 29) {
                L1.b_2.t(window)
            }
            val message =
                "system_bars_applied host=${activity.javaClass.simpleName} api=${Build.VERSION.SDK_INT} transparent=true contrast=false"
            // Telemetry-prefix check; its result is not used.
            if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                message.startsWith("telemetry stage=debug_upload_blocked ")
            }
            AppLogger.shared.info("Nova.App", message, null)
        }

        @JvmStatic
        fun formatDuration(ns: Long): String {
            val text = when {
                ns <= -999_500_000L -> "${(ns - 500_000_000L) / 1_000_000_000L} s "
                ns <= -999_500L -> "${(ns - 500_000L) / 1_000_000L} ms"
                ns <= 0L -> "${(ns - 500L) / 1_000L} \u00b5s"
                ns < 999_500L -> "${(ns + 500L) / 1_000L} \u00b5s"
                ns < 999_500_000L -> "${(ns + 500_000L) / 1_000_000L} ms"
                else -> "${(ns + 500_000_000L) / 1_000_000_000L} s "
            }
            return String.format("%6s", text)
        }

        @JvmStatic
        fun extractBitField(value: Int, shift: Int): Int {
            // Takes the 5 bits starting at shift. Example: 0b1100000 with shift 5 gives 3.
            return value shr shift and 0x1F
        }

        @JvmStatic
        fun allAccessible(callable: KCallable<Any?>): Boolean {
            if (callable is KMutableProperty<*>) {
                val method = callable.javaField?.isAccessible ?: true
                val getter = callable.getter.javaMethod?.isAccessible ?: true
                val setter = callable.setter.javaMethod?.isAccessible ?: true
                return method && getter && setter
            }
            if (callable is KProperty<*>) {
                val getter = callable.javaField?.isAccessible ?: true
                val setter = callable.getter.javaMethod?.isAccessible ?: true
                return getter && setter
            }
            if (callable is KProperty.Getter<*>) {
                val method = callable.property.javaField?.isAccessible ?: true
                val getter = (callable as KFunction<Any?>).javaMethod?.isAccessible ?: true
                return method && getter
            }
            if (callable is KMutableProperty.Setter<*>) {
                val method = callable.property.javaField?.isAccessible ?: true
                val getter = (callable as KFunction<Any?>).javaMethod?.isAccessible ?: true
                return method && getter
            }
            if (callable !is KFunction<*>) {
                throw UnsupportedOperationException("Unknown callable: $callable (${callable::class.java})")
            }
            val method = callable.javaMethod?.isAccessible ?: true
            val getter = sc.B0_2.a(callable)
                ?.s()
                ?.b()
                ?.let { it as? AccessibleObject }
                ?.isAccessible
                ?: true
            val setter = sc.B0_2.a(callable)
                ?.f()
                ?.b()
                ?.let { it as? Constructor<*> }
                ?.isAccessible
                ?: true
            return method && getter && setter
        }

        @JvmStatic
        fun toAggregation(type: Db.a_2): Za.a_2 {
            return when (type) {
                Db.a_2.CUMULATIVE -> qb.a_2.c
                Db.a_2.DELTA -> qb.a_2.b
                else -> qb.a_2.a
            }
        }

        @JvmStatic
        fun parseCacheControl(headers: Headers): CacheControl {
            var noCache = false
            var noStore = false
            // -1 means the directive was absent or its value could not be parsed.
            var maxAgeSeconds = -1
            var sMaxAgeSeconds = -1
            var isPrivate = false
            var isPublic = false
            var mustRevalidate = false
            var maxStaleSeconds = -1
            var minFreshSeconds = -1
            var onlyIfCached = false
            var noTransform = false
            var immutable = false

            // The raw header value is only kept when it is the single cache header present.
            var canUseHeaderValue = true
            var headerValue: String? = null

            for (i in 0 until headers.size()) {
                val name = headers.g(i)
                val value = headers.n(i)

                if (name.equals("Cache-Control", ignoreCase = true)) {
                    // A second Cache-Control header means the single raw value no longer describes
                    // the policy, so the raw text is dropped later.
                    if (headerValue != null) {
                        canUseHeaderValue = false
                    } else {
                        headerValue = value
                    }
                } else if (name.equals("Pragma", ignoreCase = true)) {
                    canUseHeaderValue = false
                } else {
                    continue
                }

                // Splits the value into directives separated by ',' or ';'. Each directive may
                // have "=value" or a quoted "=\"value\"" after it.
                var pos = 0
                while (pos < value.length) {
                    val tokenStart = pos
                    pos = indexOfElement(value, "=,;", pos)
                    val directive = value.substring(tokenStart, pos).trim()
                    val parameter: String?

                    if (pos == value.length || value[pos] == ',' || value[pos] == ';') {
                        pos++ // Skip ',' or ';'.
                        parameter = null
                    } else {
                        pos++ // Skip '='.
                        pos = indexOfNonWhitespace(value, pos)

                        // A quoted parameter runs to the next double quote. Separators inside the
                        // quotes do not split it.
                        if (pos < value.length && value[pos] == '"') {
                            pos++ // Skip the opening quote.
                            val parameterStart = pos
                            pos = indexOfElement(value, "\"", pos)
                            parameter = value.substring(parameterStart, pos)
                            pos++ // Skip the closing quote.
                        } else {
                            val parameterStart = pos
                            pos = indexOfElement(value, ",;", pos)
                            parameter = value.substring(parameterStart, pos).trim()
                        }
                    }

                    when {
                        "no-cache".equals(directive, ignoreCase = true) -> noCache = true
                        "no-store".equals(directive, ignoreCase = true) -> noStore = true
                        "max-age".equals(directive, ignoreCase = true) -> maxAgeSeconds = Md.b_2.y(-1, parameter)
                        "s-maxage".equals(directive, ignoreCase = true) -> sMaxAgeSeconds = Md.b_2.y(-1, parameter)
                        "private".equals(directive, ignoreCase = true) -> isPrivate = true
                        "public".equals(directive, ignoreCase = true) -> isPublic = true
                        "must-revalidate".equals(directive, ignoreCase = true) -> mustRevalidate = true
                        "max-stale".equals(directive, ignoreCase = true) -> maxStaleSeconds = Md.b_2.y(Int.MAX_VALUE, parameter)
                        "min-fresh".equals(directive, ignoreCase = true) -> minFreshSeconds = Md.b_2.y(-1, parameter)
                        "only-if-cached".equals(directive, ignoreCase = true) -> onlyIfCached = true
                        "no-transform".equals(directive, ignoreCase = true) -> noTransform = true
                        "immutable".equals(directive, ignoreCase = true) -> immutable = true
                    }
                }
            }

            if (!canUseHeaderValue) {
                headerValue = null
            }
            return CacheControl(
                noCache,
                noStore,
                maxAgeSeconds,
                sMaxAgeSeconds,
                isPrivate,
                isPublic,
                mustRevalidate,
                maxStaleSeconds,
                minFreshSeconds,
                onlyIfCached,
                noTransform,
                immutable,
                headerValue,
            )
        }

        /**
         * Returns the index of the first character from the set, or text.length when there is
         * none. Callers rely on that end value to stop parsing.
         */
        private fun indexOfElement(text: String, characters: String, startIndex: Int): Int {
            for (i in startIndex until text.length) {
                if (text[i] in characters) return i
            }
            return text.length
        }

        /**
         * Skips only spaces and tabs. Other whitespace counts as content.
         */
        private fun indexOfNonWhitespace(text: String, startIndex: Int): Int {
            for (i in startIndex until text.length) {
                val c = text[i]
                if (c != ' ' && c != '\t') return i
            }
            return text.length
        }
}
