/*
 * Packs four two-argument operations into one lambda class, chosen by id: ordering semantic nodes
 * by sort order, skipping a composer group, and two ways of filling a Matrix. The companion holds
 * one shared instance per id, and any id above 2 reaches the view-matrix branch.
 */
package app.bridge

import android.graphics.Matrix
import android.view.View
import app.compose.ComposerHandle
import app.semantics.SemanticNode
import app.semantics.SemanticProps
import kotlin.jvm.internal.Lambda

class BinaryAction(arity: Int, private val id: Int) : Lambda<Any>(arity), (Any?, Any?) -> Any {

    override fun invoke(first: Any?, second: Any?): Any {
        return when (id) {
            0 -> {
                val left = first as SemanticNode
                val right = second as SemanticNode
                val key = SemanticProps.sortOrder
                // A node without a sort order counts as 0f; for example, 1.5 against a missing
                // value compares 1.5 with 0 and returns 1.
                val leftOrder = (left.config.values.get(key) ?: 0f) as Number
                val rightOrder = (right.config.values.get(key) ?: 0f) as Number
                leftOrder.toFloat().compareTo(rightOrder.toFloat())
            }
            1 -> {
                val composer = first as ComposerHandle
                val changed = (second as Number).toInt()
                // For changed = 2 the call gets (0, false), for 3 it gets (1, true) and for 0 it
                // gets (0, true). The group is skipped whenever shouldRun returns false.
                if (!composer.shouldRun(changed and 1, (changed and 3) != 2)) {
                    composer.skipGroup()
                }
                Unit
            }
            2 -> {
                (first as LayerMatrixSource).copyMatrix(second as Matrix)
                Unit
            }
            else -> {
                val view = first as View
                (second as Matrix).set(view.matrix)
                Unit
            }
        }
    }

    companion object {
        @JvmField
        val COMPARATOR = BinaryAction(2, 0)

        @JvmField
        val PARAM_SETTER = BinaryAction(2, 1)

        @JvmField
        val MATRIX_APPLIER = BinaryAction(2, 2)

        @JvmField
        val MATRIX_COPIER = BinaryAction(2, 3)
    }
}
