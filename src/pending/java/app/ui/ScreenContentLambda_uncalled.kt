// Kinds of ScreenContentLambda that wait on classes or members no built file holds (the built class keeps kinds 6, 23
// and the default), and the SizeProvider constructor of kind 20. Out of the build; moved verbatim.
// In the @Composable form (each kind in app.navigation.restart, Column/Box for the layout-node form of 18
// and 20); kinds 4, 5 and 22 went back. Kind 19 went back (statusBadge is ToolRowsKt.StatusText).
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composer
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.runtime.Composable
import app.automation.AutomationUiState
import app.chat.ActivityPanelRenderer
import app.sellerel.AgentUiUtils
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
     * Builds a kind-20 instance whose captured value is the segment, so invoke takes the
     * SizeProvider branch.
     */
    constructor(segment: SizeProvider) : this(20, segment)

            /**
             * The captured block is a ContentScope extension, run with ContentScope.instance as
             * its receiver.
             */
            0 -> app.navigation.restart(composer, changed) {
                (captured as @Composable ContentScope.() -> Unit).invoke(ContentScope.instance)
            }
            /**
             * The captured value must be a NavScope; it is handed to ScreenRouter.render together
             * with a null second argument.
             */
            1 -> app.navigation.restart(composer, changed) {
                ScreenRouter.render(captured as NavScope, null)
            }
            /**
             * Unlike the other kinds, this body is not wrapped in restart; the lambda is called
             * directly with the composer and bits, and its result, the completed count or null,
             * becomes the return value of invoke.
             */
            2 -> {
                val content: @Composable () -> Int? = {
                val vm = captured as ChatViewModel
                val devices = vm.devices.collectAsState()
                val deviceType = vm.desktopEnvironmentTypeFromResolution.collectAsState()
                val requestResult = vm.pendingResult.collectAsState()
                val isDesktop = vm.includeLegacy
                val directory = devices.value as RemoteDeviceDirectory?
                val environmentType = deviceType.value as EnvironmentType?
                val result = requestResult.value as ResultHolder
                val count = remember(directory, environmentType, result, isDesktop) {
                    val currentDirectory = devices.value as RemoteDeviceDirectory?
                    var currentType = deviceType.value as EnvironmentType?
                    if (currentType == null || !currentType.isValid()) {
                        currentType = null
                    }
                    val pending = (requestResult.value as ResultHolder).getResult() as List<*>
                    // Without a directory there is nothing to count and the result is null; an
                    // empty directory still builds a plan and counts its completed entries.
                    val completedCount: Int? = if (currentDirectory != null) {
                        // Devices are filtered by the environment type, and only the visible ones
                        // reach toTodoPlan, whose countCompleted gives the number.
                        val visibleDevices = currentDirectory.devices.filter { (it as RemoteDevice).isVisibleFor(currentType) }
                        AgentUiUtils.toTodoPlan(visibleDevices, pending, isDesktop).countCompleted()
                    } else {
                        null
                    }
                    completedCount
                }
                count
                }
                (content as (Composer, Int) -> Int?).invoke(composer, changed)
            }
            3 -> app.navigation.restart(composer, changed) {
                // The captured session state is drawn by ChatPanels.sessionSection.
                ChatPanels.sessionSection(captured as SessionState)
            }
            7 -> app.navigation.restart(composer, changed) {
                // The item's display name comes from QbotItemBinder and is drawn muted at 15sp on
                // a 20sp line height.
                Text(
                    QbotItemBinder.displayName(captured as QbotItem), color = LayoutHost.colors(composer).muted, fontSize = 15.sp,
                    lineHeight = 20.sp,
                )
            }
            8 -> app.navigation.restart(composer, changed) {
                // The sheet body is a remembered ContentLambda of kind 8 over the captured
                // SheetContent, shown inside the modifier built from Modifier and 250f.
                ContentContainer.show(
                    androidx.compose.foundation.layout.d_2.p(Modifier, 250f),
                    ComposableLambdas.remember(489526380, composer, ContentLambda(8, captured as SheetContent)),
                )
            }
            9 -> app.navigation.restart(composer, changed) {
                val source = (captured as GitHubActions).source
                // A null source leaves the slot empty; otherwise the header is drawn with its flag
                // set to true.
                source?.let {
                    ByteImageComposable.header(it, true)
                }
            }
            10 -> app.navigation.restart(composer, changed) {
                val bannerState = captured as ModelPromotionBannerState?
                bannerState?.let {
                    ByteImageComposable.promotionBanner(it)
                }
            }
            11 -> app.navigation.restart(composer, changed) {
                val content = (captured as QuoteText).text
                // Padding is start 12, top 10, end 12, bottom 10 dp around the quoted markdown.
                val padding = Modifier.padding(12.dp, 10.dp, 12.dp, 10.dp)
                MarkdownUtils.renderMarkdown(content, padding, true)
            }
            12 -> app.navigation.restart(composer, changed) {
                val slot = captured as FootnoteInlineSlot
                MarkdownUtils.renderFootnote(slot.label, slot.body)
            }
            13 -> app.navigation.restart(composer, changed) {
                ChatPanels.panelFrame(
                    ComposableLambdas.remember(-729170063, composer, ActivityPanelRenderer(captured as Todo, 1)),
                    composer, 6,
                )
            }
            14 -> app.navigation.restart(composer, changed) {
                EntryUiKt.entry(captured as StateHolder, composer, 0)
            }
            15 -> app.navigation.restart(composer, changed) {
                MarkdownUtils.renderTable((captured as MarkdownLongTableLayout).table)
            }
            16 -> app.navigation.restart(composer, changed) {
                // render is called on the group each time this body runs, and its output goes to
                // the same table renderer as kind 15.
                MarkdownUtils.renderTable((captured as MarkdownTableGroup).render())
            }
            17 -> app.navigation.restart(composer, changed) {
                // Captions longer than two lines are cut with an ellipsis.
                Text(
                    (captured as BannerCaption).text, fontSize = 15.sp, overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            18 -> app.navigation.restart(composer, changed) {
                val questionSpacing = Arrangement.spacedBy(24.dp)
                // Each question gets its own column inside an outer column spaced 24dp apart.
                val questions = captured as List<VmQuestion>
                // Column node holding one entry per question.
                Column(Modifier, questionSpacing, Alignment.Start) {
                // questionIndex feeds the test tags below, so it must follow list order.
                questions.forEachIndexed { questionIndex, question ->
                    val selectedLabels = remember(question) {
                        // Only options whose trimmed label is unique can be matched against the answers.
                        val uniqueOptions = question.options
                            .groupBy { it.label.trim() }
                            .filter { it.value.size == 1 }
                        // A multi-select answer may list several labels joined by ", ",
                        // unless an option label itself contains a comma or a line break.
                        val splitAnswers = question.multiSelect &&
                            question.options.none { it.label.contains(',') || it.label.contains('\n') }
                        // selectedLabels is remembered per question, so the matching runs again
                        // only when the question object changes.
                        question.answers.flatMap { answer ->
                            val trimmed = answer.trim()
                            var labels: List<String> = emptyList()
                            // Blank answers and the literal "[No preference]" never select an
                            // option.
                            if (trimmed.isNotEmpty() && trimmed != "[No preference]") {
                                // An exact trimmed match wins. Example: options "Red", "Blue" and
                                // "Green", answer " Red " gives {"Red"}. If two options trim to
                                // "Red", that group is dropped and "Red" can never match.
                                if (uniqueOptions.containsKey(trimmed)) {
                                    labels = listOf(trimmed)
                                } else if (splitAnswers) {
                                    // Only the text before the first line break is split, and only
                                    // on comma plus space. For a multi-select answer "Red,
                                    // Blue\nextra" this gives ["Red", "Blue"], both selected;
                                    // "Red, Purple" selects nothing, because every part must
                                    // match; "Red,Blue" stays one unmatched part.
                                    val parts = trimmed.substringBefore('\n').split(", ")
                                    if (parts.all { uniqueOptions.containsKey(it) }) {
                                        labels = parts
                                    }
                                }
                            }
                            // Each matched key is mapped back to the option's original, untrimmed
                            // label, because selection below compares against option.label
                            // exactly. Example: option " Red " is stored under "Red" and returns "
                            // Red ".
                            labels.map { uniqueOptions.getValue(it).first().label }
                        }.toSet()
                    }

                    val questionModifier = Modifier.fillMaxWidth(1.0f)
                    // The per-question column fills the width and spaces header, title, options
                    // and answers 8dp apart.
                    Column(questionModifier, Arrangement.spacedBy(8.dp), Alignment.Start) {
                    // A blank or whitespace-only header is skipped rather than drawn as an empty
                    // line.
                    val header = if (question.header.isBlank()) null else question.header
                    if (header != null) {
                        Text(
                            header, color = CaptionColor.of(composer), fontSize = 12.sp,
                        )
                    }
                    // The title uses the card body style, recoloured and set to medium weight.
                    val titleStyle = QuestionCard.bodyStyle.copy(
                        color = BodyTextColor.of(composer),
                        fontWeight = FontWeight.Medium,
                    )
                    Text(
                        question.title, style = titleStyle,
                    )

                    val optionSpacing = 4.dp
                    // Options are stacked 4dp apart, in the order given by question.options.
                    Column(Modifier, Arrangement.spacedBy(optionSpacing), Alignment.Start) {
                    question.options.forEachIndexed { optionIndex, option ->
                        val selected = selectedLabels.contains(option.label)
                        // Tags follow the pattern
                        // conversation.vmQuestionOption.<question>.<option>; the first option of
                        // the second question is conversation.vmQuestionOption.1.0.
                        val optionModifier = Modifier.testTag(
                            "conversation.vmQuestionOption." + questionIndex + "." + optionIndex,
                        )
                        // Keyed on selected, the semantics block is rebuilt only when the option's
                        // selection flips.
                        val semanticsBlock = remember(selected) { ValueLambda(6, selected) }
                        val selectionSemantics = semanticsBlock as (SemanticsPropertyReceiver) -> Unit
                        // semantics is applied with mergeDescendants true, so the row's children
                        // are reported as one node carrying the selection state.
                        QuestionCard.optionRow(
                            option, optionIndex, selected, optionModifier.semantics(true, selectionSemantics), true,
                        )
                    }
                    }

                    // The answers block reuses the 4dp option spacing.
                    Column(Modifier, Arrangement.spacedBy(optionSpacing), Alignment.Start) {
                    val answersTitle = LocalizedStrings.get(2131888190, arrayOf<Any>(), composer)
                    Text(
                        answersTitle, color = CaptionColor.of(composer), fontSize = 12.sp,
                    )
                    // Each answer goes through answerLabel with a localized fallback string;
                    // answers that yield null are dropped.
                    val answerLines = question.answers.mapNotNull {
                        QuestionCard.answerLabel(it, LocalizedStrings.get(2131886204, arrayOf<Any>(), composer))
                    }
                    var answerText = answerLines.joinToString("\n")
                    // If nothing is left after joining, for example no answers or only null
                    // labels, a localized placeholder is shown instead of an empty text.
                    if (answerText.isBlank()) {
                        answerText = LocalizedStrings.get(2131888191, arrayOf<Any>(), composer)
                    }
                    // The answer text is tagged conversation.vmQuestionAnswer.<question>, matching
                    // the option tags' question index.
                    Text(
                        answerText, Modifier.testTag("conversation.vmQuestionAnswer." + questionIndex),
                        style = QuestionCard.bodyStyle.copy(color = BodyTextColor.of(composer)),
                    )
                    // Closes the answers column; the next brace closes the per-question column.
                    }
                    }
                }
                // Closes the outer column opened before the loop.
                }
            }
            20 -> {
                // The cast happens before restart, so a wrong captured type fails before any
                // composition work starts.
                val data = captured as SizeProvider
                app.navigation.restart(composer, changed) {
                    // getSize supplies the top padding, so each segment sets its own gap above
                    // itself.
                    val boxModifier = Modifier.fillMaxWidth(1.0f).padding(top = data.getSize())
                    Box(boxModifier, Alignment.TopStart) {
                        // Only two SizeProvider types are drawn: TextItemSegment as plain styled
                        // text, SpacedSegment as markdown; any other type throws
                        // NoWhenBranchMatchedException.
                        if (data is TextItemSegment) {
                            MarkdownUtils.renderText(data.text, data.spans, false)
                        } else {
                            if (data !is SpacedSegment) {
                                throw NoWhenBranchMatchedException()
                            }
                            val item = data.item
                            // The single item is wrapped in a one-entry MarkdownSegmentation
                            // starting at 0, so the markdown renderer sees just this item.
                            MarkdownUtils.renderMarkdown(
                                item.text, null, false, null, null, MarkdownSegmentation(0, listOf(item)), null,
                            )
                        }
                    }
                }
            }
            21 -> app.navigation.restart(composer, changed) {
                // The icon's description is built from the filter label of the captured automation
                // state.
                val description = com.google.android.gms.internal.measurement.W1_2.j(
                    (captured as AutomationUiState).filterLabel,
                )
                val iconModifier = Modifier.size(24.dp)
                val tint = LayoutHost.colors(composer).muted
                // SrcIn keeps the SVG's shape and alpha but paints it in the muted tint, at 24dp.
                SvgImage.show(
                    "file:///android_asset/automations/filter2-line.svg", description, iconModifier,
                    BlendModeColorFilter(tint, BlendMode.SrcIn),
                )
            }
