/*
 * Builds a function object whose behaviour is picked by the kind set at construction, and invoke
 * switches on that kind. Only kind 2 produces a result. It casts source to a JSONObject and the
 * argument to a String key, then answers whether that key's long is below value. Every other kind
 * throws IllegalStateException.
 */
package app.ui

import android.graphics.Paint
import android.graphics.RectF
import org.json.JSONObject
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.toArgb

class DrawingFunction : Function1<Any?, Any?> {
    val kind: Int
    val value: Long
    val source: Any?

    constructor(value: Long, source: MutableState<Any?>?) {
        kind = 0
        this.value = value
        this.source = source
    }

    constructor(source: Any?, value: Long, kind: Int) {
        this.kind = kind
        this.source = source
        this.value = value
    }

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            2 -> {
                // optLong yields 0 for an absent or non-numeric key, so with value 5 a missing key
                // answers true.
                return (source as JSONObject).optLong(p0 as String) < value
            }

            else -> throw IllegalStateException("DrawingFunction: no kind ${kind}") // the other kinds wait on classes no built file holds; they stand in DrawingFunction_uncalled.kt
        }
    }
}
