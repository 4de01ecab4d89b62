// Kinds of ScreenContentLambda that wait on classes or members no built file holds (the built class keeps kinds 6, 23
// and the default), and the SizeProvider constructor of kind 20. Out of the build; moved verbatim.
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.automation.AutomationUiState
import app.chat.ActivityPanelRenderer
import app.sellerel.AgentUiUtils
import app.chat.ApprovalStatus
import app.chat.BannerCaption
import app.chat.ByteImageComposable
import app.chat.ChatPanels
import app.chat.ChatViewModel
import app.chat.EntryUiKt
import app.chat.FootnoteInlineSlot
import app.chat.GitHubActions
import app.chat.MarkdownLongTableLayout
import app.chat.MarkdownSegmentation
import app.chat.MarkdownTableGroup
import app.chat.MarkdownUtils
import app.chat.ModelPromotionBannerState
import app.chat.QuestionCard
import app.chat.QuoteText
import app.chat.SizeProvider
import app.chat.SpacedSegment
import app.chat.StateHolder
import app.chat.TextItemSegment
import app.chat.ToolRowsKt
import app.diagnostics.ResultHolder
import app.compose.ComposableLambdas
import app.container.ContentContainer
import app.ui.screens.SvgImage
import app.layout.ContentScope
import app.model.EnvironmentType
import app.model.Todo
import app.model.VmQuestion
import app.navigation.NavScope
import app.cytalio.QbotExchangeControls
import app.cytalio.QbotItemBinder
import app.cytalio.ValueLambda
import app.screens.ScreenRouter
import app.session.SessionState
import app.chat.SheetContent
import app.voice5.Countdown
import com.alnevio.mobile.domain.entities.RemoteDevice
import com.alnevio.mobile.domain.entities.RemoteDeviceDirectory
import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotItem

    /**
     * A SizeProvider always selects branch 20.
     */
    constructor(segment: SizeProvider) : this(20, segment)

            0 -> {
                // The low two bits of the changed mask equal 2 when no parameter changed; together
                // with skipping, the whole group can then be skipped.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (captured as Function3<Any?, Any?, Any?, Any?>).invoke(ContentScope.instance, composer, 0)
                }
                Unit
            }
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ScreenRouter.render(captured as NavScope, null, composer, 0)
                }
                Unit
            }
            2 -> {
                // Three replace groups are opened here and closed together below; their keys and
                // nesting must stay identical between compositions.
                composer.startReplaceGroup(2127282748)
                val vm = captured as ChatViewModel
                composer.startReplaceGroup(535932226)
                val devices = collectAsState(vm.devices, composer, 0)
                val deviceType = collectAsState(vm.desktopEnvironmentTypeFromResolution, composer, 0)
                val requestResult = collectAsState(vm.pendingResult, composer, 0)
                val isDesktop = vm.includeLegacy
                val directory = devices.value as RemoteDeviceDirectory?
                val environmentType = deviceType.value as EnvironmentType?
                val result = requestResult.value as ResultHolder
                composer.startReplaceGroup(2107058290)
                // All four inputs are checked with a non-short-circuiting or, so every changed
                // call runs and each slot stays in step with the composer's slot table.
                val inputsChanged = composer.changed(directory) or composer.changed(environmentType) or
                    composer.changed(result) or composer.changed(isDesktop)
                var remembered = composer.rememberedValue()
                // The completed count is recomputed only when one of the inputs changed or nothing
                // was remembered yet.
                if (inputsChanged || remembered === Composer.Empty) {
                    val currentDirectory = devices.value as RemoteDeviceDirectory?
                    var currentType = deviceType.value as EnvironmentType?
                    if (currentType == null || !currentType.isValid()) {
                        currentType = null
                    }
                    val pending = (requestResult.value as ResultHolder).getResult() as List<*>
                    // With no device directory yet the count is null, which lets callers show
                    // nothing instead of zero.
                    val completedCount: Int? = if (currentDirectory != null) {
                        val visibleDevices = currentDirectory.devices.filter { (it as RemoteDevice).isVisibleFor(currentType) }
                        AgentUiUtils.toTodoPlan(visibleDevices, pending, isDesktop).countCompleted()
                    } else {
                        null
                    }
                    composer.updateRememberedValue(completedCount)
                    remembered = completedCount
                }
                val count = remembered as Int?
                composer.endReplaceGroup()
                composer.endReplaceGroup()
                composer.endReplaceGroup()
                // Unlike the other branches this one returns a value, the remembered completed
                // count or null, instead of Unit.
                count
            }
            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ChatPanels.sessionSection(0, composer, captured as SessionState)
                }
                Unit
            }
            4 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val iconSize = 24.sp
                    val page = captured as QbotBotListPage?
                    val tint = if (page != null && page.hasReachedMaxBots()) {
                        // Each tint path has its own replace group key so switching between them
                        // replaces rather than reuses the slots.
                        composer.startReplaceGroup(-1215311602)
                        val foreground = LayoutHost.colors(composer).foreground
                        composer.endReplaceGroup()
                        foreground
                    } else {
                        composer.startReplaceGroup(-1215310652)
                        val muted = LayoutHost.colors(composer).muted
                        composer.endReplaceGroup()
                        muted
                    }
                    ModelResolver.drawIcon("add-line", null, iconSize, tint, composer, 390, 2)
                }
                Unit
            }
            5 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(
                        (captured as QbotExchangeControls).closeLabel, null, Modifier.size(24.dp),
                        LayoutHost.colors(composer).muted, composer, 432,
                    )
                }
                Unit
            }
            7 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(
                        QbotItemBinder.displayName(captured as QbotItem), null, LayoutHost.colors(composer).muted, 15.sp,
                        null, null, null, 0L, null, null, 20.sp, 0, false, 0, 0, null, null, composer, 3072, 6, 130034,
                    )
                }
                Unit
            }
            8 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The sheet content is wrapped in a remembered lambda with a fixed key so the
                    // same instance is reused across recompositions.
                    ContentContainer.show(
                        androidx.compose.foundation.layout.d_2.p(Modifier, 250f),
                        ComposableLambdas.remember(489526380, composer, ContentLambda(8, captured as SheetContent)),
                        composer, 54, 0,
                    )
                }
                Unit
            }
            9 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val source = (captured as GitHubActions).source
                    // Without a source nothing is drawn, leaving an empty slot.
                    source?.let {
                        ByteImageComposable.header(48, composer, it, true)
                    }
                }
                Unit
            }
            10 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val bannerState = captured as ModelPromotionBannerState?
                    bannerState?.let {
                        ByteImageComposable.promotionBanner(it, composer, 0)
                    }
                }
                Unit
            }
            11 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val content = (captured as QuoteText).text
                    val padding = Modifier.padding(12.dp, 10.dp, 12.dp, 10.dp)
                    MarkdownUtils.renderMarkdown(content, padding, true, null, null, null, null, composer, 432, 120)
                }
                Unit
            }
            12 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val slot = captured as FootnoteInlineSlot
                    MarkdownUtils.renderFootnote(slot.label, slot.body, composer, 0)
                }
                Unit
            }
            13 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ChatPanels.panelFrame(
                        ComposableLambdas.remember(-729170063, composer, ActivityPanelRenderer(captured as Todo, 1)),
                        composer, 6,
                    )
                }
                Unit
            }
            14 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    EntryUiKt.entry(captured as StateHolder, composer, 0)
                }
                Unit
            }
            15 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    MarkdownUtils.renderTable(0, composer, (captured as MarkdownLongTableLayout).table)
                }
                Unit
            }
            16 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    MarkdownUtils.renderTable(0, composer, (captured as MarkdownTableGroup).render())
                }
                Unit
            }
            17 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The caption is limited to two lines.
                    Text(
                        (captured as BannerCaption).text, null, 0L, 15.sp, null, null, null, 0L, null, null, 0L, 2, false,
                        2, 0, null, null, composer, 3072, 3120, 120822,
                    )
                }
                Unit
            }
            18 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Questions are stacked with 24 dp between them, options and answers with 4
                    // dp, and the parts of one question with 8 dp.
                    val questionSpacing = Arrangement.spacedBy(24.dp)
                    val questions = captured as List<VmQuestion>
                    val listPolicy = columnMeasurePolicy(questionSpacing, Alignment.Start, composer, 6)
                    val listKeyHash = composer.compoundKeyHash
                    val listLocals = composer.currentCompositionLocalMap
                    val listModifier = composer.materializeModifier(Modifier)
                    // Column node holding one entry per question.
                    composer.startReusableNode()
                    // A new layout node is created only while inserting; on recomposition the
                    // existing node is reused and only its properties are updated.
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, listPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set(composer, listLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    // The composite key hash is pushed to the node only when it is new or differs
                    // from the remembered one, avoiding a node update on every recomposition.
                    if (composer.inserting || composer.rememberedValue() != listKeyHash) {
                        composer.updateRememberedValue(listKeyHash)
                        composer.apply(listKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater.set(composer, listModifier, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-1216498722)
                    questions.forEachIndexed { questionIndex, question ->
                        composer.startReplaceGroup(818829699)
                        // The selected-label set is cached per question and rebuilt only when the
                        // question object changes, so the matching runs once per new question
                        // rather than on every recomposition.
                        val questionChanged = composer.changed(question)
                        var rememberedSelection = composer.rememberedValue()
                        // Composer.Empty marks the first composition of this slot, when nothing
                        // has been remembered yet.
                        if (questionChanged || rememberedSelection === Composer.Empty) {
                            // Only options whose trimmed label is unique can be matched against the answers.
                            val uniqueOptions = question.options
                                .groupBy { it.label.trim() }
                                .filter { it.value.size == 1 }
                            // A multi-select answer may list several labels joined by ", ",
                            // unless an option label itself contains a comma or a line break.
                            val splitAnswers = question.multiSelect &&
                                question.options.none { it.label.contains(',') || it.label.contains('\n') }
                            // Each answer becomes zero or more option labels, and the union is
                            // kept as a set so duplicates collapse. An answer is matched whole
                            // first; only if that fails and splitting is allowed is it cut at the
                            // first line break and split on ", ". For example "Red, Blue" with
                            // unique options "Red" and "Blue" selects both, but if either part is
                            // unknown the answer selects nothing.
                            rememberedSelection = question.answers.flatMap { answer ->
                                val trimmed = answer.trim()
                                var labels: List<String> = emptyList()
                                // Blank answers and the literal "[No preference]" never select an
                                // option.
                                if (trimmed.isNotEmpty() && trimmed != "[No preference]") {
                                    if (uniqueOptions.containsKey(trimmed)) {
                                        labels = listOf(trimmed)
                                    } else if (splitAnswers) {
                                        val parts = trimmed.substringBefore('\n').split(", ")
                                        if (parts.all { uniqueOptions.containsKey(it) }) {
                                            labels = parts
                                        }
                                    }
                                }
                                // Labels are looked up in the trimmed-label map and mapped back to
                                // the option's own untrimmed label, because rows below compare
                                // against option.label as stored.
                                labels.map { uniqueOptions.getValue(it).first().label }
                            }.toSet()
                            composer.updateRememberedValue(rememberedSelection)
                        }
                        val selectedLabels = rememberedSelection as Set<*>
                        composer.endReplaceGroup()

                        val questionModifier = Modifier.fillMaxWidth(1.0f)
                        val questionPolicy = columnMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Start, composer, 6)
                        val questionKeyHash = composer.compoundKeyHash
                        val questionLocals = composer.currentCompositionLocalMap
                        val questionMaterialized = composer.materializeModifier(questionModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set(composer, questionPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set(composer, questionLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        if (composer.inserting || composer.rememberedValue() != questionKeyHash) {
                            composer.updateRememberedValue(questionKeyHash)
                            composer.apply(questionKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        }
                        Updater.set(composer, questionMaterialized, ComposeUiNode.SetModifier)
                        // A blank header is treated as absent, so no empty caption line or spacing
                        // is laid out for it.
                        val header = if (question.header.isBlank()) null else question.header
                        composer.startReplaceGroup(-1329622491)
                        if (header != null) {
                            Text(
                                header, null, CaptionColor.of(composer), 12.sp, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 3072, 0, 131058,
                            )
                        }
                        composer.endReplaceGroup()
                        val titleStyle = QuestionCard.bodyStyle.copy(
                            color = BodyTextColor.of(composer),
                            fontWeight = FontWeight.f,
                        )
                        Text(
                            question.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            titleStyle, composer, 0, 0, 65534,
                        )

                        val optionSpacing = 4.dp
                        val optionsPolicy = columnMeasurePolicy(Arrangement.spacedBy(optionSpacing), Alignment.Start, composer, 6)
                        val optionsKeyHash = composer.compoundKeyHash
                        val optionsLocals = composer.currentCompositionLocalMap
                        val optionsModifier = composer.materializeModifier(Modifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set(composer, optionsPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set(composer, optionsLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        if (composer.inserting || composer.rememberedValue() != optionsKeyHash) {
                            composer.updateRememberedValue(optionsKeyHash)
                            composer.apply(optionsKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        }
                        Updater.set(composer, optionsModifier, ComposeUiNode.SetModifier)
                        composer.startReplaceGroup(1994858032)
                        question.options.forEachIndexed { optionIndex, option ->
                            val selected = selectedLabels.contains(option.label)
                            // Test tags encode the question and option position, for example
                            // "conversation.vmQuestionOption.1.2" for the third option of the
                            // second question.
                            val optionModifier = Modifier.testTag(
                                "conversation.vmQuestionOption." + questionIndex + "." + optionIndex,
                            )
                            composer.startReplaceGroup(1346018975)
                            // The semantics lambda is rebuilt only when the selected flag flips,
                            // keeping the same instance otherwise so the modifier compares equal
                            // across recompositions.
                            val selectedChanged = composer.changed(selected)
                            var semanticsBlock = composer.rememberedValue()
                            if (selectedChanged || semanticsBlock === Composer.Empty) {
                                semanticsBlock = ValueLambda(6, selected)
                                composer.updateRememberedValue(semanticsBlock)
                            }
                            val selectionSemantics = semanticsBlock as (SemanticsPropertyReceiver) -> Unit
                            composer.endReplaceGroup()
                            // The merged semantics block carries the selection state of this row
                            // for accessibility and tests.
                            QuestionCard.optionRow(
                                option, optionIndex, selected, optionModifier.semantics(true, selectionSemantics), true,
                                composer, 24576, 0,
                            )
                        }
                        composer.endReplaceGroup()
                        composer.endNode()

                        val answersPolicy = columnMeasurePolicy(Arrangement.spacedBy(optionSpacing), Alignment.Start, composer, 6)
                        val answersKeyHash = composer.compoundKeyHash
                        val answersLocals = composer.currentCompositionLocalMap
                        val answersModifier = composer.materializeModifier(Modifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(ComposeUiNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set(composer, answersPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater.set(composer, answersLocals, ComposeUiNode.SetResolvedCompositionLocals)
                        if (composer.inserting || composer.rememberedValue() != answersKeyHash) {
                            composer.updateRememberedValue(answersKeyHash)
                            composer.apply(answersKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        }
                        Updater.set(composer, answersModifier, ComposeUiNode.SetModifier)
                        val answersTitle = LocalizedStrings.get(2131888190, arrayOf<Any>(), composer)
                        Text(
                            answersTitle, null, CaptionColor.of(composer), 12.sp, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 3072, 0, 131058,
                        )
                        composer.startReplaceGroup(1994887874)
                        composer.startReplaceGroup(1994882680)
                        // Answers that answerLabel maps to null are dropped before joining, so
                        // they add no empty lines.
                        val answerLines = question.answers.mapNotNull {
                            QuestionCard.answerLabel(it, LocalizedStrings.get(2131886204, arrayOf<Any>(), composer))
                        }
                        composer.endReplaceGroup()
                        var answerText = answerLines.joinToString("\n")
                        // When every answer was dropped or blank, a localized placeholder is shown
                        // instead of an empty text.
                        if (answerText.isBlank()) {
                            answerText = LocalizedStrings.get(2131888191, arrayOf<Any>(), composer)
                        }
                        composer.endReplaceGroup()
                        // The answer text is tagged by question position, for example
                        // "conversation.vmQuestionAnswer.0" for the first question.
                        Text(
                            answerText, Modifier.testTag("conversation.vmQuestionAnswer." + questionIndex), 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            QuestionCard.bodyStyle.copy(color = BodyTextColor.of(composer)), composer, 0, 0, 65532,
                        )
                        // Closes the answers column; the next call closes the per-question column.
                        // The order must mirror the startReusableNode calls above.
                        composer.endNode()
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    // Closes the outer column opened before the loop; every startReusableNode in
                    // this branch is paired with one endNode.
                    composer.endNode()
                }
                Unit
            }
            19 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val value = captured as ApprovalStatus
                    // The NONE status shows no badge.
                    if (value != ApprovalStatus.NONE) {
                        ToolRowsKt.statusBadge(value, null, composer, 0)
                    }
                }
                Unit
            }
            20 -> {
                // The cast happens before the skip check, so a wrong captured type fails even when
                // the group would be skipped.
                val data = captured as SizeProvider
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The top padding comes from the provider, so each segment is offset by its
                    // own spacing before its content.
                    val boxModifier = Modifier.fillMaxWidth(1.0f).padding(top = data.getSize())
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materializeModifier(boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set(composer, boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        composer.updateRememberedValue(boxKeyHash)
                        composer.apply(boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    Updater.set(composer, boxMaterialized, ComposeUiNode.SetModifier)
                    // Only TextItemSegment and SpacedSegment are rendered; any other SizeProvider
                    // throws NoWhenBranchMatchedException.
                    if (data is TextItemSegment) {
                        composer.startReplaceGroup(-1442740569)
                        MarkdownUtils.renderText(data.text, data.spans, false, composer, 0, 4)
                        composer.endReplaceGroup()
                    } else {
                        if (data !is SpacedSegment) {
                            // An empty group is opened and closed before throwing so the group
                            // structure stays balanced.
                            composer.startReplaceGroup(-1442742355)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        composer.startReplaceGroup(-1442737037)
                        val item = data.item
                        // A spaced segment is rendered through the full markdown renderer as a
                        // one-item segmentation.
                        MarkdownUtils.renderMarkdown(
                            item.text, null, false, null, null, MarkdownSegmentation(0, listOf(item)), null, composer,
                            0, 94,
                        )
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                }
                Unit
            }
            21 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val description = com.google.android.gms.internal.measurement.W1_2.j(
                        (captured as AutomationUiState).filterLabel, composer,
                    )
                    val iconModifier = Modifier.size(24.dp)
                    val tint = LayoutHost.colors(composer).muted
                    // The SVG is tinted with SrcIn so only its drawn shape takes the muted colour.
                    SvgImage.show(
                        "file:///android_asset/automations/filter2-line.svg", description, iconModifier,
                        BlendModeColorFilter(tint, BlendMode.SrcIn), composer, 390, 3832,
                    )
                }
                Unit
            }
            22 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The countdown is shown as its raw number of seconds, for example 3 as "3".
                    val secondsRemaining = (captured as Countdown).secondsRemaining.toString()
                    val fontSize = 24.sp
                    val weight = FontWeight.h
                    val color = Color.c
                    Text(
                        secondsRemaining, Modifier.testTag("settings.voice.voiceprintCountdown"), color, fontSize, null,
                        weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200112, 0, 131024,
                    )
                }
                Unit
            }
