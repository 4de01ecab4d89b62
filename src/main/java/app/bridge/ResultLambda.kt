/*
 * Provides shared single-argument handlers. Each casts its argument and returns a fixed result,
 * except that any other kind delegates to InputResolver.
 */
package app.bridge

import android.content.res.Configuration
import androidx.compose.ui.focus.FocusTargetModifierNode as FocusTarget
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.input.rotary.RotaryScrollEvent as Candidate

class ResultLambda(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            p1 as Configuration
            Unit
        }

        1 -> {
            p1 as FocusTarget
            true
        }

        2 -> {
            p1 as Candidate
            false
        }

        else -> {
            InputResolver.resolve(p1)
        }
    }

    /**
     * One instance per kind, so callers reuse these instead of allocating new ones.
     */
    companion object {
        @JvmField
        val configHandler = ResultLambda(1, 0)

        @JvmField
        val trueResult = ResultLambda(1, 1)

        @JvmField
        val falseResult = ResultLambda(1, 2)

        @JvmField
        val defaultHandler = ResultLambda(1, 3)
    }
}
