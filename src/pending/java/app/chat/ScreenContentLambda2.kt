package app.chat

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.core2.ApprovalSubmitFunction
import app.ui.ThemeSetup
import app.ui.IconGlyph
import app.ui.ModifierPadding
import androidx.compose.ui.unit.Dp
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.ui.ThemeLocals
import app.cytalio.ColumnLists
import app.cache3.QbotHelpers

/**
 * One class serves many composable content lambdas. The constructor index picks the branch in
 * invoke, so each companion instance always renders the same content.
 */
class ScreenContentLambda2(val index: Int) : ApprovalSubmitFunction {

    /**
     * Arguments arrive untyped. A composer that is not a Composer, or a changed value that is not
     * a Number, throws at the cast before anything is emitted. Each branch also casts the scope to
     * the type its caller supplies.
     */
    override fun invoke(scope1: Any?, composer: Any?, changed1: Any?): Any? {
        val scope = scope1
        val comp = composer as Composer
        val changed = (changed1 as Number).toInt()
        when (index) {
            0 -> {
                val gg = scope as LazyItemScope
                // Bits 0x11 of changed mean "no parameter changed" when they equal 0x10. Only
                // then, and only while the composer is skipping, is the previous output reused.
                // Otherwise the branch re-emits its content.
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // A 24 dp tall spacer.
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 24))
                }
            }
            1 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The text call passes defaults for every optional argument, and its bit mask
                    // tells the callee which ones to fill in. The same pattern repeats in every
                    // text-only branch below.
                    TextComposable(LocalizedStrings.getLocalizedString(R.string.cg_schedule_complete_name, arrayOf(), comp), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 0x1FFFE)
                }
            }
            2 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    TextComposable(LocalizedStrings.getLocalizedString(R.string.common_close, arrayOf(), comp), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 0x1FFFE)
                }
            }
            3 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 12))
                }
            }
            4 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // A 96 dp tall spacer, repeated in several branches as trailing space.
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 96))
                }
            }
            5 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    TextComposable(LocalizedStrings.getLocalizedString(R.string.common_retry, arrayOf(), comp), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 0x1FFFE)
                }
            }
            6 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 12))
                }
            }
            7 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 96))
                }
            }
            8 -> {
                val gg = scope as CircularProgressStyle
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // Picks the dark or light stamp drawable from the current theme, so the image
                    // follows theme changes on recomposition.
                    var rc = if (ThemeSetup.isDarkTheme(comp)) R.drawable.k1_lex_stamp_black_512 else R.drawable.k1_lex_stamp_white_512
                    ImageComposable(ColumnLists.loadPainter(rc, 0, comp), null, Modifier2.tag(ComposeDimens.size(ModifierCompanion, 208.10f, 168.51f), "taskList.emptyStamp"), null, null, 0.0f, null, comp, 0x1b0, 0x78)
                    val hAlign = AlignmentCompanion.centerHorizontally
                    // rc is reused here as the column spacing of 4, not a resource id.
                    rc = 4
                    // The column centres its children horizontally and spaces them 4 apart.
                    val rowPolicy = ColumnLayoutFactory.measurePolicy(ArrangementFactory.spacedBy(rc), hAlign, comp, 0x36)
                    val buildscanExtension = comp.compoundKeyHash
                    val measureV = comp.currentCompositionLocalMap
                    val colMod = ComposedLayout.materialize(comp, ModifierCompanion)
                    val nodeCtor = ComposeNodeSetters.constructor
                    // Node emission must follow this order: start the node, then create or reuse
                    // it, then apply the measure policy, locals, key hash and modifier, then end
                    // the node. Reordering breaks the applier's view of the tree.
                    comp.startReusableNode()
                    // On first composition a new layout node is built. On recomposition the
                    // existing node at this slot is reused.
                    if (comp.inserting) {
                        comp.createNode(nodeCtor)
                    } else {
                        comp.useNode()
                    }
                    NodeUpdater.set(comp, rowPolicy, ComposeNodeSetters.setMeasurePolicy)
                    NodeUpdater.set(comp, measureV, ComposeNodeSetters.setCompositionLocalMap)
                    val blockMod = ComposeNodeSetters.setCompositeKeyHash
                    // The key hash is written only on insert or when the remembered hash differs.
                    // This avoids redundant updates to the node on each recomposition.
                    if (comp.inserting || comp.rememberedValue() != buildscanExtension) {
                        ComposeNode.updateKeyHash(buildscanExtension, comp, buildscanExtension, blockMod)
                    }
                    NodeUpdater.set(comp, colMod, ComposeNodeSetters.setModifier)
                    rc = R.string.workflow_builder_has_not_run_skill_title
                    var args: Array<Any> = arrayOf()
                    var str = LocalizedStrings.getLocalizedString(rc, args, comp)
                    var size = AgentUiUtils.sp(20)
                    var lineHeight = AgentUiUtils.sp(30)
                    var bold = TextWeights.strong
                    // The theme color read sits in its own replaceable group, so the group
                    // structure around it stays fixed whichever value is returned.
                    comp.startReplaceableGroup(-115937258)
                    var primaryText = ThemeLocals.colors(comp).textPrimary
                    comp.endReplaceableGroup()
                    // The bold 20 sp title uses 30 sp line height and text alignment 3.
                    TextComposable(str, null, primaryText, size, null, bold, null, 0L, null, TextAlignment(3), lineHeight, 0, false, 0, 0, null, null, comp, 0x30c00, 6, 0x1f9d2)
                    rc = R.string.wait_for_workflow
                    str = LocalizedStrings.getLocalizedString(rc, arrayOf(), comp)
                    size = AgentUiUtils.sp(20)
                    lineHeight = AgentUiUtils.sp(30)
                    bold = TextWeights.regular
                    comp.startReplaceableGroup(-9505286)
                    val secondaryText = ThemeLocals.colors(comp).textSecondary
                    comp.endReplaceableGroup()
                    // The secondary line reuses the title's size and line height but uses regular
                    // weight and the secondary color.
                    TextComposable(str, null, secondaryText, size, null, bold, null, 0L, null, TextAlignment(3), lineHeight, 0, false, 0, 0, null, null, comp, 0x30c00, 6, 0x1f9d2)
                    // Closes the column opened above. Both texts must be emitted before this so
                    // that they become its children.
                    comp.endNode()
                }
            }
            9 -> {
                val gg = scope as BoxWithConstraintsScope
                // Marks the scope as changed when the caller did not already report its state
                if (((if ((changed and 0x6) == 0) changed or (if (comp.changed(gg)) 4 else 2) else changed) and 0x13) == 0x12 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The height scales with the available width at 6.5 percent. For example, a
                    // 400 dp width gives 26 dp.
                    val h1 = gg.maxWidth.value * 0.065f
                    // The height is clamped to 0 through 46 dp. For example, 800 dp width gives 52
                    // dp, which is capped to 46 dp, so wide layouts stop growing.
                    val h2 = (QbotHelpers.coerceIn(Dp(h1), Dp(0f), Dp(46f)) as Dp).value
                    val bodyStrategy = ThemeTokens.content
                    UiConstants.sizedContent(null, 16, h2, comp, 0xc30)
                }
            }
            10 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    TextComposable(LocalizedStrings.getLocalizedString(R.string.common_retry, arrayOf(), comp), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 0x1FFFE)
                }
            }
            11 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 16))
                }
            }
            12 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 96))
                }
            }
            13 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 12))
                }
            }
            14 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The row fills the full width and takes the shared horizontal padding.
                    val wrap = PaddingModifiers.horizontalPadding(ComposeDimens.fillMaxWidth(ModifierCompanion, 1.0f), ModifierPadding.horizontal, 4)
                    val bodyStrategy = ArrangementFactory.start
                    // Children are spaced 8 apart, with the group centred horizontally and each
                    // child centred vertically.
                    val buttonGroupMod = ArrangementFactory.spacedByAligned(8, AlignmentCompanion.centerHorizontally)
                    val colorStateArray = AlignmentCompanion.centerVertically
                    val startRestartGroup = comp
                    // The outer row node opens here and stays open until the final endNode of this
                    // branch.
                    val boxPolicy = BoxLayoutFactory.measurePolicy(buttonGroupMod, colorStateArray, startRestartGroup, 0x36)
                    val GMOrientation = startRestartGroup.compoundKeyHash
                    val strings = startRestartGroup.currentCompositionLocalMap
                    val modifier = ComposedLayout.materialize(startRestartGroup, wrap)
                    val value = ComposeNodeSetters.constructor
                    startRestartGroup.startReusableNode()
                    if (startRestartGroup.inserting) {
                        startRestartGroup.createNode(value)
                    } else {
                        startRestartGroup.useNode()
                    }
                    NodeUpdater.set(startRestartGroup, boxPolicy, ComposeNodeSetters.setMeasurePolicy)
                    NodeUpdater.set(startRestartGroup, strings, ComposeNodeSetters.setCompositionLocalMap)
                    val blockMod = ComposeNodeSetters.setCompositeKeyHash
                    if (startRestartGroup.inserting || startRestartGroup.rememberedValue() != GMOrientation) {
                        ComposeNode.updateKeyHash(GMOrientation, startRestartGroup, GMOrientation, blockMod)
                    }
                    NodeUpdater.set(startRestartGroup, modifier, ComposeNodeSetters.setModifier)
                    // The nested 20 dp box holds the loader icon, centred. It reuses the same node
                    // constructor and key-hash setter as the outer row.
                    val colMod = ComposeDimens.squareSize(ModifierCompanion, 20)
                    val rowPolicy = BoxMeasure.measurePolicy(AlignmentCompanion.center, false)
                    val otherSessionNotTerminal = startRestartGroup.compoundKeyHash
                    val measureV = startRestartGroup.currentCompositionLocalMap
                    val otherCols = ComposedLayout.materialize(startRestartGroup, colMod)
                    // The inner node follows the same emission order as the outer one, using its
                    // own key hash and modifier.
                    startRestartGroup.startReusableNode()
                    if (startRestartGroup.inserting) {
                        startRestartGroup.createNode(value)
                    } else {
                        startRestartGroup.useNode()
                    }
                    NodeUpdater.set(startRestartGroup, rowPolicy, ComposeNodeSetters.setMeasurePolicy)
                    NodeUpdater.set(startRestartGroup, measureV, ComposeNodeSetters.setCompositionLocalMap)
                    if (startRestartGroup.inserting || startRestartGroup.rememberedValue() != otherSessionNotTerminal) {
                        ComposeNode.updateKeyHash(otherSessionNotTerminal, startRestartGroup, otherSessionNotTerminal, blockMod)
                    }
                    NodeUpdater.set(startRestartGroup, otherCols, ComposeNodeSetters.setModifier)
                    val imageContainerSize = AgentUiUtils.sp(16)
                    startRestartGroup.startReplaceableGroup(-877694442)
                    var fallback2 = ThemeLocals.colors(startRestartGroup).textMuted
                    startRestartGroup.endReplaceableGroup()
                    // The 16 sp loader icon is drawn in the muted text color.
                    UiConstants.icon(imageContainerSize, fallback2, IconGlyph.Loader4Line, startRestartGroup, 390, 0)
                    // Closes only the inner icon box. The label that follows becomes a sibling of
                    // the icon inside the outer row.
                    startRestartGroup.endNode()
                    val restartGroup = startRestartGroup
                    val title = LocalizedStrings.getLocalizedString(R.string.guide_devices_solitary_sessions, arrayOf(), restartGroup)
                    val fontSize = AgentUiUtils.sp(14)
                    val screenRoute = TextWeights.strong
                    val screenDimens = AgentUiUtils.sp(20)
                    restartGroup.startReplaceableGroup(-877694442)
                    val secondaryText2 = ThemeLocals.colors(restartGroup).textMuted
                    restartGroup.endReplaceableGroup()
                    // The 14 sp bold label with 20 sp line height is shown next to the loader
                    // icon.
                    TextComposable(title, null, secondaryText2, fontSize, null, screenRoute, null, 0L, null, null, screenDimens, 0, false, 0, 0, null, null, restartGroup, 0x30c00, 6, 0x1fbd2)
                    // Closes the outer row opened at the start of this branch.
                    restartGroup.endNode()
                }
            }
            15 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 96))
                }
            }
            16 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 16))
                }
            }
            17 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    val compact = LocalizedStrings.getLocalizedString(R.string.qc_help_section_consent, arrayOf(), comp)
                    comp.startReplaceableGroup(-1810815954)
                    // The label color depends on the theme, and the choice is wrapped in a group
                    // so it stays stable across theme switches.
                    val prompt = if (ThemeSetup.isDarkTheme(comp)) ThemeColors3.primary else AppColors.primaryColor
                    comp.endReplaceableGroup()
                    // The color goes in through a text style rather than the color parameter, so
                    // the mask here leaves the style argument supplied.
                    TextComposable(compact, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TextStyles.colored(prompt, comp), comp, 0, 0, 0xFFFE)
                }
            }
            18 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    val consent = LocalizedStrings.getLocalizedString(R.string.common_cancel, arrayOf(), comp)
                    comp.startReplaceableGroup(-1810815954)
                    val prompt = if (ThemeSetup.isDarkTheme(comp)) ThemeColors3.primary else AppColors.primaryColor
                    comp.endReplaceableGroup()
                    TextComposable(consent, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, TextStyles.colored(prompt, comp), comp, 0, 0, 0xFFFE)
                }
            }
            19 -> {
                val gg = scope as CircularProgressStyle
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The device guide content scrolls vertically with remembered scroll state. It
                    // has top padding of 20 and bottom padding of 24 and is tagged for lookup.
                    val ing = PaddingModifiers.padding(ScrollModifiers.scroll(Modifier2.tag(ModifierCompanion, "devices.addGuide"), ScrollModifiers.rememberState(comp), 14), 0.0f, 20, 0.0f, 24, 5)
                    ArtifactComposablesKt.deviceGuide(ing, comp, 0)
                }
            }
            20 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    TextComposable(LocalizedStrings.getLocalizedString(R.string.common_retry, arrayOf(), comp), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 0x1FFFE)
                }
            }
            21 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    TextComposable(LocalizedStrings.getLocalizedString(R.string.common_retry, arrayOf(), comp), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 0x1FFFE)
                }
            }
            22 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    TextComposable(LocalizedStrings.getLocalizedString(R.string.common_retry, arrayOf(), comp), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 0x1FFFE)
                }
            }
            23 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    TextComposable(LocalizedStrings.getLocalizedString(R.string.paired_client_keep_server_open_title, arrayOf(), comp), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 0x1FFFE)
                }
            }
            24 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    TextComposable(LocalizedStrings.getLocalizedString(R.string.paired_client_connect_anyway_title, arrayOf(), comp), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 0x1FFFE)
                }
            }
            25 -> {
                val gg = scope as ButtonScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    TextComposable(LocalizedStrings.getLocalizedString(R.string.common_retry, arrayOf(), comp), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, comp, 0, 0, 0x1FFFE)
                }
            }
            26 -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    val wrap = PaddingModifiers.horizontalPadding(ComposeDimens.fillMaxWidth(ModifierCompanion, 1.0f), ModifierPadding.horizontal, 4)
                    val bodyStrategy = ArrangementFactory.start
                    val buttonGroupMod = ArrangementFactory.spacedByAligned(8, AlignmentCompanion.centerHorizontally)
                    val colorStateArray = AlignmentCompanion.centerVertically
                    val startRestartGroup = comp
                    val boxPolicy = BoxLayoutFactory.measurePolicy(buttonGroupMod, colorStateArray, startRestartGroup, 0x36)
                    val GMOrientation = startRestartGroup.compoundKeyHash
                    val strings = startRestartGroup.currentCompositionLocalMap
                    val modifier = ComposedLayout.materialize(startRestartGroup, wrap)
                    val value = ComposeNodeSetters.constructor
                    startRestartGroup.startReusableNode()
                    if (startRestartGroup.inserting) {
                        startRestartGroup.createNode(value)
                    } else {
                        startRestartGroup.useNode()
                    }
                    NodeUpdater.set(startRestartGroup, boxPolicy, ComposeNodeSetters.setMeasurePolicy)
                    NodeUpdater.set(startRestartGroup, strings, ComposeNodeSetters.setCompositionLocalMap)
                    val blockMod = ComposeNodeSetters.setCompositeKeyHash
                    if (startRestartGroup.inserting || startRestartGroup.rememberedValue() != GMOrientation) {
                        ComposeNode.updateKeyHash(GMOrientation, startRestartGroup, GMOrientation, blockMod)
                    }
                    NodeUpdater.set(startRestartGroup, modifier, ComposeNodeSetters.setModifier)
                    // As in branch 14, an outer row holds a nested 20 dp box with the loader icon,
                    // but this branch has no label.
                    val colMod = ComposeDimens.squareSize(ModifierCompanion, 20)
                    val rowPolicy = BoxMeasure.measurePolicy(AlignmentCompanion.center, false)
                    val otherSessionNotTerminal = startRestartGroup.compoundKeyHash
                    val measureV = startRestartGroup.currentCompositionLocalMap
                    val otherCols = ComposedLayout.materialize(startRestartGroup, colMod)
                    startRestartGroup.startReusableNode()
                    if (startRestartGroup.inserting) {
                        startRestartGroup.createNode(value)
                    } else {
                        startRestartGroup.useNode()
                    }
                    NodeUpdater.set(startRestartGroup, rowPolicy, ComposeNodeSetters.setMeasurePolicy)
                    NodeUpdater.set(startRestartGroup, measureV, ComposeNodeSetters.setCompositionLocalMap)
                    if (startRestartGroup.inserting || startRestartGroup.rememberedValue() != otherSessionNotTerminal) {
                        ComposeNode.updateKeyHash(otherSessionNotTerminal, startRestartGroup, otherSessionNotTerminal, blockMod)
                    }
                    NodeUpdater.set(startRestartGroup, otherCols, ComposeNodeSetters.setModifier)
                    val imageContainerSize = AgentUiUtils.sp(16)
                    startRestartGroup.startReplaceableGroup(-877694442)
                    var fallback2 = ThemeLocals.colors(startRestartGroup).textMuted
                    startRestartGroup.endReplaceableGroup()
                    UiConstants.icon(imageContainerSize, fallback2, IconGlyph.Loader4Line, startRestartGroup, 390, 0)
                    // Closes the inner icon box.
                    startRestartGroup.endNode()
                    // Closes the outer row. Every startReusableNode above is matched by exactly
                    // one endNode.
                    startRestartGroup.endNode()
                }
            }
            else -> {
                val gg = scope as LazyItemScope
                if ((changed and 0x11) == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    BackgroundModifiers.spacer(comp, ComposeDimens.height(ModifierCompanion, 96))
                }
            }
        }
        // Always returns Unit. The lambda is used only for its emitted UI.
        return Unit
    }

    /**
     * Shared instances, one per branch index, so call sites reuse them instead of allocating new
     * lambdas. The index passed to each constructor, not the property name, decides what is
     * rendered.
     */
    companion object {
        val spacer24Item = ScreenContentLambda2(0)
        val tryAgainButton = ScreenContentLambda2(1)
        val spacer12Item = ScreenContentLambda2(2)
        val spacer3Item = ScreenContentLambda2(3)
        val spacer96Item = ScreenContentLambda2(4)
        val spacer5Item = ScreenContentLambda2(5)
        val spacer12ItemAlt = ScreenContentLambda2(6)
        val spacer96ItemAlt = ScreenContentLambda2(7)
        val spacer16Item = ScreenContentLambda2(8)
        val buttonLabelButton = ScreenContentLambda2(9)
        val spacer9Item = ScreenContentLambda2(10)
        val spacer10Item = ScreenContentLambda2(11)
        val spacer11Item = ScreenContentLambda2(12)
        val spacer13Item = ScreenContentLambda2(13)
        val loaderRowItem = ScreenContentLambda2(14)
        val spacer15Item = ScreenContentLambda2(15)
        val spacer16ItemAlt = ScreenContentLambda2(16)
        val stepTimelineRowTextA = ScreenContentLambda2(17)
        val stepTimelineRowTextB = ScreenContentLambda2(18)
        val bottomSheetGuide = ScreenContentLambda2(19)
        val textButtonA = ScreenContentLambda2(20)
        val textButtonB = ScreenContentLambda2(21)
        val textButtonC = ScreenContentLambda2(22)
        val textButtonD = ScreenContentLambda2(23)
        val textButtonE = ScreenContentLambda2(24)
        val buttonLabelButtonAlt = ScreenContentLambda2(25)
        val emptyStateScaffold = ScreenContentLambda2(26)
        val boxWithConstraintsContent = ScreenContentLambda2(27)
    }
}
