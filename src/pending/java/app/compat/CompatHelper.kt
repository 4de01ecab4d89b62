/*
 * Gathers unrelated helpers in one class whose integer kind selects how some overridden members
 * behave. The companion holds a lazily created shared instance, path conversion, and deletion of
 * text spans around a collapsed cursor with surrogate-aware index walking. It also creates
 * navigation back stack entries. The instance members give a per-kind value, a rectangle outline,
 * a module version comparison and wrapped component lists.
 */
package app.compat

import A.f_2
import I2.z
import K2.b_2
import V6.d_2
import ae.j
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import androidx.lifecycle.Lifecycle.State
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.E3_2
import com.google.android.gms.internal.measurement.F3_2
import com.google.android.gms.internal.measurement.G3_2
import com.google.android.gms.internal.measurement.I3_2
import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.T2_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.Z2_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.firebase.components.ComponentRegistrar
import e4.q_2
import java.io.File
import java.util.UUID
import app.parcel2.A_2
import okio.Path
import androidx.compose.ui.graphics.Shape
import androidx.navigation.NavDestination
import androidx.navigation.NavBackStackEntry
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.graphics.Outline

/**
 * kind is fixed at construction, and only c() and toString read it.
 */
class CompatHelper(val kind: Int) : Y7.a_2, d_2, Shape, A_2 {
    companion object {
        var instance: CompatHelper? = null

        /**
         * The suffix match ignores case, so a name ending in .CLASS also yields false.
         */
        fun isNotClassFile(path: Path) = !path.b().endsWith(".class", ignoreCase = true)

        /**
         * Converts through the File's string form without normalizing.
         */
        fun FileToPath(f: File): Path = resolvePath(f.toString(), false)

        /**
         * Writes the string into a fresh buffer and hands that buffer and the normalize flag to
         * be.c_2.d, whose Path is returned as is.
         */
        fun resolvePath(str: String, normalize: Boolean): Path {
            val buffer = j()
            buffer.n0(str)
            return be.c_2.d(buffer, normalize)
        }

        /**
         * Synchronized, so two threads calling at once do not each build an instance; the instance
         * built here has kind 0.
         */
        @Synchronized
        fun getInstance(): CompatHelper {
            if (instance == null) {
                instance = CompatHelper(0)
            }
            return instance!!
        }

        /**
         * Deletes text only when the cursor is collapsed and spans of the searched type lie within
         * reach, and it widens the deletion to cover each such span whole. For example, cursor 5
         * with beforeLength 2, afterLength 1 and char counting gives 3..6, and a span over 1..8
         * makes the deletion 1..8. It returns false and leaves the text alone for null input,
         * negative lengths, a selection, broken surrogates or no spans.
         */
        fun deleteSpansAroundCursor(
            cacheEntry: b_2,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var startIndex: Int
            var endIndex: Int
            // Code point mode steps over surrogate pairs as units, and a broken pair on either
            // side cancels the whole deletion.
            if (inCodePoints) {
                startIndex = findIndexBackward(editable, selectionStart, beforeLength)
                endIndex = findIndexForward(editable, selectionEnd, afterLength)
                if (startIndex == -1 || endIndex == -1) {
                    return false
                }
            } else {
                // Char mode only clamps to the text bounds; e.g. cursor 1 with beforeLength 4
                // starts at 0.
                startIndex = Math.max(selectionStart - beforeLength, 0)
                endIndex = Math.min(selectionEnd + afterLength, editable.length)
            }
            val spans = editable.getSpans(startIndex, endIndex, z::class.java)
            if (spans.isNullOrEmpty()) {
                return false
            }
            var spanStart = startIndex
            var spanEnd = endIndex
            // Takes the union of the search range and all found spans, since a span may start
            // before or end after the range.
            for (span in spans) {
                spanStart = Math.min(editable.getSpanStart(span), spanStart)
                spanEnd = Math.max(editable.getSpanEnd(span), spanEnd)
            }
            // Clamping the union to the text keeps the delete bounds valid even if a span reports
            // -1 as its start.
            val spanStartNormalized = Math.max(spanStart, 0)
            val spanEndNormalized = Math.min(spanEnd, editable.length)
            cacheEntry.beginBatchEdit()
            editable.delete(spanStartNormalized, spanEndNormalized)
            cacheEntry.endBatchEdit()
            return true
        }

        // Steps back over the given number of code points; -1 when a surrogate pair is broken.
        private fun findIndexBackward(text: CharSequence, start: Int, numCodePoints: Int): Int {
            var index = start
            var remaining = Math.max(numCodePoints, 0)
            val length = text.length
            if (index < 0 || length < index || remaining < 0) {
                return -1
            }
            // Going backward, a low surrogate must be preceded by its high one. E.g. in a+pair
            // with start 3 and one code point, index 2 sets the flag, index 1 completes the pair
            // and 1 is returned.
            var waitingHighSurrogate = false
            while (true) {
                if (remaining == 0) {
                    return index
                }
                index--
                if (index < 0) {
                    // Reaching the start returns 0 even if fewer code points than asked were
                    // passed, unless a pair was left half read.
                    return if (waitingHighSurrogate) -1 else 0
                }
                val c = text[index]
                if (waitingHighSurrogate) {
                    if (!Character.isHighSurrogate(c)) {
                        return -1
                    }
                    remaining--
                    waitingHighSurrogate = false
                } else if (!Character.isSurrogate(c)) {
                    remaining--
                } else if (Character.isHighSurrogate(c)) {
                    return -1
                } else {
                    waitingHighSurrogate = true
                }
            }
        }

        // Steps forward over the given number of code points; -1 when a surrogate pair is broken.
        private fun findIndexForward(text: CharSequence, start: Int, numCodePoints: Int): Int {
            var index = start
            var remaining = Math.max(numCodePoints, 0)
            val length = text.length
            if (index < 0 || length < index || remaining < 0) {
                return -1
            }
            // Going forward, a high surrogate must be followed by a low one; e.g. pair+b with
            // start 0 and one code point returns 2.
            var waitingLowSurrogate = false
            while (true) {
                if (remaining == 0) {
                    return index
                }
                if (index >= length) {
                    // Running off the end returns length, so asking for more code points than
                    // exist reaches only to the end.
                    return if (waitingLowSurrogate) -1 else length
                }
                val c = text[index]
                if (waitingLowSurrogate) {
                    if (!Character.isLowSurrogate(c)) {
                        return -1
                    }
                    remaining--
                    index++
                    waitingLowSurrogate = false
                } else if (!Character.isSurrogate(c)) {
                    remaining--
                    index++
                } else if (Character.isLowSurrogate(c)) {
                    return -1
                } else {
                    index++
                    waitingLowSurrogate = true
                }
            }
        }

        /**
         * Each entry gets a fresh random UUID string as its id, and the last constructor argument
         * is passed as null.
         */
        fun createBackStackEntry(
            context: Context?,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: State,
            viewModelStoreProvider: q_2?
        ): NavBackStackEntry {
            val id = UUID.randomUUID().toString()
            return NavBackStackEntry(
                context,
                destination,
                arguments,
                hostLifecycleState,
                viewModelStoreProvider,
                id,
                null
            )
        }
    }

    // Returns the flag value selected by kind.
    override fun c(): Any {
        // In each branch the first expression is evaluated and discarded, and the last one is the
        // result. Kinds 19, 21, 24 and all unlisted kinds narrow a Long with toInt, which keeps
        // only the low 32 bits. Kinds 23, 25, 26 and 27 return the Long itself.
        return when (kind) {
            14 -> {
                D3_2.b.a.a as E3_2
                F3_2.a.b() as Boolean
            }
            15 -> {
                b4_2.b.get()
                d4_2.g.b() as Boolean
            }
            16 -> {
                b4_2.b.get()
                d4_2.a.b() as Boolean
            }
            17 -> {
                J3_2.b.get()
                L3_2.d.b() as Boolean
            }
            18 -> {
                Z2_2.b.a.a as a3_2
                b3_2.a.b() as Boolean
            }
            19 -> {
                T2_2.b.get()
                (V2_2.l0.b() as Long).toInt()
            }
            20 -> {
                T2_2.b.get()
                V2_2.K.b() as String
            }
            21 -> {
                T2_2.b.get()
                (V2_2.M.b() as Long).toInt()
            }
            22 -> {
                J3_2.b.get()
                L3_2.e.b() as Boolean
            }
            23 -> {
                T2_2.b.get()
                V2_2.d0.b() as Long
            }
            24 -> {
                T2_2.b.get()
                (V2_2.r.b() as Long).toInt()
            }
            25 -> {
                G3_2.b.get()
                I3_2.b.b() as Long
            }
            26 -> {
                T2_2.b.get()
                V2_2.b0.b() as Long
            }
            27 -> {
                T2_2.b.get()
                V2_2.i.b() as Long
            }
            else -> {
                T2_2.b.get()
                (V2_2.T.b() as Long).toInt()
            }
        }
    }

    /**
     * layoutDirection and density are ignored; the rectangle comes only from size, with 0L as the
     * other argument to D5.a_2.c.
     */
    override fun e(
        size: Long,
        layoutDirection: LayoutDirection,
        density: Density
    ): h1.p_2 {
        return Outline.Rectangle(D5.a_2.c(0L, size))
    }

    // Selection is 0 when neither version exists, -1 when the local one is at least as new, otherwise 1.
    override fun f(
        context: Context,
        moduleId: String,
        versions: V6.b_2
    ): V6.c_2 {
        val result = V6.c_2()
        result.a = versions.e(context, moduleId)
        var selection = 1
        val remoteVersion = versions.d(context, moduleId, true)
        result.b = remoteVersion
        val localVersion = result.a
        // The both-zero check runs first, since equal zeros would otherwise give -1. E.g. local 3
        // and remote 5 give 1, local 5 and remote 5 give -1, and local 0 and remote 2 give 1.
        if (localVersion == 0 && remoteVersion == 0) {
            result.c = 0
            return result
        }
        if (localVersion >= remoteVersion) {
            selection = -1
        }
        result.c = selection
        return result
    }

    /**
     * Keeps order and count. A component with a null name passes through unchanged. Any other is
     * rebuilt with its fields copied except the factory, which is replaced by f_2 built from the
     * name, 23 and the original component.
     */
    fun wrapComponents(
        registrar: ComponentRegistrar
    ): List<Q7.c_2<*>> {
        val wrapped = ArrayList<Q7.c_2<*>>()
        for (component in registrar.components) {
            var element = component
            val name = element.a
            if (name != null) {
                val factory = f_2(name, 23, element)
                element = Q7.c_2(name, element.b, element.c, element.d, element.e, factory, element.g)
            }
            wrapped.add(element)
        }
        return wrapped
    }

    /**
     * Only kind 12 gets a fixed name; every other kind uses the inherited description.
     */
    override fun toString(): String {
        return when (kind) {
            12 -> "RectangleShape"
            else -> super.toString()
        }
    }
}
