/*
 * Runs one of several per-item lambda bodies, chosen by kind. Most kinds read the single argument
 * as a Number index, take that element from the list held in argument, and pass it to receiver
 * cast to a handler type. Kinds 13, 16 and 17 pass the index as well. Kinds 5, 7 and 9 return a
 * fixed string, and kind 25 cancels a signal and a job.
 */
package app.chat

import android.os.CancellationSignal
import android.view.MotionEvent
import android.view.View
import app.session3.ActionDispatcher
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlinx.coroutines.Job
import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.saveable.SaveableStateHolder

// Shared body for several one-argument lambdas; `kind` selects which one runs.
class ListItemLambda(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * A value that is not a Number throws ClassCastException. An index outside the list throws
     * IndexOutOfBoundsException. For example, kind 0 with value 2 passes element 2 of argument to
     * the MultiCaseLambda.
     */
    override fun invoke(value: Any?): Any? {
        // Kinds not listed, such as 19 through 24, fall to the else branch and return Unit without
        // touching receiver or argument.
        return when (kind) {
            0 -> {
                val index = (value as Number).toInt()
                (receiver as MultiCaseLambda).invoke((argument as ArrayList<*>)[index])
            }
            1 -> {
                val index = (value as Number).toInt()
                (receiver as FunctionDispatch).invoke((argument as ArrayList<*>)[index])
            }
            2 -> {
                val index = (value as Number).toInt()
                (receiver as ActionHandler2).invoke((argument as List<*>)[index])
            }
            3 -> {
                val index = (value as Number).toInt()
                (receiver as FunctionDispatch).invoke((argument as List<*>)[index])
            }
            4 -> {
                val index = (value as Number).toInt()
                (receiver as ActionHandler2).invoke((argument as ArrayList<*>)[index])
            }
            // Unlike kinds 1 and 3, this kind discards the receiver's result and returns the
            // string "thread_row".
            5 -> {
                val index = (value as Number).toInt()
                (receiver as FunctionDispatch).invoke((argument as ArrayList<*>)[index])
                "thread_row"
            }
            6 -> {
                val index = (value as Number).toInt()
                (receiver as FunctionDispatch).invoke((argument as List<*>)[index])
            }
            // The receiver is called first, for its effect, and then the string "automation_task"
            // is returned.
            7 -> {
                val index = (value as Number).toInt()
                (receiver as FunctionDispatch).invoke((argument as List<*>)[index])
                "automation_task"
            }
            8 -> {
                val index = (value as Number).toInt()
                (receiver as FunctionDispatch).invoke((argument as List<*>)[index])
            }
            9 -> {
                val index = (value as Number).toInt()
                (receiver as FunctionDispatch).invoke((argument as List<*>)[index])
                "thread_row"
            }
            10 -> {
                val index = (value as Number).toInt()
                (receiver as FunctionDispatch).invoke((argument as List<*>)[index])
            }
            11 -> {
                val index = (value as Number).toInt()
                (receiver as FunctionDispatch).invoke((argument as List<Any?>).get(index))
            }
            12 -> {
                val index = (value as Number).toInt()
                (receiver as FunctionDispatch).invoke((argument as List<Any?>).get(index))
            }
            // Receiver is a two-argument function, given the index and the element. With value 0
            // it is called as (0, argument[0]).
            13 -> {
                val index = (value as Number).toInt()
                (receiver as Function2<Any?, Any?, Any?>).invoke(index, (argument as List<*>)[index])
            }
            14 -> {
                val index = (value as Number).toInt()
                (receiver as Function1<Any?, Any?>).invoke((argument as ArrayList<*>)[index])
            }
            15 -> {
                val index = (value as Number).toInt()
                (receiver as Function1<Any?, Any?>).invoke((argument as ArrayList<*>)[index])
            }
            16 -> {
                val index = (value as Number).toInt()
                (receiver as Function2<Any?, Any?, Any?>).invoke(index, (argument as List<*>)[index])
            }
            17 -> {
                val index = (value as Number).toInt()
                (receiver as Function2<Any?, Any?, Any?>).invoke(index, (argument as List<*>)[index])
            }
            18 -> {
                val index = (value as Number).toInt()
                (receiver as Function1<Any?, Any?>).invoke((argument as ArrayList<*>)[index])
            }
            // The incoming value is ignored. The signal is cancelled before the job, with no
            // cause, and the result is Unit.
            25 -> {
                (receiver as CancellationSignal).cancel()
                (argument as Job).cancel(null)
                Unit
            }
            26 -> {
                val index = (value as Number).toInt()
                (receiver as ActionDispatcher).invoke((argument as List<*>)[index])
            }
            else -> Unit
        }
    }
}
