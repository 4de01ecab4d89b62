// Cases of the screen contents R8 merged into ComposeContentLambda (app/auth2/ComposeContentLambda.kt) that no file
// constructs (qbot schedule rows, conversation modes, tool-use cards, the main activity's shell, message actions, the
// settings benefits row); moved here line for line, out of the build (listed in repeats.txt). Case 0, the legal web page
// that AuthLegalWebActivity composes, stays in ComposeContentLambda.kt as a composable.
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.auth2

import app.auth3.GateState
import app.auth3.SettingsToggle
import app.chat.ArtifactRenderer
import app.chat.ByteImageComposable
import app.chat.DeferredAction
import app.chat.MarkdownUtils
import app.chat.MessageArtifacts
import app.chat.OpenCardAction
import app.chat.showToolUseCard
import app.ui3.SwitchLambda2
import app.ui.IconGlyph
import app.ui.LayoutMode2
import app.diagnostics.LocalizedStrings
import app.model.ConversationMode
import app.model.MessagePart
import app.model.ArtifactAccessMode as MessageSource
import app.model.TextPart
import app.model.TimelineItem
import app.model.ToolUse
import app.prompt.ChatInputField
import app.cytalio.ActionTask
import app.cytalio.ColumnLists
import app.cytalio.QbotScheduleViewModel
import app.cytalio.ScheduleAction
import app.settings.SettingsDivider3
import app.settings.benefitsRow
import app.update.AppUpdateChecker
import app.update.UpdateFatigueManager
import app.voice4.ArtifactOpenCallback
import app.widgets.BackgroundDrawer
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.features.authentication.AuthLegalWebActivity
import com.alnevio.mobile.features.qbot.QbotSchedule
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * 按 [caseIndex] 分派的各界面组合内容。
 */
class ComposeContentLambda(
    val host: Any,
    val payload: Any,
    val flag: Boolean,
    val extra: Any?,
    val caseIndex: Int,
) : Function2<Any, Any, Any> {

    constructor(host: Any, flag: Boolean, payload: Any, extra: Any?, caseIndex: Int) :
        this(host, payload, flag, extra, caseIndex)

    /**
     * This overload exists so a String extra and a typed payload can be passed in a different
     * argument order; it reaches the same state.
     */
    constructor(host: Any, flag: Boolean, extra: String, payload: Function<Any?>, caseIndex: Int) :
        this(host, payload, flag, extra, caseIndex)

    /**
     * caseIndex picks which screen fragment to emit. Each branch casts host, payload and extra to
     * the types it expects, so a mismatched pairing fails with a ClassCastException.
     */
    override fun invoke(composerArg: Any, changedArg: Any): Any {
        val caseIndex = this.caseIndex
        val modifierCompanion = Modifier
        val empty = Composer.Empty
        val flag = this.flag
        when (caseIndex) {
            1 -> {
                val composer = composerArg as Composer
                val intValue = (changedArg as Number).toInt()
                if (intValue and 3 != 2 || !composer.skipping) {
                    val arrangement = Arrangement.spacedBy((12).dp)
                    val alignment = Alignment.CenterVertically
                    val schedule = host as QbotSchedule
                    val viewModel = payload as QbotScheduleViewModel
                    val scheduleText = extra as String
                    val boxMeasure = rowMeasurePolicy(arrangement, alignment, composer, 54)
                    val hash = composer.compoundKeyHash
                    val node = composer.currentCompositionLocalMap
                    val modifier = composer.materializeModifier(modifierCompanion)
                    val nodeConstructor = ComposeUiNode.Constructor
                    // Opens a layout node: a fresh one is created through l() while inserting,
                    // otherwise the existing one is reused with s0(). It must be balanced by
                    // q(true) at the end of the branch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(boxMeasure, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(node, ComposeUiNode.SetResolvedCompositionLocals)
                    val nodeUpdate = ComposeUiNode.SetCompositeKeyHash
                    // The composite hash is written again only when inserting or when the stored
                    // value differs, which avoids a node update on every recomposition.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        androidx.lifecycle.d0_2.v(hash, composer, hash, nodeUpdate)
                    }
                    Updater<Nothing>(composer).set(modifier, ComposeUiNode.SetModifier)
                    // The test tags below embed the schedule id, so each row stays distinct; id 7
                    // gives "qbot.schedules.edit.7".
                    val scheduleId = schedule.id
                    val scheduleStatus = schedule.status
                    val moreTag = "qbot.schedules.more." + scheduleId
                    val editTag = "qbot.schedules.edit." + scheduleId
                    // Row actions are disabled while flag is set or while the view model is not
                    // ready.
                    val enabled = !flag && viewModel.isReady()
                    val deleteTag = "qbot.schedules.delete." + scheduleId
                    composer.startReplaceGroup(-37810137)
                    // Both the view model and the schedule key the remembered action. If either
                    // changes, a new callback is built so it does not capture stale values.
                    val changedSchedule = composer.changedInstance(viewModel) or composer.changed(schedule)
                    var remembered1 = composer.rememberedValue()
                    if (changedSchedule || remembered1 == empty) {
                        remembered1 = ScheduleAction(viewModel, 20, schedule)
                        composer.updateRememberedValue(remembered1)
                    }
                    composer.endReplaceGroup()
                    val scheduleAction = remembered1 as () -> Unit
                    composer.startReplaceGroup(-37808814)
                    val changedScheduleText = composer.changedInstance(viewModel)
                    // The edit action also captures scheduleText, so a change in that text
                    // invalidates it as well.
                    val changedEdit =
                        changedScheduleText or
                            composer.changed(schedule) or
                            composer.changed(scheduleText)
                    var remembered2 = composer.rememberedValue()
                    if (changedEdit || remembered2 == empty) {
                        remembered2 = ActionTask(viewModel, schedule, scheduleText)
                        composer.updateRememberedValue(remembered2)
                    }
                    composer.endReplaceGroup()
                    BackgroundDrawer.render(
                        moreTag,
                        editTag,
                        enabled,
                        true,
                        deleteTag,
                        scheduleAction,
                        false,
                        remembered2 as () -> Unit,
                        composer,
                        3072,
                        64,
                    )
                    val isActive = scheduleStatus == "active"
                    // The toggle appears only for "active" or "paused" schedules. Any other status
                    // hides it, even when the view model is ready.
                    val toggleShow = !flag && viewModel.isReady() && scheduleStatus in listOf("active", "paused")
                    val layoutMode = LayoutMode2.Compact
                    val toggleLabel = LocalizedStrings.getLocalizedString(2131887574, arrayOf<Any>(), composer)
                    val toggleModifier =
                        androidx.compose.ui.platform.a_2.a(modifierCompanion, "qbot.schedules.toggle.$scheduleId")
                    composer.startReplaceGroup(-37794133)
                    val changedToggle = composer.changedInstance(viewModel) or composer.changed(schedule)
                    var remembered3 = composer.rememberedValue()
                    if (changedToggle || remembered3 == empty) {
                        remembered3 = MultiActionCallback(viewModel, 18, schedule)
                        composer.updateRememberedValue(remembered3)
                    }
                    composer.endReplaceGroup()
                    SettingsToggle(
                        isActive,
                        remembered3 as Function1<*, *>,
                        toggleModifier,
                        toggleShow,
                        toggleLabel,
                        false,
                        layoutMode,
                        null,
                        composer,
                        1572864,
                        160,
                    )
                    // Closes the node opened by i0() above.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val composer = composerArg as Composer
                if ((changedArg as Number).toInt() and 3 != 2 || !composer.skipping) {
                    val columnModifier = androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f)
                    val modes = host as List<ConversationMode>
                    val currentMode = payload as ConversationMode
                    val onSelect = extra as Function1<*, *>
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val hash = composer.compoundKeyHash
                    val node = composer.currentCompositionLocalMap
                    val modifier = composer.materializeModifier(columnModifier)
                    val nodeConstructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(node, ComposeUiNode.SetResolvedCompositionLocals)
                    val nodeUpdate = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        androidx.lifecycle.d0_2.v(hash, composer, hash, nodeUpdate)
                    }
                    Updater<Nothing>(composer).set(modifier, ComposeUiNode.SetModifier)
                    // Group opened around the loop so the per-mode groups inside it have a stable
                    // parent; it is closed by the first q(false) after the loop.
                    composer.startReplaceGroup(1344473170)
                    for (mode in modes) {
                        val label = ByteImageComposable.modeLabel(mode, composer)

                        // CHAT and AGENT share the same icon; this when must stay exhaustive if
                        // modes are added.
                        val iconGlyph = when (mode) {
                            ConversationMode.CHAT, ConversationMode.AGENT -> IconGlyph.InfinityLine
                            ConversationMode.EXPERTS -> IconGlyph.ExpertLine
                        }

                        val flag2 = mode == currentMode
                        composer.startReplaceGroup(497488934)
                        // Each option's click handler is keyed on both onSelect and its own mode,
                        // so every row keeps its own lambda.
                        val changedOption = composer.changed(onSelect) or composer.changed(mode)
                        var remembered = composer.rememberedValue()
                        if (changedOption || remembered == empty) {
                            remembered = DeferredAction(onSelect, 3, mode)
                            composer.updateRememberedValue(remembered)
                        }
                        composer.endReplaceGroup()
                        val option = remembered as () -> Unit
                        ByteImageComposable.modeOption(
                            label,
                            null,
                            iconGlyph,
                            flag2,
                            flag,
                            option,
                            "composer.modeOption.${mode.value}",
                            0L,
                            composer,
                            48,
                            128,
                        )
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                val composer = composerArg as Composer
                val intValue = (changedArg as Number).toInt()
                val timelineItem = extra as TimelineItem
                val nUnit = payload as (Any?, Any?) -> Any?
                if (intValue and 3 != 2 || !composer.skipping) {
                    val toolUse = host as ToolUse
                    composer.startReplaceGroup(-771942881)
                    // The open action is rebuilt when either the callback or the timeline item
                    // changes.
                    val changed = composer.changed(nUnit) or composer.changedInstance(timelineItem)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered == empty) {
                        remembered = OpenCardAction(nUnit, timelineItem, 3)
                        composer.updateRememberedValue(remembered)
                    }
                    composer.endReplaceGroup()
                    val openAction = remembered as () -> Unit
                    val modifier = androidx.compose.ui.platform.a_2.a(modifierCompanion, "conversation.vmContent")
                    showToolUseCard(
                        toolUse,
                        flag,
                        openAction,
                        modifier,
                        null,
                        composer,
                        3072,
                        16,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            4 -> {
                val composer = composerArg as Composer
                val intValue = (changedArg as Number).toInt()
                val activity = host as MainActivity
                if (intValue and 3 != 2 || !composer.skipping) {
                    val shellExtensions = activity.appShellExtensions
                    ColumnLists.render(shellExtensions, payload as ComposableLambdaImpl, composer, 0)
                    // The update prompt below is rendered only when flag is set.
                    if (flag) {
                        val updateManager = activity.updateManager
                        val updateFatigueManager = activity.updateFatigueManager
                        val inFlight =
                            (activity.notificationPermissionGate.state as MutableState<Any?>).value == GateState.InFlight
                        val text = extra as String
                        val retryDelays = AppUpdateChecker.RETRY_DELAYS_MS
                        val dismissKey = UpdateFatigueManager.DISMISS_TIMESTAMP_KEY
                        ChatInputField.render(
                            updateManager,
                            updateFatigueManager,
                            0,
                            null,
                            inFlight,
                            text,
                            composer,
                            72,
                            12,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            5 -> {
                val composer = composerArg as Composer
                val intValue = (changedArg as Number).toInt()
                val callback = payload as kotlin.jvm.functions.Function2<*, *, *>
                val text = extra as String
                val message = host as app.voice6.Message2
                if (intValue and 3 != 2 || !composer.skipping) {
                    val canonical = message.canonicalMessage
                    // When flag is false, the full message is drawn with artifacts routed to the
                    // open callback. Otherwise, non-text parts and the markdown text are drawn
                    // separately.
                    if (!flag) {
                        composer.startReplaceGroup(-2009720965)
                        val conversationId = MessageSource.CLOUD
                        composer.startReplaceGroup(-480456838)
                        val changed = composer.changed(canonical) or composer.changed(text) or composer.changed(callback)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered == empty) {
                            remembered = ArtifactOpenCallback(canonical, text, callback)
                            composer.updateRememberedValue(remembered)
                        }
                        composer.endReplaceGroup()
                        val openArtifact = remembered as Function1<*, *>
                        val artifacts = MessageArtifacts(
                            text,
                            null,
                            null,
                            openArtifact,
                            null,
                            null,
                            118,
                        )
                        ArtifactRenderer.renderMessage(
                            canonical,
                            conversationId,
                            null,
                            false,
                            null,
                            null,
                            null,
                            artifacts,
                            null,
                            null,
                            false,
                            null,
                            composer,
                            48,
                            0,
                            3964,
                        )
                        composer.endReplaceGroup()
                    } else {
                        // This check always holds here, because this is the else of !flag; the
                        // markdown-only branch below is never reached.
                        if (flag) {
                            composer.startReplaceGroup(-2008692478)
                            val parts = canonical.content
                            // Text parts are dropped so the text is drawn once, as markdown,
                            // below. An empty result becomes null and skips the renderer. For
                            // parts [text, image] only [image] is kept.
                            var filtered: ArrayList<MessagePart>? = null
                            if (parts != null) {
                                filtered = ArrayList()
                                for (part in parts) {
                                    if (part !is TextPart) {
                                        filtered.add(part)
                                    }
                                }
                                if (filtered.isEmpty()) {
                                    filtered = null
                                }
                            }
                            composer.startReplaceGroup(-480431924)
                            if (filtered != null) {
                                ArtifactRenderer.renderMessage(
                                    canonical.copy(
                                        null,
                                        null,
                                        filtered,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        false,
                                        2147450871,
                                    ),
                                    null,
                                    null,
                                    false,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    false,
                                    null,
                                    composer,
                                    0,
                                    0,
                                    4094,
                                )
                            }
                            composer.endReplaceGroup()
                            // Blank text skips the markdown call, so a message with only
                            // attachments shows no empty text block.
                            if (!message.text.isBlank()) {
                                MarkdownUtils.renderMarkdown(message.text, false, null, composer, 48, 4)
                            }
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-2008189193)
                            MarkdownUtils.renderMarkdown(message.text, false, null, composer, 0, 6)
                            composer.endReplaceGroup()
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val composer = composerArg as Composer
                // Draws the host content first, then, when flag is set, a divider followed by the
                // benefits row.
                if ((changedArg as Number).toInt() and 3 != 2 || !composer.skipping) {
                    (host as ComposableLambdaImpl).invoke(composer, 0)
                    if (flag) {
                        SettingsDivider3(0, composer)
                        benefitsRow(
                            extra as String,
                            payload as () -> Unit,
                            composer,
                            0,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
