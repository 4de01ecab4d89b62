// Kinds 0-3 of TaskDispatchAction (app/chat/TaskDispatchAction.kt), with the three constructors that build kinds 1-3,
// which no file constructs (the composer mode switch, the realtime voice new-task handoff, the task list's new-task
// tap of another shape than the built NewTaskAction, and the markdown window log); moved here line for line, out of
// the build. The default kind (the plan's run-time dialog) stays in the class.
package app.chat

import app.voice4.RealtimeVoiceSession
import voice.overlay.VoiceHost
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import androidx.compose.runtime.MutableState
import androidx.core.view.descendants
import app.voice4.trackEvent
import app.focus.FocusHandle
import app.diagnostics.LogLevel
import app.logging.writeLog
import app.model.EnvironmentType
import app.model.ConnectionKind
import app.model.ConversationThread
import app.model.TaskScope
import app.platform.KeyboardHandle
import app.schedule.TimeBounds
import app.schedule.confirmPickedTime
import app.schedule.onTimePicked
import app.voice.VoiceSessionManager
import app.voice.VoiceTarget
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.UUID

/**
 * Uses the same eight-slot layout as TaskDispatchAction. kind selects the branch, and each
 * secondary constructor fixes the kind and the slot order. Kind 0 is built through the primary
 * constructor.
 */
class TaskDispatchActionUncalled(
  private val enabled: Boolean,
  private val first: Any?,
  private val second: Any?,
  private val third: Any?,
  private val fourth: Any?,
  private val fifth: Any?,
  private val sixth: Any?,
  private val kind: Int
) : () -> Unit {

  /**
   * The session goes into the first slot and the rest keep their parameter order. The cast order
   * in branch 1 depends on this.
   */
  constructor(
    session: RealtimeVoiceSession?,
    enabled: Boolean,
    manager: VoiceSessionManager,
    host: VoiceHost,
    onCommitState: MutableState<((String) -> Unit)?>,
    busyState: MutableState<Boolean>,
    pendingState: MutableState<Boolean>
  ) : this(enabled, session, manager, host, onCommitState, busyState, pendingState, 1)

  /**
   * The slots are reordered here: scopeState goes to the fourth slot, flagState to the fifth and
   * connectionKind to the sixth, matching the casts in branch 2.
   */
  constructor(
    controller: TaskListController,
    onNewTask: (Any?) -> Unit,
    hosts: ArrayList<EnvironmentType>,
    enabled: Boolean,
    connectionKind: ConnectionKind,
    scopeState: MutableState<TaskScope>,
    flagState: MutableState<Boolean>
  ) : this(enabled, controller, onNewTask, hosts, scopeState, flagState, connectionKind, 2)

  /**
   * The session moves to the sixth slot, after the two state holders, to match the casts in branch
   * 3.
   */
  constructor(
    enabled: Boolean,
    pendingBlocks: List<*>,
    items: List<*>,
    snapshot: MarkdownSnapshot,
    session: ConversationThread?,
    lastSnapshotState: MutableState<MarkdownSnapshot?>,
    onBytesState: MutableState<(Long) -> Unit>
  ) : this(enabled, pendingBlocks, items, snapshot, lastSnapshotState, onBytesState, session, 3)

  @Suppress("UNCHECKED_CAST")
  override fun invoke() {
    // A kind other than 0 to 3 does nothing.
    when (kind) {
      0 -> {
        // Opens the composer in IDE mode with the actions section every time; no slot changes the
        // target.
        showComposerMode(
          enabled,
          first as ComposerPanelHost,
          second as FocusHandle,
          third as KeyboardHandle,
          fourth as MutableState<Boolean>,
          fifth as MutableState<Boolean>,
          sixth as MutableState<Boolean>,
          ComposerMode.IdeMode,
          ComposerSection.Actions
        )
      }
      1 -> {
        val session = first as RealtimeVoiceSession?
        val manager = second as VoiceSessionManager
        val host = third as VoiceHost
        val onCommitState = fourth as MutableState<((String) -> Unit)?>
        val busyState = fifth as MutableState<Boolean>
        val pendingState = sixth as MutableState<Boolean>
        // Nothing happens unless a session exists, its route targets a new task, and a commit
        // callback is set.
        if (session != null) {
          val route = session.route
          val conversationId = session.conversationId
          if (route.target == VoiceTarget.NEW_TASK) {
            val onCommit = onCommitState.value
            if (onCommit != null) {
              // 仅当宿主未变化时才提交新任务的交接
              if (!busyState.value && enabled && manager.activeSession(host) === session) {
                // The pending flag is cleared before the handoff is dispatched and the commit
                // callback runs.
                pendingState.value = false
                manager.dispatch(conversationId, VoiceHandoff(conversationId))
                writeLog(
                  LogLevel.INFO,
                  "Vela.Voice",
                  "realtime_voice_new_task_committed_handoff cid=$conversationId displayMode=${route.displayMode.value}",
                  null
                )
                onCommit(conversationId)
              } else {
                // The handoff reaches this branch when the manager is busy, when enabled is false,
                // or when another session is active for the host.
                writeLog(LogLevel.INFO, "Vela.Voice", "realtime_voice_handoff result=ignored reason=host_changed", null)
              }
            }
          }
        }
      }
      2 -> {
        val controller = first as TaskListController
        val onNewTask = second as (Any?) -> Unit
        val hosts = third as ArrayList<EnvironmentType>
        val scopeState = fourth as MutableState<TaskScope>
        val flagState = fifth as MutableState<Boolean>
        val connectionKind = sixth as ConnectionKind
        // The tap is recorded before any scope is resolved.
        trackEvent(controller.analytics, "task_list_new_task_tapped")
        var scope = scopeState.value
        val flag = flagState.value
        // Each tap gets a new random draft id.
        val draftId = UUID.randomUUID().toString()
        // 自动范围按已连接的 host 类型选择默认范围
        if (!enabled && scope == TaskScope.Auto) {
          // The first match wins. For example, a connected editor-agent host plus a bridge host
          // gives EditorAgent, and an empty host list falls back to Desktop.
          scope = when {
            hosts.any { hasClientType(it, ClientType.DESKTOP) } -> TaskScope.Desktop
            hosts.any { hasClientType(it, ClientType.EDITOR_AGENT) } -> TaskScope.EditorAgent
            hosts.any { it.connectionKind == ConnectionKind.BRIDGE } -> TaskScope.Bridge
            else -> TaskScope.Desktop
          }
        }
        // When enabled is true or the scope is not Auto, the stored scope is passed through
        // unchanged.
        onNewTask(createTaskDraft(scope, hosts, draftId, TaskEntryPoint.HOME_LIST, flag, connectionKind, enabled))
      }
      3 -> {
        val pendingBlocks = first as List<*>
        val items = second as List<*>
        val snapshot = third as MarkdownSnapshot
        val lastSnapshotState = fourth as MutableState<MarkdownSnapshot?>
        val onBytesState = fifth as MutableState<(Long) -> Unit>
        val session = sixth as ConversationThread?
        if (enabled && pendingBlocks.isEmpty() && items.isNotEmpty() && lastSnapshotState.value != snapshot) {
          // The snapshot is stored before the callback runs, so a later call with an equal
          // snapshot fails the inequality check and does nothing.
          lastSnapshotState.value = snapshot
          onBytesState.value(lastSnapshotState.value?.byteCount ?: 0L)
          val sessionId = session?.sessionId
          val bytes = lastSnapshotState.value?.byteCount
          // blocks is written as 0 because this branch runs only when pendingBlocks is empty.
          writeLog(
            LogLevel.INFO,
            "Vela.State",
            "vm_markdown_window sid=$sessionId items=${items.size} blocks=0 bytes=$bytes publication=synchronous",
            null
          )
        }
      }
    }
  }
}
