package app.chat

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.benefits.CreditGrantController
import app.auth3.LoginCallback
import app.feedback.NetworkConnectivityMonitor
import app.model.ComposerQueueItem
import app.session3.ComposerQueueState
import dagger.hilt.EntryPoints

internal object DeviceScreens {
    @Composable
    fun ShowArtifactList(
        source: String,
        useArtifacts: Boolean,
    ) {
        val currentTurn = PresetHolder.presetD.current
        val availableArtifacts = currentTurn?.artifacts
        val presentation =
            remember(source, availableArtifacts, useArtifacts) {
                if (useArtifacts && currentTurn != null) {
                    rewriteArtifactLinks(source, currentTurn.artifacts)
                } else {
                    SiteMarkdownPresentation(markdown = source, files = emptyList())
                }
            }

        // Blank markdown is skipped, so a message made only of artifact links shows its file cards
        // and no empty text block.
        if (!presentation.markdown.isBlank()) {
            MarkdownUtils.MarkdownText(
                markdown = presentation.markdown,
            )
        }

        presentation.files.forEach { file ->
            key(file.id) {
                FileCard(file = file)
            }
        }
    }

    @Composable
    fun rememberUploadRepository(): CreditGrantController {
        // The application context is used so the remembered object does not hold on to an
        // activity; remember keyed on it resolves the entry point once per composition.
        val context = LocalContext.current.applicationContext
        return remember(context) {
            EntryPoints.get(context, AppComponent::class.java).UploadRepository() as CreditGrantController
        }
    }

    @Composable
    fun CancelEditingButton(
        editing: ComposerQueueEditingActions,
        isInteractionEnabled: Boolean,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier =
                    Modifier
                        .heightIn(min = 44.dp)
                        .automationTag("composer.queue.cancel.${editing.inputID}")
                        .clickable(enabled = isInteractionEnabled, onClick = editing.onCancel)
                        .padding(vertical = 6.dp)
                        .background(ThemeLocals.current.fillTertiary.copy(alpha = 0.4f), CircleShape)
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(2131886809, *emptyArray<Any>()),
                    color = ThemeLocals.current.textSecondary,
                    fontSize = 12.size(),
                )
                IconGlyph(IconGlyphs.CloseLine, 12.size(), ThemeLocals.current.textSecondary)
            }
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ImportTopBar(onBack: ActionCallback) {
        val focusManager = CompositionLocals.localFocusManager.current
        // Clears focus once when the screen enters, so the keyboard from the previous screen does
        // not stay open over the import view.
        LaunchedEffect(Unit) { focusManager.clearFocus() }

        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(ThemeLocals.current.backgroundPrimary)
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .testTag("systemShare.importing"),
        ) {
            TopBar(
                title = "",
                onBack = onBack,
                backButtonTestTag = "nav.backButton",
            )

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                voiceThinkingIcon(
                    modifier =
                        Modifier
                            .size(110.dp)
                            .semantics(mergeDescendants = false) { invisibleToUser() },
                )
            }
        }
    }

    @Composable
    fun rememberSettingsStore2(): LoginCallback {
        val context = LocalContext.current.applicationContext
        return remember(context) {
            EntryPoints.get(context, AppComponent::class.java).SettingsStore2() as LoginCallback
        }
    }

    @Composable
    fun QueueItem(
        item: ComposerQueueItem,
        session: ComposerQueueState,
        isInteractionEnabled: Boolean,
        onEdit: ActionCallback,
        onSteer: ActionCallback,
        onCancel: ActionCallback,
    ) {
        val tag = item.inputID
        val revision = session.getQueueStatus.current?.revision
        val epoch = session.getQueueStatus.current?.epoch
        // Null means the check has not run or interaction is disabled; the state is rebuilt, and
        // so reset to null, whenever the item or the queue status revision or epoch changes.
        val isLoading = remember(item, revision, epoch) { mutableStateOf<Boolean?>(null) }
        // The menu's open state is keyed to running, paused and the item, so any change to one of
        // them closes an open menu rather than leaving it over a stale state.
        var showMenu by remember(session.isRunning(), item, session.isPaused()) { mutableStateOf(false) }
        // Re-reads whether the queue contains this input after every status change, so the preview
        // state follows the queue and does not stay at the value from first composition.
        LaunchedEffect(isInteractionEnabled, item, revision, epoch, session.isRunning()) {
            isLoading.value = if (isInteractionEnabled) session.containsMessage(tag) else null
        }
        // Menu and the "more" action are only available while the queue runs and this item is not yet taken.
        val isTerminating =
            session.isRunning() && !session.containsMessage(tag) && !session.getSteeredMessages().contains(tag)
        val isInFlight = session.getPendingMessages().contains(tag)
        val editingLabel = stringResource(2131886813, *emptyArray<Any>())
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .alpha(if (session.containsMessage(tag)) 0.5f else 1.0f)
                    .automationTag("composer.queue.item.$tag"),
            horizontalAlignment = Alignment.End,
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd,
            ) {
                QueueItemContent(
                    session = session,
                    item = item,
                    isLoading = isTerminating,
                    showPreview = isInFlight,
                    label = editingLabel,
                    isEnabled = isInteractionEnabled,
                    onExpand = onEdit,
                    onCancel = onCancel,
                    previewState = isLoading,
                )
            }

            Box {
                Row(
                    modifier =
                        Modifier
                            .heightIn(min = 44.dp)
                            .automationTag("composer.queue.more.$tag")
                            .clickable(enabled = isTerminating) { showMenu = true }
                            .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(2131886817, *emptyArray<Any>()),
                        color = ThemeLocals.current.textSecondary,
                        fontSize = 12.size(),
                    )
                    IconGlyph(icon = IconGlyphs.MoreFill, size = 16.size(), tint = ThemeLocals.current.textSecondary)
                }
                AppDropdownMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false },
                    focusable = true,
                    widthDp = 260,
                ) {
                    DropdownMenuItem(
                        leadingIcon = {
                            IconGlyph(icon = IconGlyphs.FileTextFill, size = 14.size())
                        },
                        text = {
                            Text(
                                text = "Steer",
                                modifier = Modifier.testTag("composer.queue.steer.$tag"),
                                fontSize = 12.size(),
                            )
                        },
                        enabled = isTerminating,
                        onClick = {
                            showMenu = false
                            onSteer()
                        },
                    )
                }
            }
        }
    }

    @Composable
    fun SurfaceContainer(
        modifier: Modifier,
        content: ComposableLambda,
    ) {
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.surface,
            shadowElevation = 10.dp,
            content = content,
        )
    }

    @Composable
    fun rememberHistoryStore(): NetworkConnectivityMonitor {
        val context = LocalContext.current.applicationContext
        return remember(context) {
            EntryPoints.get(context, AppComponent::class.java).HistoryStore() as NetworkConnectivityMonitor
        }
    }
}
