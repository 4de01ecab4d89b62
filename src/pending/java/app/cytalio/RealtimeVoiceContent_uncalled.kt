// Kinds of RealtimeVoiceContent (app/cytalio/RealtimeVoiceContent.kt) over composables and holders that stand in no
// file: the item renderers and sheet body under their composition locals (0-2: LocalQbotStore, LocalQbotActions,
// LocalItemClick, QbotRenderer, QbotMessage, QbotSheetBody), the paged list (3: app.paging's PagedList,
// PagedListState), the pending realtime voice interaction (5: PendingInteraction, RealtimeVoiceController, the
// approval states) and the voice settings sheet (the default: VoiceSettingsDrawerState's voice ids,
// SettingsToggleRow). Moved here line for line, out of the build; kind 4 stays.
package app.cytalio

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ApprovalCard
import app.chat.ArtifactTextPanel
import app.chat.AskUserCard
import app.chat.SiteTopBar
import app.diagnostics.localizedString
import app.message.QbotMessage
import app.model.Approval
import app.model.ApprovalIdle
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.ApprovalSubmitting
import app.model.AskUserPrompt
import app.model.Question
import app.model.PermissionDecision.CancelDecision
import app.model.CustomOutcome
import app.model.PermissionDecision
import app.model.PermissionDecision.ProceedOnceDecision
import app.model.QuestionOption
import app.model.QuestionType
import app.model.RequestStatusIdle
import app.model.Sending
import app.paging.ListLoadingPlaceholder
import app.paging.PagedList
import app.render.QbotRenderer
import app.ui.ActionRunner
import app.ui.SettingsTheme
import app.ui.ThemeLocals
import app.voice.InteractionSnapshot
import app.voice4.InteractionState
import app.voice4.PendingInteraction
import app.voice.PendingInteractionMaxHeight
import app.voice.RealtimeVoiceController
import app.voice.RealtimeVoiceNotice
import app.voice.SettingsToggleRow
import app.voice4.VoicePicker
import app.voice4.VoiceSettingsDrawerState
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * Uses the same five-slot, integer-kind layout as RealtimeVoiceContent, with kinds 0 to 3, 5 and a
 * default branch. Each branch casts the slots and the invoke argument to its own types, so a
 * caller must fill the slots in exactly the order that branch reads, or composition fails with
 * ClassCastException.
 */
private class RealtimeVoiceContentPiece(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?, val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(arg: Any?) {
        when (kind) {
            // Item renderer. Here the first slot holds a CacheRepository whose store is provided,
            // while kind 2 expects the store itself in that slot.
            0 -> {
                val item = arg as QbotItem
                // LocalItemClick is provided as null, so content rendered below this point sees no
                // item click handler from an enclosing provider.
                CompositionLocalProvider(
                    LocalQbotStore provides (first as CacheRepository).store,
                    LocalQbotActions provides (second as QbotActions),
                    LocalArtifactPanel provides (third as ArtifactTextPanel),
                    LocalItemClick provides null
                ) {
                    // The view model and anchor come from the fourth and fifth slots and are
                    // passed straight to the renderer.
                    QbotRenderer(item, fourth as QbotViewModel, fifth as QbotExchangeAnchor)
                }
            }

            // Message row. The slots follow the RealtimeVoiceContent secondary constructor:
            // session, retry callback, action callback, view model, anchor.
            1 -> {
                val item = arg as QbotItem
                val viewModel = fourth as QbotViewModel
                val style = LocalMessageStyle.current
                // A row counts as the own side when the role is exactly "user" or when
                // isExchangeReceived returns true for the item. Any other role string, such as
                // "User", falls to the other side unless that check passes.
                val isOwnSide = item.role == "user" || isExchangeReceived(item)
                val actionHandler = LocalItemActionHandler.current
                // Remembered on the item, handler and view model, so the open callback keeps its
                // identity while those stay the same. The handler used is the one read from the
                // composition on the line above.
                val onOpen = remember(item, actionHandler, viewModel) {
                    { actionHandler.open(item, viewModel) }
                }
                // Provides the open callback, the item and the session to everything QbotMessage
                // composes, overriding any outer values for the same locals.
                CompositionLocalProvider(
                    LocalItemClick provides onOpen,
                    LocalQbotItem provides item,
                    LocalQbotSession provides (first as QbotSession)
                ) {
                    // Argument order matters: the retry callback from the second slot comes before
                    // the style, and the action callback from the third slot follows the view
                    // model.
                    QbotMessage(
                        isOwnSide,
                        item,
                        second as () -> Unit,
                        style,
                        viewModel,
                        third as (Any?) -> Unit,
                        fifth as QbotExchangeAnchor
                    )
                }
            }

            // The ColumnScope argument is the receiver for QbotSheetBody, so the body lays out as
            // children of the caller's column.
            2 -> {
                // Bottom sheet content
                val scope = arg as ColumnScope
                // Unlike kind 0, the first slot already holds a QbotStore, which is provided
                // without unwrapping.
                CompositionLocalProvider(
                    LocalQbotStore provides (first as QbotStore),
                    LocalQbotActions provides (second as QbotActions)
                ) {
                    scope.QbotSheetBody(third as QbotSheetState, fourth as QbotViewModel, fifth as QbotSheetCallbacks)
                }
            }

            // The BoxScope argument is only cast, and the content is laid out in its own
            // full-width Box that centres its child.
            3 -> {
                // Pull-to-refresh content
                arg as BoxScope
                val listState = first as PagedListState
                val onItemClick = second as (Any?) -> Unit
                val controller = third as PagedListController
                val lazyListState = fourth as LazyListState
                val itemActions = fifth as ListItemActions
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // The placeholder shows only before the first load when there is no error.
                    // Loaded false with error null gives the placeholder. Loaded false with an
                    // error, or loaded true, hands over to PagedList.
                    if (!listState.loaded && listState.error == null) {
                        ListLoadingPlaceholder()
                    } else {
                        // The controller's loadMore, manualMore and first are passed as bound
                        // method references, so PagedList calls them on this controller instance.
                        // Its footer value is read at this composition.
                        PagedList(
                            listState,
                            onItemClick,
                            controller::loadMore,
                            controller::manualMore,
                            controller::first,
                            lazyListState,
                            itemActions,
                            controller.footer
                        )
                    }
                }
            }

            // Pending interaction panel. Needs-input kinds become an AskUserCard and every other
            // kind becomes an ApprovalCard, and each resolution calls the controller before
            // onResolved.
            5 -> {
                // Pending realtime voice interaction
                arg as AnimatedVisibilityScope
                val onResolved = first as () -> Unit
                // Reading value during composition subscribes this content to the state, so it
                // recomposes when the pending interaction changes. A null value renders nothing.
                val pending = (second as State<PendingInteraction?>).value
                if (pending != null) {
                    val options = pending.options
                    val interactionKind = pending.kind
                    val controller = third as RealtimeVoiceController
                    val staleState = fourth as State<InteractionSnapshot?>
                    val submittingState = fifth as State<Boolean>
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A null or blank title is dropped, so no title text is emitted. A long
                        // title is cut to two lines with an ellipsis.
                        val taskTitle = pending.title?.takeUnless { it.isBlank() }
                        if (taskTitle != null) {
                            Text(
                                text = taskTitle,
                                modifier = Modifier
                                    .padding(horizontal = 4.dp)
                                    .testTag("realtimeVoice.pendingInteraction.taskTitle"),
                                color = ThemeLocals.colors().textTertiary,
                                fontSize = 12.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                        }
                        // Only the presence of a snapshot matters: any non-null value yields the
                        // same fixed notice key, and null shows no notice.
                        val staleNoticeKey = staleState.value?.let { "realtime_voice.pending_interaction.stale" }
                        if (staleNoticeKey != null) {
                            RealtimeVoiceNotice(staleNoticeKey, null)
                        }
                        if (interactionKind == InteractionState.NEEDS_INPUT) {
                            // No options means a free-text question, and one or more means a
                            // choice question. For example, options ["A", "B"] give two
                            // QuestionOption entries whose second field is empty.
                            val questionType = if (options.isEmpty()) QuestionType.TEXT else QuestionType.CHOICE
                            val choices = options.map { QuestionOption(it, "") }
                            // The pending id fills both prompt ids and the single question's id,
                            // and pending.prompt is used both as the prompt and as the question
                            // text.
                            val prompt = AskUserPrompt(
                                pending.id,
                                pending.id,
                                pending.prompt,
                                listOf(Question(pending.id, "", pending.prompt, questionType, choices, false, null))
                            )
                            // Submit and cancel each call the controller first, then onResolved.
                            // The card shows Sending while submittingState is true and idle
                            // otherwise, and its height is capped at PendingInteractionMaxHeight.
                            AskUserCard(
                                prompt = prompt,
                                status = if (submittingState.value) Sending else RequestStatusIdle,
                                onSubmit = { answers, note ->
                                    controller.submitInput(answers, note)
                                    onResolved()
                                },
                                onCancel = {
                                    controller.dismissPending()
                                    onResolved()
                                },
                                modifier = Modifier.heightIn(max = PendingInteractionMaxHeight)
                            )
                        } else {
                            // Options are trimmed and blank ones dropped, then each becomes an
                            // outcome that uses the same text in both fields. For example, [" Yes
                            // ", "", "No"] yields the outcomes Yes and No.
                            val customOutcomes = options
                                .map { it.trim() }
                                .filter { it.isNotEmpty() }
                                .map { CustomOutcome(it, it, true, emptyList()) }
                            // Only PLAN_REVIEW maps to its own approval kind, and every other
                            // non-input state is shown as GENERIC.
                            val approvalKind =
                                if (interactionKind == InteractionState.PLAN_REVIEW) ApprovalKind.PLAN_REVIEW else ApprovalKind.GENERIC
                            // When no option survives trimming, for example with ["", "  "], the
                            // decisions fall back to ProceedOnceDecision and CancelDecision.
                            val approval = Approval(
                                pending.id,
                                pending.id,
                                pending.prompt,
                                null,
                                ApprovalStatus.PENDING,
                                approvalKind,
                                decisions = if (customOutcomes.isEmpty()) listOf(ProceedOnceDecision, CancelDecision) else customOutcomes
                            )
                            // While submitting, the card state carries the first listed decision,
                            // or ProceedOnceDecision if the list is empty.
                            val submittedDecision: PermissionDecision =
                                approval.decisions.firstOrNull() ?: ProceedOnceDecision
                            val approvalState =
                                if (submittingState.value) ApprovalSubmitting(submittedDecision) else ApprovalIdle
                            // A decision calls resolveApproval with the approval id, decision and
                            // note, then onResolved. The card is capped at the same maximum height
                            // as the input card.
                            ApprovalCard(
                                approval,
                                approvalState,
                                onDecision = { approvalId, decision, note ->
                                    controller.resolveApproval(approvalId, decision, note)
                                    onResolved()
                                },
                                modifier = Modifier.heightIn(max = PendingInteractionMaxHeight)
                            )
                        }
                    }
                }
            }

            else -> {
                // Realtime voice settings sheet
                arg as ColumnScope
                // Settings sheet. The voice list is passed unchecked as List<*>, and the selected
                // and preview ids come from the drawer state.
                val voices = first as List<*>
                val settings = second as VoiceSettingsDrawerState
                val onVoiceSelected = third as (Any?) -> Unit
                val onBackgroundChange = fourth as (Boolean) -> Unit
                val onVoiceprintToggle = fifth as () -> Unit
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(top = 20.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    VoicePicker(voices, settings.selectedVoiceId, settings.previewVoiceId, onVoiceSelected)
                    // The two toggle rows sit on one card. The column is clipped to the settings
                    // corner radius before its background is drawn, so the background follows the
                    // rounded shape.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(SettingsTheme.cornerRadius))
                            .background(SettingsTheme.cardColor(), RectangleShape)
                    ) {
                        // The callback sends the new value, which is the negation of the current
                        // one: backgroundEnabled true calls onBackgroundChange(false).
                        SettingsToggleRow(
                            "realtimeVoice.settings.backgroundRow",
                            "realtimeVoice.settings.backgroundToggle",
                            localizedString("realtime_voice.settings.background.title"),
                            localizedString("realtime_voice.settings.background.description"),
                            settings.backgroundEnabled,
                            { onBackgroundChange(!settings.backgroundEnabled) }
                        )
                        // A 0.5 dp divider, inset 16 dp from the start edge, separates the two
                        // rows.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp)
                                .height(0.5.dp)
                                .background(SettingsTheme.dividerColor(), RectangleShape)
                        )
                        // This callback takes no value, so the caller must flip voiceprintEnabled
                        // itself.
                        SettingsToggleRow(
                            "realtimeVoice.settings.voiceprintRow",
                            "realtimeVoice.settings.voiceprintToggle",
                            localizedString("realtime_voice.settings.voiceprint.title"),
                            localizedString("realtime_voice.settings.voiceprint.description"),
                            settings.voiceprintEnabled,
                            onVoiceprintToggle
                        )
                    }
                    // The footnote sits below the card, in the secondary text colour at 12 sp.
                    Text(
                        text = localizedString("realtime_voice.settings.local_only"),
                        color = ThemeLocals.colors().textSecondary,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
