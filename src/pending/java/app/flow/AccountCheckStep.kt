package app.flow

import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.recovery.ui.LayoutHost
import app.feedback3.StartupAttempt
import app.feedback3.UploadProgress
import app.feedback3.UploadStatus
import com.alnevio.mobile.R
import com.alnevio.mobile.recovery.StartupLauncherActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAbort
import app.flow.NULL
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/** Flow collector whose behaviour is selected by [type]. */
@Suppress("UNCHECKED_CAST")
internal class AccountCheckStep(
    private val source: Any?,
    private val target: Any?,
    private val next: Any?,
    private val type: Int,
) : FlowCollector<Any?> {

    /**
     * The arguments land as source = matched, target = predicate and next = collector, which is
     * how branch 1 of emit reads them.
     */
    constructor(
        matched: Ref.BooleanRef,
        collector: FlowCollector<Any?>,
        predicate: suspend (Any?) -> Boolean,
    ) : this(matched, predicate, collector, 1)

    constructor(
        consumed: Ref.IntRef,
        collector: FlowCollector<Any?>,
        ownershipMarker: Any,
    ) : this(consumed, ownershipMarker, collector, 2)

    /**
     * The order is swapped here: the back-stack state becomes source and lastEntryId becomes
     * target, matching the reads in assignIfBotRowAndTitleChanged.
     */
    constructor(
        lastEntryId: Ref.ObjectRef<String?>,
        backStackEntry: State<NavBackStackEntry?>,
        peerName: MutableState<String?>,
    ) : this(backStackEntry, lastEntryId, peerName, 6)

    /**
     * Thread context elements are counted once here rather than on every emit. The collector is
     * wrapped so branch 3 can call it as a suspend function.
     */
    constructor(
        collector: FlowCollector<Any?>,
        context: CoroutineContext,
    ) : this(context, threadContextElements(context), emitRef(collector), 3)

    override suspend fun emit(value: Any?) {
        switch@ when (type) {
            0 -> {
                val distinct = source as DistinctFlow
                val previousKey = target as Ref.ObjectRef<Any?>
                val previous = previousKey.element
                // NULL marks that nothing has been emitted yet, so the first value always passes.
                // When transform returns true the value counts as equivalent, so it is dropped and
                // previous is left unchanged.
                if (previous === NULL || !distinct.transform(previous, value)) {
                    previousKey.element = value
                    val collector = next as FlowCollector<Any?>
                    collector.emit(value)
                }
            }

            2 -> {
                val down = next as FlowCollector<Any?>
                val consumed = source as Ref.IntRef
                // consumed starts at 0, so the first increment yields 1. The very first value
                // therefore goes through emitAbort, which emits it and then aborts with target as
                // owner.
                if (++consumed.element < 1) {
                    down.emit(value)
                } else {
                    down.emitAbort(value, target!!)
                }
            }

            // The downstream emit runs in the downstream collector's context without being
            // dispatched.
            else ->
                renderUploadState(
                    value as UploadProgress?,
                    source as LayoutHost,
                    target as StartupLauncherActivity,
                    next as StartupAttempt,
                )
        }
    }

    private suspend fun renderUploadState(
        progress: UploadProgress?,
        layoutHost: LayoutHost,
        activity: StartupLauncherActivity,
        attempt: StartupAttempt,
    ) {
        val text = layoutHost.statusView as TextView
        // The buttons follow the service state on every progress update.
        layoutHost.setButtonsEnabled(StartupLauncherActivity.service().state())
        when {
            StartupLauncherActivity.service().isSent(attempt) -> {
                text.setText(null)
                // 8 is View.GONE; the 0 used below is View.VISIBLE.
                text.setVisibility(8)
                activity.forwardToMain()
            }

            // The failure text appears only for progress whose requestId matches this attempt's
            // folder. A sent attempt takes precedence and forwards instead.
            progress?.requestId == attempt.folder &&
                progress.status == UploadStatus.FAILED -> {
                text.setText(R.string.deepdive_feedback_upload_failed)
                text.setVisibility(0)
            }
        }
    }

    private companion object {
        fun emitRef(collector: FlowCollector<Any?>): suspend (Any?) -> Unit = { collector.emit(it) }
    }
}
