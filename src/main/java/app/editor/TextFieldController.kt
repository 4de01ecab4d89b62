@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.editor

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextRange
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

// Written from the calls of the app/editor frames (ClipboardWriteCoroutine, ClipboardSyncCoroutine,
// FlowCollectCoroutine, FlowLaunchCoroutine, EditActionRunner); no file holds these classes.

typealias Resumable = Continuation<Any?>
typealias Callable0 = () -> Any?
typealias Callable2 = (Any?, Any?) -> Any?
typealias WorkScope = CoroutineScope

/** A text field's text, selection and context menu over the system clipboard. */
class TextFieldController(private val clipboard: ClipboardManager?, val onTextChange: (String) -> Unit) {
    var text by mutableStateOf("")
    var selection by mutableStateOf(TextRange.Zero)
    val menuState = MenuOpenState()

    val selectedText: String
        get() = text.substring(selection.min.coerceAtMost(text.length), selection.max.coerceAtMost(text.length))

    /** Reports each new text (FlowCollectCoroutine) and closes the menu when the selection collapses (FlowLaunchCoroutine). */
    @Suppress("UNCHECKED_CAST")
    suspend fun observe() = coroutineScope {
        launch(block = FlowCollectCoroutine(this@TextFieldController, null) as suspend CoroutineScope.() -> Unit)
        launch(block = FlowLaunchCoroutine(this@TextFieldController, null) as suspend CoroutineScope.() -> Unit)
    }

    /** The field's pointer input: a tap puts the cursor at the end, a long press opens the menu when enabled. */
    @Suppress("UNCHECKED_CAST")
    suspend fun pointerInput(scope: PointerInputScope, enabled: Boolean) = coroutineScope {
        launch(block = ClipboardSyncCoroutine(this@TextFieldController, null, scope, enabled) as suspend CoroutineScope.() -> Unit)
        launch(block = ClipboardWriteCoroutine(this@TextFieldController, null, scope, enabled) as suspend CoroutineScope.() -> Unit)
    }

    /** The menu's five entries, each an EditActionRunner that runs its command and closes the menu. */
    fun menuActions(): List<EditActionRunner> =
        (0..4).map { EditActionRunner(menuState, { _, item -> runCommand(item as TextMenuItem) }, this, it) }

    fun runCommand(item: TextMenuItem) {
        when (item) {
            TextMenuItem.Cut, TextMenuItem.Copy -> {
                clipboard?.setPrimaryClip(ClipData.newPlainText("text", selectedText))
                if (item == TextMenuItem.Cut) replaceSelection("")
            }
            TextMenuItem.Paste -> clipboard?.primaryClip?.getItemAt(0)?.text?.toString()?.let { replaceSelection(it) }
            TextMenuItem.SelectAll -> selection = TextRange(0, text.length)
            TextMenuItem.Autofill -> Unit
        }
    }

    private fun replaceSelection(value: String) {
        val start = selection.min.coerceAtMost(text.length)
        text = text.substring(0, start) + value + text.substring(selection.max.coerceAtMost(text.length))
        selection = TextRange(start + value.length)
    }

    private suspend fun handlePointerInput(scope: PointerInputScope?, enabled: Boolean) {
        if (enabled) scope!!.detectTapGestures(onLongPress = { menuState.open = true })
    }

    companion object {
        @JvmStatic
        fun handlePointerInput(owner: TextFieldController?, scope: PointerInputScope?, enabled: Boolean, cont: Resumable): Any? =
            suspend { owner!!.handlePointerInput(scope, enabled) }.startCoroutineUninterceptedOrReturn(cont)
    }
}

/** Kind 0 the text, 1 the selection, 2 the text's length. */
class StateReader(private val owner: TextFieldController?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner!!.text
        1 -> owner!!.selection
        else -> owner!!.text.length
    }
}

/** Kind 0 hands each text on; kind 1 closes the menu once the selection is collapsed. */
class StateCollector(private val owner: TextFieldController?, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 0) owner!!.onTextChange(value as String)
        else if ((value as TextRange).collapsed) MenuStates.close(owner!!.menuState)
    }
}

/** Counts the values it passes on to its collector. */
class CollectorAdapter(private val counter: Ref.IntRef, private val kind: Int, private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        counter.element++
        collector.emit(value)
    }
}

/** The tap handler: when the holder's flag (enabled) is set, the cursor goes to the reader's offset. */
class PointerBlock(private val holder: ActionHolder, private val reader: StateReader, private val unused: Any?) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (holder.flag) (holder.target as TextFieldController).selection = TextRange(reader() as Int)
    }
}

class EquivalenceCheck : (Any?, Any?) -> Boolean {
    override fun invoke(old: Any?, new: Any?): Boolean = old == new

    companion object {
        @JvmField
        val SHARED = EquivalenceCheck()
    }
}

/** A flow whose collect the frames call with their own continuation. */
open class Stream(val flow: Flow<Any?>) {
    fun collect(collector: FlowCollector<Any?>, cont: Resumable): Any? =
        suspend { flow.collect(collector) }.startCoroutineUninterceptedOrReturn(cont)
}

class DistinctStream(states: Stream, equivalence: EquivalenceCheck) : Stream(states.flow.distinctUntilChanged(equivalence))

object SnapshotSupport {
    fun snapshotStream(reader: StateReader): Stream = Stream(snapshotFlow(reader))
}

object GestureSupport {
    fun detectGestures(scope: PointerInputScope?, block: PointerBlock, cont: Resumable): Any? =
        suspend { scope!!.detectTapGestures(onTap = block) }.startCoroutineUninterceptedOrReturn(cont)
}

object ResultUtils {
    fun throwOnFailure(result: Result<Any?>) {
        result.getOrThrow()
    }
}

class MenuOpenState {
    var open by mutableStateOf(false)
}

object MenuStates {
    fun close(state: MenuOpenState?) {
        state?.open = false
    }
}

enum class TextMenuItem { Cut, Copy, Paste, SelectAll, Autofill }
