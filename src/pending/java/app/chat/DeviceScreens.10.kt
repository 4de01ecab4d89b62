package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import components.AppSheet
import components.AppSheetStyle
import app.ui.IconGlyph
import composer.ComposerQueueController
import dagger.hilt.android.EntryPointAccessors
import i18n.localizedString
import kotlinx.coroutines.launch
import model.QueuedMessage
import model.TodoList
import app.chat.SessionViewModel
import tasks.TaskRepository
import user.UserState

// Scrollable column whose edges fade out while more content lies beyond them.
@Composable
private fun GradientBar(content: @Composable ColumnScope.() -> Unit) {
  val scrollState = rememberScrollState()
  val fadeColor = MaterialTheme.colorScheme.surface
  Box(Modifier.fillMaxWidth()) {
    Column(Modifier.fillMaxWidth().heightIn(max = ScrollPanelMaxHeight).verticalScroll(scrollState)) {
      content()
    }
    // The top fade appears only once the column has been scrolled down.
    if (scrollState.canScrollBackward) {
      Box(Modifier.align(Alignment.TopCenter).fillMaxWidth().height(ScrollFadeHeight).background(Brush.verticalGradient(listOf(fadeColor, Color.Transparent))))
    }
    if (scrollState.canScrollForward) {
      Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(ScrollFadeHeight).background(Brush.verticalGradient(listOf(Color.Transparent, fadeColor))))
    }
  }
}

@Composable
private fun rememberSessionViewModel(): SessionViewModel {
  // The application context is used so the remembered lookup survives activity recreation and does
  // not hold an activity.
  val context = LocalContext.current.applicationContext
  return remember(context) {
    EntryPointAccessors.fromApplication(context, AppComponent::class.java).sessionViewModel
  }
}

@Composable
private fun rememberTaskRepository(): TaskRepository {
  val context = LocalContext.current.applicationContext
  return remember(context) { EntryPointAccessors.fromApplication(context, AppComponent::class.java).taskRepository }
}

@Composable
private fun rememberUserState(): UserState {
  val context = LocalContext.current.applicationContext
  return remember(context) { EntryPointAccessors.fromApplication(context, AppComponent::class.java).userState }
}

@Composable
fun SourceSelectionSheet(sources: List<ProtocolHub>?, onDismiss: () -> Unit, onSelectSource: (ProtocolHub) -> Unit) = AppSheet(
  title = localizedString(2131886876),
  onDismiss = onDismiss,
  style = AppSheetStyle(heightFraction = 0.62f, maxHeightFraction = 0.94f),
) {
  // A null source list shows an empty sheet.
  sources?.forEach { source -> ProtocolHubCard(source, onClick = { onSelectSource(source) }) }
}

@Composable
private fun AgentPanel(states: ArrayList<TaskStateDetail>, onSendMessage: (String) -> Unit) = QueuePanel(Modifier.fillMaxWidth().testTag("taskDetail.turnActivity.agentPanel")) {
  AgentInterventionComposer(states, onSendMessage)
}

@Composable
fun ComposerQueue(controller: ComposerQueueController, modifier: Modifier = Modifier, onEdit: ((QueuedMessage, Int) -> Unit)? = null) {
  // An early exit before any remember call, taken when there is nothing to show.
  if (!controller.showQueue && controller.pendingMessages.isEmpty()) return
  // The message currently being edited is left out of the queue.
  val visibleQueued = if (controller.showQueue) controller.queue.filterNot { it.id == controller.editingId } else emptyList()
  val scope = rememberCoroutineScope()
  // The counter is keyed to the controller, so it restarts at zero for a new controller; each edit
  // passes the incremented value to onEdit, letting the caller tell repeated edits of the same
  // item apart.
  val editRequestCount = remember(controller) { mutableIntStateOf(0) }
  val selectedId = remember(controller) { mutableStateOf<String?>(null) }
  // Checked again after filtering: a queue holding only the message being edited shows nothing.
  if (visibleQueued.isEmpty() && controller.pendingMessages.isEmpty()) return
  Column(
    modifier.automationTag("composer.queue").fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(20.dp),
    horizontalAlignment = Alignment.End,
  ) {
    // Failed sends come before queued items, each with a retry and a dismiss button.
    controller.pendingMessages.forEach { pending ->
      Row(horizontalArrangement = Arrangement.End) {
        TaggedIconButton(
          icon = if (controller.showNetworkRetry) IconGlyph.RefreshLine else IconGlyph.ArrowGoBackLine,
          contentDescription = localizedString(if (controller.showNetworkRetry) 2131886819 else 2131886818),
          testTag = "composer.queue.retry.${pending.id}",
          onClick = { controller.retryPendingMessage(pending.id) },
        )
        TaggedIconButton(
          icon = IconGlyph.DeleteBin7Line,
          contentDescription = localizedString(2131886828),
          testTag = "composer.queue.dismiss.${pending.id}",
          onClick = { controller.removePendingMessage(pending.id) },
        )
      }
    }
    visibleQueued.forEach { item ->
      key(item.id) {
        QueueItem(
          item = item,
          controller = controller,
          isSelected = selectedId.value == item.id,
          onToggleSelected = { selectedId.value = if (selectedId.value == item.id) null else item.id },
          onEdit = {
            selectedId.value = null
            editRequestCount.intValue += 1
            scope.launch { controller.startEditing(item.id) }
            onEdit?.invoke(item, editRequestCount.intValue)
          },
          onClearSelection = { selectedId.value = null },
        )
      }
    }
  }
}

@Composable
private fun TodoCard(list: TodoList) = QueuePanel(Modifier.fillMaxWidth().testTag("taskDetail.turnActivity.todoCard")) {
  Text(actionTodoListTitle(list), style = MaterialTheme.typography.labelSmall)
  list.items.forEach { item ->
    Text("${actionTodoStatusIcon(item.status)} ${item.content}", style = MaterialTheme.typography.bodySmall)
  }
}
