// Kinds of DeferredAction that wait on classes or members no built file holds (the built class keeps kinds 2, 9, 11).
// Out of the build; moved verbatim.
// Kind 8 went back (it compiles). Kind 14 went back (it compiles).
package app.ui

import androidx.lifecycle.Lifecycle
import app.auth2.LoginScreen
import app.automation.AutomationDraft
import app.automation.AutomationListState
import app.chat.ConversationComposerHostState
import app.chat.FileItem
import app.chat.InputControl
import app.chat.InputMode
import app.chat.LoadedTaskList
import app.chat.ScrollDefaults
import app.chat.TranscriptBottomInsets
import app.chat.clearComposerFocus
import app.chat.shouldOpenTask
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.home.HomePopupQueue
import app.navigation.NavigationController
import app.network.httpStatusCode
import app.cytalio.BotListStore
import app.cytalio.QbotScheduleState
import app.cytalio.QbotScheduleViewModel
import app.cytalio.ReadResult
import app.tasks.TaskListBanner
import com.alnevio.mobile.features.qbot.QbotBotListPage
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.animation.core.Animatable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density

/** Runs one of several small UI callbacks, chosen by [kind]. */
class DeferredActionUncalledKinds : () -> Any? {
    /**
     * The three constructors differ only in parameter order; all set the same four fields.
     */
    constructor(first: Any?, second: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.flag = flag
    }

    constructor(first: Any?, flag: Boolean, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.second = second
    }

    constructor(flag: Boolean, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.first = first
        this.second = second
    }

    private val kind: Int
    private val flag: Boolean
    private val first: Any?
    private val second: Any?

    override fun invoke(): Any? {
        return when (this.kind) {
            0 -> {
                // Kind 0 yields a progress value: 1 when the flag is set, otherwise the live drag
                // progress, then the settled value, then the animated value.
                val progress = first as DragProgressState
                val animated = second as Animatable<*, *>
                if (flag) {
                    1f
                } else {
                    progress.dragProgress()
                        ?: progress.settledProgress.value as Float?
                        ?: (animated.d() as Number).toFloat()
                }
            }
            1 -> {
                val popups = first as HomePopupQueue
                val controller = second as NavigationController
                // Only a real change of the interrupted state updates the queue and writes a log
                // line, but the controller is told the flag every time.
                if (popups.isInterrupted() != flag) {
                    popups.interruptedState.value = flag
                    if (flag) {
                        val popup = popups.activePopup()
                        // Put the interrupted popup back in front unless it was already shown.
                        if (popup != null && !popup.shown) {
                            popups.queue.add(0, popup)
                        }
                        // Clearing the active popup after requeueing it leaves it to be shown
                        // again once the interruption ends.
                        popups.activePopupState.value = null
                    }
                    val message = "home_popup stage=interruption_changed active=$flag"
                    // The result of these prefix checks is not used; the message is written either
                    // way.
                    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                        message.startsWith("telemetry stage=debug_upload_blocked ")
                    }
                    AppLogger.sink.write("Acme.App", message, null)
                }
                controller.setInterrupted(flag)
                Unit
            }
            3 -> {
                val store = first as BotListStore
                val result = second as ReadResult
                val page: QbotBotListPage = result.page
                store.pageState.value = page
                // The query key and page are saved together with the page, so they describe the
                // result now shown.
                store.lastQueryKey = result.queryKey
                store.lastQueryPage = result.queryPage
                store.loadedState.value = true
                if (!flag) {
                    // The next token is handed on only when the flag is false.
                    store.onNextToken.invoke(page.nextToken)
                }
                val message =
                    "qbot list result=published count=${page.bots.size} total=${page.total} max=${page.maxCount}"
                if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                    message.startsWith("telemetry stage=debug_upload_blocked ")
                }
                AppLogger.sink.write("Acme.App", message, null)
                Unit
            }
            4 -> {
                val viewModel = first as QbotScheduleViewModel
                val error = second as Exception
                val mutableUiState = viewModel.mutableUiState
                val uiState = viewModel.uiState
                val current = uiState.a.value as QbotScheduleState
                // Once the error is visible it stays visible; a false flag also makes it visible.
                val errorVisible = (uiState.a.value as QbotScheduleState).errorVisible || !flag
                val statusCode = httpStatusCode(error)
                val updated = current.copy(
                    errorVisible = errorVisible,
                    errorMessageRes = when (statusCode) {
                        400 -> 2131887567
                        404 -> 2131887405
                        409 -> 2131887396
                        else -> 2131887564
                    },
                )
                mutableUiState.m(null, updated)
                Unit
            }
            5 -> {
                val host = first as ConversationComposerHostState
                val pendingState = second as MutableState<Boolean>
                if (flag) {
                    pendingState.value = true
                } else {
                    host.onDismiss.invoke()
                }
                Unit
            }
            6 -> {
                val listState = first as State<*>
                val extraHeight = second as State<*>
                val bottomOffset = ScrollDefaults.bottomOffset(listState)
                val extra = ((extraHeight.value as Dp)).value
                val spacing = ScrollDefaults.spacing
                // With the flag set, the offset and spacing go into the first slot of the insets;
                // otherwise the first slot is 0 and the offset, extra height and spacing are
                // summed into the second.
                if (flag) {
                    TranscriptBottomInsets(bottomOffset, spacing)
                } else {
                    TranscriptBottomInsets(0f, bottomOffset + extra + spacing)
                }
            }
            7 -> {
                (first as (Any?) -> Any?).invoke(
                    (second as InputControl).copy(mode = InputMode.TRANSCRIPTION, active = flag)
                )
                Unit
            }
            10 -> {
                val open = first as (String, String) -> Any?
                val text = second as String
                // The log line and the opened mark come first, so the banner is marked as used
                // even if opening the link fails.
                AppLogger.log(
                    LogLevel.INFO,
                    "Acme.State",
                    "task_list_quest_retirement_banner action=open_details active_desktop=ide",
                    null
                )
                TaskListBanner.markDetailsOpened()
                open.invoke(
                    text,
                    if (flag) {
                        "https://docs.example/zh/release-notes/quest-retirement-notice"
                    } else {
                        "https://docs.example/release-notes/quest-retirement-notice"
                    }
                )
                Unit
            }
            12 -> {
                val loaded = first as LoadedTaskList
                val onOpen = second as (Any?) -> Any?
                if (shouldOpenTask(flag, loaded.task)) {
                    onOpen.invoke(loaded.task)
                }
                Unit
            }
            13 -> {
                (first as (Any?) -> Any?).invoke((second as AutomationDraft).copy(enabled = flag))
                Unit
            }
            else -> {
                val listState = first as AutomationListState
                val item = second as FileItem
                // The stored value is the inverse of the flag: a true flag records the item as not
                // hidden.
                listState.hiddenItems.put(item.id, !flag)
                Unit
            }
        }
    }
}
