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
import app.model.MessageSource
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
    constructor(host: Any, flag: Boolean, extra: String, payload: Vb.c_2, caseIndex: Int) :
        this(host, payload, flag, extra, caseIndex)

    /**
     * caseIndex picks which screen fragment to emit. Each branch casts host, payload and extra to
     * the types it expects, so a mismatched pairing fails with a ClassCastException.
     */
    override fun invoke(composerArg: Any, changedArg: Any): Any {
        val caseIndex = this.caseIndex
        val modifierCompanion = a1.o_2.a
        val empty = O0.k_2.a
        val flag = this.flag
        when (caseIndex) {
            0 -> {
                val composer = composerArg as O0.p_2
                val intValue = (changedArg as Number).toInt()
                val activity = host as AuthLegalWebActivity
                // Bit 1 of the changed mask equal to 2 with skipping allowed means nothing this
                // branch reads has changed, so composition is skipped through Y().
                if (intValue and 3 != 2 || !composer.E()) {
                    val appearanceManager = activity.appearanceManager
                    val state = O0.b_2.o(appearanceManager.appearance, composer, 0)

                    // With flag set, the URL transform ignores the user agent, so it is remembered
                    // once without any key. Otherwise it is re-created whenever the user agent
                    // instance changes.
                    val convertFunction: (String) -> String = if (flag) {
                        composer.e0(-71150491)
                        composer.e0(-1941957283)
                        var remembered = composer.Q()
                        // A slot that still holds the empty marker means this is the first
                        // composition at this position, so the value is built and stored with p0.
                        if (remembered == empty) {
                            remembered = SwitchLambda2(3)
                            composer.p0(remembered)
                        }
                        composer.q(false)
                        composer.q(false)
                        remembered as (String) -> String
                    } else {
                        composer.e0(-71096675)
                        val userAgent = activity.alnevioUserAgent
                        composer.e0(-1941955547)
                        val changed = composer.i(userAgent)
                        var remembered = composer.Q()
                        // The remembered lambda is bound to this specific user agent; when i()
                        // reports a different instance, the old reference is replaced.
                        if (changed || remembered == empty) {
                            remembered = userAgent::decorate
                            composer.p0(remembered)
                        }
                        composer.q(false)
                        composer.q(false)
                        remembered as (String) -> String
                    }
                    val languageManager = activity.languageManager
                    // The legal page body is wrapped so that the activity's current language
                    // applies to all strings read inside it.
                    LocalizedStrings.applyLanguage(
                        languageManager,
                        W0.e_2.e(
                            2136981183,
                            composer,
                            ApiResult(
                                state,
                                payload as AuthLegalWebLink,
                                extra as String,
                                activity,
                                convertFunction,
                                flag,
                            ),
                        ),
                        composer,
                        56,
                    )
                } else {
                    composer.Y()
                }
                return Unit
            }

            1 -> {
                val composer = composerArg as O0.p_2
                val intValue = (changedArg as Number).toInt()
                if (intValue and 3 != 2 || !composer.E()) {
                    val arrangement = r0.i_2.i(12)
                    val alignment = a1.c_2.k
                    val schedule = host as QbotSchedule
                    val viewModel = payload as QbotScheduleViewModel
                    val scheduleText = extra as String
                    val boxMeasure = r0.k0_2.a(arrangement, alignment, composer, 54)
                    val hash = composer.P
                    val node = composer.m()
                    val modifier = a1.a_2.c(composer, modifierCompanion)
                    val nodeConstructor = z1.j.b
                    // Opens a layout node: a fresh one is created through l() while inserting,
                    // otherwise the existing one is reused with s0(). It must be balanced by
                    // q(true) at the end of the branch.
                    composer.i0()
                    if (composer.O) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, boxMeasure, z1.j.f)
                    O0.b_2.H(composer, node, z1.j.e)
                    val nodeUpdate = z1.j.g
                    // The composite hash is written again only when inserting or when the stored
                    // value differs, which avoids a node update on every recomposition.
                    if (composer.O || composer.Q() != hash) {
                        androidx.lifecycle.d0_2.v(hash, composer, hash, nodeUpdate)
                    }
                    O0.b_2.H(composer, modifier, z1.j.d)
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
                    composer.e0(-37810137)
                    // Both the view model and the schedule key the remembered action. If either
                    // changes, a new callback is built so it does not capture stale values.
                    val changedSchedule = composer.i(viewModel) or composer.g(schedule)
                    var remembered1 = composer.Q()
                    if (changedSchedule || remembered1 == empty) {
                        remembered1 = ScheduleAction(viewModel, 20, schedule)
                        composer.p0(remembered1)
                    }
                    composer.q(false)
                    val scheduleAction = remembered1 as () -> Unit
                    composer.e0(-37808814)
                    val changedScheduleText = composer.i(viewModel)
                    // The edit action also captures scheduleText, so a change in that text
                    // invalidates it as well.
                    val changedEdit =
                        changedScheduleText or
                            composer.g(schedule) or
                            composer.g(scheduleText)
                    var remembered2 = composer.Q()
                    if (changedEdit || remembered2 == empty) {
                        remembered2 = ActionTask(viewModel, schedule, scheduleText)
                        composer.p0(remembered2)
                    }
                    composer.q(false)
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
                    composer.e0(-37794133)
                    val changedToggle = composer.i(viewModel) or composer.g(schedule)
                    var remembered3 = composer.Q()
                    if (changedToggle || remembered3 == empty) {
                        remembered3 = MultiActionCallback(viewModel, 18, schedule)
                        composer.p0(remembered3)
                    }
                    composer.q(false)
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
                    composer.q(true)
                } else {
                    composer.Y()
                }
                return Unit
            }

            2 -> {
                val composer = composerArg as O0.p_2
                if ((changedArg as Number).toInt() and 3 != 2 || !composer.E()) {
                    val columnModifier = androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f)
                    val modes = host as List<ConversationMode>
                    val currentMode = payload as ConversationMode
                    val onSelect = extra as Function1<*, *>
                    val columnPolicy = r0.u_2.a(r0.i_2.c, a1.c_2.m, composer, 0)
                    val hash = composer.P
                    val node = composer.m()
                    val modifier = a1.a_2.c(composer, columnModifier)
                    val nodeConstructor = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, columnPolicy, z1.j.f)
                    O0.b_2.H(composer, node, z1.j.e)
                    val nodeUpdate = z1.j.g
                    if (composer.O || composer.Q() != hash) {
                        androidx.lifecycle.d0_2.v(hash, composer, hash, nodeUpdate)
                    }
                    O0.b_2.H(composer, modifier, z1.j.d)
                    // Group opened around the loop so the per-mode groups inside it have a stable
                    // parent; it is closed by the first q(false) after the loop.
                    composer.e0(1344473170)
                    for (mode in modes) {
                        val label = ByteImageComposable.modeLabel(mode, composer)

                        // CHAT and AGENT share the same icon; this when must stay exhaustive if
                        // modes are added.
                        val iconGlyph = when (mode) {
                            ConversationMode.CHAT, ConversationMode.AGENT -> IconGlyph.InfinityLine
                            ConversationMode.EXPERTS -> IconGlyph.ExpertLine
                        }

                        val flag2 = mode == currentMode
                        composer.e0(497488934)
                        // Each option's click handler is keyed on both onSelect and its own mode,
                        // so every row keeps its own lambda.
                        val changedOption = composer.g(onSelect) or composer.g(mode)
                        var remembered = composer.Q()
                        if (changedOption || remembered == empty) {
                            remembered = DeferredAction(onSelect, 3, mode)
                            composer.p0(remembered)
                        }
                        composer.q(false)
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
                    composer.q(false)
                    composer.q(true)
                } else {
                    composer.Y()
                }
                return Unit
            }

            3 -> {
                val composer = composerArg as O0.p_2
                val intValue = (changedArg as Number).toInt()
                val timelineItem = extra as TimelineItem
                val nUnit = payload as (Any?, Any?) -> Any?
                if (intValue and 3 != 2 || !composer.E()) {
                    val toolUse = host as ToolUse
                    composer.e0(-771942881)
                    // The open action is rebuilt when either the callback or the timeline item
                    // changes.
                    val changed = composer.g(nUnit) or composer.i(timelineItem)
                    var remembered = composer.Q()
                    if (changed || remembered == empty) {
                        remembered = OpenCardAction(nUnit, timelineItem, 3)
                        composer.p0(remembered)
                    }
                    composer.q(false)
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
                    composer.Y()
                }
                return Unit
            }

            4 -> {
                val composer = composerArg as O0.p_2
                val intValue = (changedArg as Number).toInt()
                val activity = host as MainActivity
                if (intValue and 3 != 2 || !composer.E()) {
                    val shellExtensions = activity.appShellExtensions
                    ColumnLists.render(shellExtensions, payload as W0.d_2, composer, 0)
                    // The update prompt below is rendered only when flag is set.
                    if (flag) {
                        val updateManager = activity.updateManager
                        val updateFatigueManager = activity.updateFatigueManager
                        val inFlight =
                            (activity.notificationPermissionGate.state as O0.j0_2).value == GateState.InFlight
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
                    composer.Y()
                }
                return Unit
            }

            5 -> {
                val composer = composerArg as O0.p_2
                val intValue = (changedArg as Number).toInt()
                val callback = payload as kotlin.jvm.functions.Function2<*, *, *>
                val text = extra as String
                val message = host as app.voice6.Message2
                if (intValue and 3 != 2 || !composer.E()) {
                    val canonical = message.canonicalMessage
                    // When flag is false, the full message is drawn with artifacts routed to the
                    // open callback. Otherwise, non-text parts and the markdown text are drawn
                    // separately.
                    if (!flag) {
                        composer.e0(-2009720965)
                        val conversationId = MessageSource.CLOUD
                        composer.e0(-480456838)
                        val changed = composer.g(canonical) or composer.g(text) or composer.g(callback)
                        var remembered = composer.Q()
                        if (changed || remembered == empty) {
                            remembered = ArtifactOpenCallback(canonical, text, callback)
                            composer.p0(remembered)
                        }
                        composer.q(false)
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
                        composer.q(false)
                    } else {
                        // This check always holds here, because this is the else of !flag; the
                        // markdown-only branch below is never reached.
                        if (flag) {
                            composer.e0(-2008692478)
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
                            composer.e0(-480431924)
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
                            composer.q(false)
                            // Blank text skips the markdown call, so a message with only
                            // attachments shows no empty text block.
                            if (!message.text.isBlank()) {
                                MarkdownUtils.renderMarkdown(message.text, false, null, composer, 48, 4)
                            }
                            composer.q(false)
                        } else {
                            composer.e0(-2008189193)
                            MarkdownUtils.renderMarkdown(message.text, false, null, composer, 0, 6)
                            composer.q(false)
                        }
                    }
                } else {
                    composer.Y()
                }
                return Unit
            }

            else -> {
                val composer = composerArg as O0.p_2
                // Draws the host content first, then, when flag is set, a divider followed by the
                // benefits row.
                if ((changedArg as Number).toInt() and 3 != 2 || !composer.E()) {
                    (host as W0.d_2).invoke(composer, 0)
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
                    composer.Y()
                }
                return Unit
            }
        }
    }
}
