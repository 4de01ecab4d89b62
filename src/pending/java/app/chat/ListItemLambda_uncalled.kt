// Kinds 13-18 of the ListItemLambda bag (app/chat/ListItemLambda.kt) that no file constructs (the one construction builds
// kinds 0 and 1); moved here line for line, out of the build.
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

class ListItemLambdaUncalled(
    val receiver: Any?,
    val kind: Int,
    val argument: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            13 -> {
                // Passes both the index and the element to the receiver.
                val index = (value as Number).toInt()
                (receiver as Border).invoke(index, (argument as List<*>)[index])
            }
            14 -> {
                val index = (value as Number).toInt()
                (receiver as PreviewController).invoke((argument as ArrayList<*>)[index])
            }
            15 -> {
                val index = (value as Number).toInt()
                (receiver as ActionCallback).invoke((argument as ArrayList<*>)[index])
            }
            16 -> {
                val index = (value as Number).toInt()
                (receiver as ActionLambda).invoke(index, (argument as List<*>)[index])
            }
            17 -> {
                val index = (value as Number).toInt()
                (receiver as ActionLambda).invoke(index, (argument as List<*>)[index])
            }
            18 -> {
                val index = (value as Number).toInt()
                (receiver as PreviewController).invoke((argument as ArrayList<*>)[index])
            }
            else -> throw IllegalArgumentException("ListItemLambda kind $kind")
        }
    }
}
