// Kinds of app.navigation.ScreenContent that wait on classes or members no built file holds (the built class keeps
// kind 11, the pull-to-refresh indicator), and the two locals they read. Out of the build; moved verbatim.
package app.navigation

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.ModifierExtensions
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.platform.TestTagKt
import androidx.lifecycle.CompositionHelpers
import app.automation.AutomationIndicators
import app.automation.AutomationSchedules
import app.automation.AutomationTexts
import app.chat.AttachmentChips
import app.chat.AttachmentThumbs
import app.chat.ItemAction
import app.chat.ListItems
import app.chat.PreferenceHolder
import app.chat.Section
import app.chat.SectionAction
import app.chat.SectionStatus
import app.chat.StateToggle
import app.chat.TransientType
import app.checks.Preconditions
import app.design.AppTheme
import app.design.ClickModifiers
import app.design.RemixIcons
import app.design.ValueAction
import app.graphics.Colors
import app.graphics.Shapes
import app.layout.Arrangements
import app.layout.BoxLayout
import app.layout.ColumnLayout
import app.layout.ColumnMeasurePolicy
import app.layout.ColumnScope
import app.layout.SpacerLayout
import app.material.Dividers
import app.material.Texts
import app.modifier.Alignments
import app.modifier.ModifierCompanion
import app.modifier.ModifierSupport
import app.modifier.VerticalAlignment
import app.node.NodeFactory
import app.node.NodeSetter
import app.node.NodeSetters
import app.pointer.PointerInput
import app.cytalio.DismissReference
import app.cytalio.QbotScreenModels
import app.cytalio.SheetDismissReference
import app.refresh.CallbackResult
import app.resources.Strings
import app.runtime.EmptyMarker
import app.runtime.NodeUpdater
import app.runtime.SlotMarkers
import app.scheme.MaterialGroups
import app.selection.SelectableElement
import app.sheets.QbotSheets
import app.sources.InteractionSources
import app.toggles.Toggles
import com.google.android.gms.internal.measurement.ScrollHelpers

        /**
         * Base of every modifier built below; it starts as the empty Modifier chain. Kind 0
         * replaces it with a background, and the other kinds read it as it is.
         */
        var emptyModifier: Modifier = ModifierCompanion.INSTANCE
        /**
         * The composer's empty-slot sentinel; a remembered value identical (===) to it means the
         * slot has never been written, so the value must be created and stored.
         */
        val empty: EmptyMarker = SlotMarkers.EMPTY
            /**
             * Full-size overlay for an AnimatedVisibilityScope. This branch has no skip check, so
             * it runs its whole body on every call whatever the changed flags say.
             */
            0 -> {
                val scope = forwarded as AnimatedVisibilityScope
                val valueComposer = arg1 as Composer
                (arg2 as Number).toInt()
                val host = data as OverlayHost
                // Computed from the empty chain before any background is added, so it is plain
                // fillMaxSize.
                val fillModifier = SizeKt.fillMaxSize(emptyModifier, 1.0f)
                val overlay = target as OverlayState
                // A scrim is drawn only when showScrim is set: the style's color if a style
                // exists, otherwise the base color at alpha 0.08, on a rectangle shape.
                if (overlay.showScrim) {
                    val style = overlay.style
                    emptyModifier = ModifierExtensions.background(
                        emptyModifier,
                        if (style != null) style.color else Colors.withAlpha(0.08f, Colors.base),
                        Shapes.rectangle,
                    )
                }
                // fillMaxSize comes first in the chain, so the background, when present, covers
                // the whole box.
                var combined = fillModifier.then(emptyModifier)
                // The outer group wraps the optional click setup, so the slots after it keep their
                // place whether or not the tap handler is emitted.
                valueComposer.startReplaceGroup(-212463463)
                // Tap-to-dismiss needs both the overlay's dismissOnTap and this instance's
                // enabled; with either one false, the box takes no clicks.
                if (overlay.dismissOnTap && enabled) {
                    val key = overlay.id
                    valueComposer.startReplaceGroup(-212460283)
                    // A new interaction source is made when overlay.id differs from the last
                    // composition or the slot is empty; otherwise the one read from the slot is
                    // reused.
                    val keyChanged = valueComposer.changed(key)
                    val rememberedSource = valueComposer.rememberedValue()
                    val interactionSource = (if (keyChanged || rememberedSource === empty) {
                        InteractionSources.create(valueComposer)
                    } else {
                        rememberedSource
                    }) as MutableInteractionSource
                    valueComposer.endReplaceGroup()
                    valueComposer.startReplaceGroup(-212456940)
                    // The click action is rebuilt when overlay changes by equality or host is
                    // another instance. The non-short-circuit `or` makes both changed calls run,
                    // so both values are recorded in their slots on every pass.
                    val changed = valueComposer.changed(overlay) or valueComposer.changedInstance(host)
                    var rememberedAction = valueComposer.rememberedValue()
                    if (changed || rememberedAction === empty) {
                        rememberedAction = ScreenAction(overlay, host, 2)
                        valueComposer.updateRememberedValue(rememberedAction)
                    }
                    val onClick = rememberedAction as () -> Unit
                    valueComposer.endReplaceGroup()
                    // Adds click handling bound to the remembered interaction source and action,
                    // on top of the fill and background already in the chain.
                    combined = ModifierExtensions.clickableWithSource(combined, interactionSource, null, false, null, onClick, 28)
                }
                valueComposer.endReplaceGroup()
                // The pointer input uses Unit as its key, a constant, so the key never differs
                // between compositions; it is appended after the combined chain.
                BoxLayout.box(PointerInput.pointerInput(combined, Unit, OverlayPointerInput.handler), valueComposer, 0)
            }
            /**
             * Bottom-sheet content for a schedule, where the state comes from a MutableState held
             * in data and the view model from target's scheduleViewModel.
             */
            1 -> {
                val column = forwarded as ColumnScope
                val valueComposer = arg1 as Composer
                var changedFlags = (arg2 as Number).toInt()
                // With no known scope state in bits 1 to 3, the scope is compared and 4 or 2 is
                // set, as in kind 11.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (!valueComposer.changed(column)) 2 else 4
                }
                if ((changedFlags and 0x13) == 18 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    // The MutableState's value is read during composition, so a new value assigned
                    // to it recomposes this scope and the sheet sees the new state.
                    val state = (data as MutableState<*>).value as QbotScheduleState
                    val viewModel = (target as QbotScreenModels).scheduleViewModel
                    valueComposer.startReplaceGroup(1155617931)
                    val viewModelChanged = valueComposer.changedInstance(viewModel)
                    var rememberedDismiss = valueComposer.rememberedValue()
                    // The dismiss reference is rebuilt only when the view model is another
                    // instance; it binds that instance's dismiss(), so the callback reaches the
                    // current view model.
                    if (viewModelChanged || rememberedDismiss === empty) {
                        rememberedDismiss = SheetDismissReference(
                            0, viewModel, QbotScheduleViewModel::class.java, "dismiss", "dismiss()V", 0, 14,
                        )
                        valueComposer.updateRememberedValue(rememberedDismiss)
                    }
                    // The reference is cast first to KFunction and then to a no-argument function;
                    // both casts succeed only if its type implements both.
                    val dismissFunction = rememberedDismiss as KFunction<*>
                    valueComposer.endReplaceGroup()
                    val onDismiss = dismissFunction as () -> Unit
                    // Only bits 1 to 3 (0xe), the scope's changed state, are passed on to the
                    // sheet content.
                    QbotSheets.bottomSheetContent(column, state, enabled, viewModel, onDismiss, valueComposer, changedFlags and 0xe)
                }
            }
            /**
             * Same sheet as kind 1, but the state and view model arrive directly through target
             * and data rather than through a MutableState and a screen-models holder, so showing a
             * new state needs a new instance.
             */
            2 -> {
                val column = forwarded as ColumnScope
                val valueComposer = arg1 as Composer
                var changedFlags = (arg2 as Number).toInt()
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if (valueComposer.changed(column)) 4 else 2
                }
                if ((changedFlags and 0x13) == 18 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    val state = target as QbotScheduleState
                    val viewModel = data as QbotScheduleViewModel
                    valueComposer.startReplaceGroup(852883033)
                    val viewModelChanged = valueComposer.changedInstance(viewModel)
                    var rememberedDismiss = valueComposer.rememberedValue()
                    if (viewModelChanged || rememberedDismiss === empty) {
                        // Rebuilt only on a new view model instance, as in kind 1, but built as a
                        // DismissReference rather than a SheetDismissReference.
                        rememberedDismiss = DismissReference(
                            0, viewModel, QbotScheduleViewModel::class.java, "dismiss", "dismiss()V", 0, 2,
                        )
                        valueComposer.updateRememberedValue(rememberedDismiss)
                    }
                    val dismissFunction = rememberedDismiss as KFunction<*>
                    valueComposer.endReplaceGroup()
                    val onDismiss = dismissFunction as () -> Unit
                    QbotSheets.bottomSheetContent(column, state, enabled, viewModel, onDismiss, valueComposer, changedFlags and 0xe)
                }
            }
            /**
             * A full-width delete row at least 48 tall. The scope is never compared here, so only
             * bits 0 and 4 of the flags decide skipping.
             */
            3 -> {
                val column = forwarded as ColumnScope
                val valueComposer = arg1 as Composer
                val changedFlags = (arg2 as Number).toInt()
                val onDelete = target as () -> Unit
                val menuState = data as MutableState<*>
                // Skips when bit 4 is set, bit 0 is clear and the composer is skipping; e.g. flags
                // 16 can skip, 17 never does.
                if ((changedFlags and 0x11) == 16 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    valueComposer.startReplaceGroup(212990942)
                    valueComposer.endReplaceGroup()
                    val rowModifier = TestTagKt.testTag(
                        SizeKt.heightIn(SizeKt.fillMaxWidth(emptyModifier, 1.0f), 48f, 0.0f, 2),
                        "qbot.settings.delete",
                    )
                    val role = Role(0)
                    valueComposer.startReplaceGroup(213015625)
                    // The menu action is rebuilt only when onDelete changes by equality; menuState
                    // is captured when the action is created, and a different menuState alone does
                    // not rebuild it.
                    val changed = valueComposer.changed(onDelete)
                    var rememberedAction = valueComposer.rememberedValue()
                    if (changed || rememberedAction === empty) {
                        rememberedAction = MenuAction(onDelete, menuState, 8)
                        valueComposer.updateRememberedValue(rememberedAction)
                    }
                    val onClick = rememberedAction as () -> Unit
                    valueComposer.endReplaceGroup()
                    // clickable comes before padding in the chain, so the click area includes the
                    // 16 horizontal and 10 vertical padding.
                    val clickableModifier = PaddingKt.padding(
                        ModifierExtensions.clickable(rowModifier, enabled, null, role, onClick, 2), 16f, 10f,
                    )
                    val verticalAlignment: VerticalAlignment = Alignments.centerVertically
                    // Children sit 8 apart and are centered vertically in the row.
                    val measurePolicy: RowMeasurePolicy =
                        RowLayout.rowMeasurePolicy(Arrangements.spacedBy(8f), verticalAlignment, valueComposer, 54)
                    // Creates or reuses the row's layout node, then applies its policy, locals, key hash and modifier.
                    val keyHash = valueComposer.compoundKeyHash
                    val localMap: CompositionLocalMap = valueComposer.currentCompositionLocalMap
                    val materialized = ModifierSupport.materialize(valueComposer, clickableModifier)
                    val factory: NodeFactory = NodeSetters.constructor
                    valueComposer.startReusableNode()
                    // inserting is true on first composition, so a node is created; later passes
                    // reuse the node already in place.
                    if (valueComposer.inserting) {
                        valueComposer.createNode(factory)
                    } else {
                        valueComposer.useNode()
                    }
                    NodeUpdater.set(valueComposer, measurePolicy, NodeSetters.setMeasurePolicy)
                    NodeUpdater.set(valueComposer, localMap, NodeSetters.setCompositionLocals)
                    val setKeyHash: NodeSetter = NodeSetters.setKeyHash
                    // The key hash is written on first insertion or when it differs from the value
                    // the composer holds; otherwise the write is skipped.
                    if (valueComposer.inserting || valueComposer.rememberedValue() != keyHash) {
                        CompositionHelpers.updateKeyHash(keyHash, valueComposer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(valueComposer, materialized, NodeSetters.setModifier)
                    // Icon and label are emitted between startReusableNode and endNode, so they
                    // become the row's children in that order, both in the theme's danger color.
                    RemixIcons.remixIcon(
                        "delete-bin-7-line", null, TextUnits.sp(20), AppTheme.colors(valueComposer).danger,
                        valueComposer, 390, 2,
                    )
                    Texts.text(
                        Strings.stringResource(2131887586, arrayOf(), valueComposer), null,
                        AppTheme.colors(valueComposer).danger, TextUnits.sp(16), null, null, null, 0L, null, null,
                        TextUnits.sp(22), 0, false, 0, 0, null, null, valueComposer, 3072, 6, 130034,
                    )
                    // Closes the node opened by startReusableNode; each start needs exactly one
                    // end, or the node tree and the slot table go out of step.
                    valueComposer.endNode()
                }
            }
            /**
             * A scrollable column that fills the width with a weight. The chain is weight, scroll
             * indicator, vertical scroll, then 20 horizontal and 12 vertical padding, so the
             * padding lies inside the scrolled content.
             */
            4 -> {
                val column = forwarded as ColumnScope
                val valueComposer = arg1 as Composer
                val changedFlags = (arg2 as Number).toInt()
                // flags gets the scope bits in the same way as the other kinds, but as a val;
                // skipping then needs the scope unchanged (2) and bit 4 set.
                val flags = if ((changedFlags and 6) == 0) {
                    changedFlags or if (valueComposer.changed(column)) 4 else 2
                } else {
                    changedFlags
                }
                if ((flags and 0x13) == 18 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    // The same scroll state instance drives both the indicator and the scroll
                    // modifier, keeping them in step.
                    val scrollState: ScrollState = ScrollHelpers.rememberScrollState(valueComposer)
                    val contentModifier = PaddingKt.padding(
                        ScrollHelpers.verticalScroll(
                            ListItems.withScrollIndicator(
                                column.weighted(SizeKt.fillMaxWidth(emptyModifier, 1.0f), false),
                                scrollState, valueComposer, 0,
                            ),
                            scrollState, 14,
                        ),
                        20f, 12f,
                    )
                    val prompt = target as String
                    val notificationText = data as String
                    val measurePolicy: ColumnMeasurePolicy =
                        ColumnLayout.columnMeasurePolicy(Arrangements.top, Alignments.start, valueComposer, 0)
                    val keyHash = valueComposer.compoundKeyHash
                    val localMap: CompositionLocalMap = valueComposer.currentCompositionLocalMap
                    val materialized = ModifierSupport.materialize(valueComposer, contentModifier)
                    val factory: NodeFactory = NodeSetters.constructor
                    valueComposer.startReusableNode()
                    if (valueComposer.inserting) {
                        valueComposer.createNode(factory)
                    } else {
                        valueComposer.useNode()
                    }
                    NodeUpdater.set(valueComposer, measurePolicy, NodeSetters.setMeasurePolicy)
                    NodeUpdater.set(valueComposer, localMap, NodeSetters.setCompositionLocals)
                    val setKeyHash: NodeSetter = NodeSetters.setKeyHash
                    if (valueComposer.inserting || valueComposer.rememberedValue() != keyHash) {
                        CompositionHelpers.updateKeyHash(keyHash, valueComposer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(valueComposer, materialized, NodeSetters.setModifier)
                    // The group around the optional chip keeps slot positions the same whether or
                    // not the chip is emitted.
                    valueComposer.startReplaceGroup(774480726)
                    // The chip appears only when prompt holds a non-whitespace character, and it
                    // receives notificationText first and prompt second; an empty or blank prompt
                    // leaves the column with no children.
                    if (!prompt.isBlank()) {
                        AttachmentChips.attachmentChip(notificationText, prompt, enabled, valueComposer, 0)
                    }
                    valueComposer.endReplaceGroup()
                    valueComposer.endNode()
                }
            }
            /**
             * A thumbnail in a row scope: its label comes from target and its click from data,
             * enabled is passed through, and 4 of horizontal padding is added.
             */
            5 -> {
                val row = forwarded as RowScope
                val valueComposer = arg1 as Composer
                val changedFlags = (arg2 as Number).toInt()
                if ((changedFlags and 0x11) == 16 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    val label = target as String
                    val onClick = data as () -> Unit
                    AttachmentThumbs.attachmentThumb(
                        3072, valueComposer, PaddingKt.horizontalPadding(emptyModifier, 4f, 0.0f, 2), label, onClick, enabled,
                    )
                }
            }
            /**
             * A switch whose checked value is PreferenceHolder.enabled and whose label comes from
             * a string resource; enabled decides whether it can be used.
             */
            6 -> {
                val row = forwarded as RowScope
                val valueComposer = arg1 as Composer
                val changedFlags = (arg2 as Number).toInt()
                if ((changedFlags and 0x11) == 16 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    val checked = (target as PreferenceHolder).enabled
                    valueComposer.startReplaceGroup(1433141819)
                    val state = data as MutableState<*>
                    var rememberedSetter = valueComposer.rememberedValue()
                    // The setter is created once per slot and never rebuilt, because only an empty
                    // slot triggers creation. It keeps the first MutableState even if data later
                    // holds another.
                    if (rememberedSetter === empty) {
                        rememberedSetter = StateSetter(state, 17)
                        valueComposer.updateRememberedValue(rememberedSetter)
                    }
                    val onCheckedChange = rememberedSetter as (Boolean) -> Unit
                    valueComposer.endReplaceGroup()
                    val label = Strings.stringResource(2131886741, arrayOf(), valueComposer)
                    Toggles.renderComposer(checked, onCheckedChange, null, enabled, label, false, null, null, valueComposer, 48, 228)
                }
            }
            /**
             * A switch for model management: its checked value comes from the state, and whether
             * it can be used comes from the managed model.
             */
            7 -> {
                val row = forwarded as RowScope
                val valueComposer = arg1 as Composer
                val changedFlags = (arg2 as Number).toInt()
                val state = data as MutableState<*>
                if ((changedFlags and 0x11) == 16 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    // The ModelManagementState is read from the MutableState during composition,
                    // so a new value recomposes the switch with the new checked value.
                    val checked = (state.value as ModelManagementState).isEnabled()
                    valueComposer.startReplaceGroup(1433155036)
                    var rememberedSetter = valueComposer.rememberedValue()
                    // As in kind 6, the setter is built once for the first state and then reused.
                    if (rememberedSetter === empty) {
                        rememberedSetter = StateSetter(state, 18)
                        valueComposer.updateRememberedValue(rememberedSetter)
                    }
                    val onCheckedChange = rememberedSetter as (Boolean) -> Unit
                    valueComposer.endReplaceGroup()
                    // The switch is usable only when enabled is true, the model is enabled and the
                    // model has at least one item; e.g. an enabled model with no items gives false
                    // and a disabled switch. The && short-circuits, so target is not read when
                    // enabled is false.
                    val flag = enabled && (target as ManagedModel).let { model -> model.enabled && !model.items().isEmpty() }
                    Toggles.renderComposer(
                        checked, onCheckedChange, null, flag, Strings.stringResource(2131886738, arrayOf(), valueComposer),
                        false, null, null, valueComposer, 48, 228,
                    )
                }
            }
            /**
             * A list item showing a status string, with a click built from the list state and
             * onClick.
             */
            8 -> {
                val itemScope = forwarded as LazyItemScope
                val valueComposer = arg1 as Composer
                val changedFlags = (arg2 as Number).toInt()
                val onClick = data as () -> Unit
                val listState = target as LazyListState
                if ((changedFlags and 0x11) == 16 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    val status = Strings.stringResource(2131886554, arrayOf(), valueComposer)
                    valueComposer.startReplaceGroup(784680010)
                    // Rebuilt when either listState or onClick changes by equality; `or` evaluates
                    // both changed calls, so both slots stay recorded.
                    val changed = valueComposer.changed(listState) or valueComposer.changed(onClick)
                    var rememberedAction = valueComposer.rememberedValue()
                    if (changed || rememberedAction === empty) {
                        rememberedAction = ItemAction(listState, 13, onClick)
                        valueComposer.updateRememberedValue(rememberedAction)
                    }
                    val itemClick = rememberedAction as () -> Unit
                    valueComposer.endReplaceGroup()
                    ListItems.actionItem(status, false, enabled, false, itemClick, null, null, valueComposer, 3120, 96)
                }
            }
            /**
             * A status pill for a Section: its title comes from the section's metadata and its
             * color from the section's status.
             */
            9 -> {
                val itemScope = forwarded as LazyItemScope
                val valueComposer = arg1 as Composer
                val changedFlags = (arg2 as Number).toInt()
                val onToggle = data as (Section) -> Unit
                val cap = target as Section
                if ((changedFlags and 0x11) == 16 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    val title = TransientType.idsFromMetadata(cap, valueComposer)
                    val color: Long
                    // ACTION_REQUIRED picks the color scheme's attention color; any other status
                    // picks the theme's secondary text color. Each branch closes its own groups
                    // before the shared group of the click setup opens. In this branch, two
                    // endReplaceGroup calls follow colorScheme, which is handed two group keys.
                    if (cap.status == SectionStatus.ACTION_REQUIRED) {
                        color = MaterialGroups.colorScheme(valueComposer, 373734426, 153475254, valueComposer).attentionColor
                        valueComposer.endReplaceGroup()
                        valueComposer.endReplaceGroup()
                    } else {
                        valueComposer.startReplaceGroup(373818498)
                        color = AppTheme.colors(valueComposer).textSecondary
                        valueComposer.endReplaceGroup()
                    }
                    valueComposer.startReplaceGroup(-1234862662)
                    // Rebuilt when onToggle changes by equality or cap is another instance; the
                    // action is built from onToggle and cap together.
                    val changed = valueComposer.changed(onToggle) or valueComposer.changedInstance(cap)
                    var rememberedAction = valueComposer.rememberedValue()
                    if (changed || rememberedAction === empty) {
                        rememberedAction = ItemAction(onToggle, 24, cap)
                        valueComposer.updateRememberedValue(rememberedAction)
                    }
                    val onClick = rememberedAction as () -> Unit
                    valueComposer.endReplaceGroup()
                    TransientType.statusPill(title, color, onClick, null, null, null, false, enabled, valueComposer, 0, 120)
                }
            }
            /**
             * A card for one section's data, whose click action pairs the actions object with this
             * state.
             */
            10 -> {
                val itemScope = forwarded as LazyItemScope
                val valueComposer = arg1 as Composer
                val changedFlags = (arg2 as Number).toInt()
                val actions = data as StatusTaskListActions
                val state = target as SectionState
                if ((changedFlags and 0x11) == 16 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    val sectionData: SectionData = state.data
                    valueComposer.startReplaceGroup(13810368)
                    // Rebuilt when actions changes by equality or state is a different instance.
                    val changed = valueComposer.changed(actions) or valueComposer.changedInstance(state)
                    var rememberedAction = valueComposer.rememberedValue()
                    if (changed || rememberedAction === empty) {
                        rememberedAction = SectionAction(actions, state, 0)
                        valueComposer.updateRememberedValue(rememberedAction)
                    }
                    val onClick = rememberedAction as () -> Unit
                    valueComposer.endReplaceGroup()
                    TransientType.sectionCard(sectionData, enabled, onClick, valueComposer, 0)
                }
            }
            /**
             * A schedule row at least 64 tall holding a title, a schedule summary, a spacer and an
             * arrow icon, laid out from the start and centered vertically.
             */
            12 -> {
                val column = forwarded as ColumnScope
                val valueComposer = arg1 as Composer
                val changedFlags = (arg2 as Number).toInt()
                if ((changedFlags and 0x11) == 16 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    val rowModifier = SizeKt.heightIn(SizeKt.fillMaxWidth(emptyModifier, 1.0f), 64f, 0.0f, 2)
                    // The row is pressable exactly when enabled is false.
                    val clickEnabled = !enabled
                    valueComposer.startReplaceGroup(-1441263409)
                    val sheetState = target as MutableState<*>
                    var rememberedAction = valueComposer.rememberedValue()
                    // As with the setters in kinds 6 and 7, the toggle is built only when the slot
                    // is empty and keeps the first MutableState.
                    if (rememberedAction === empty) {
                        rememberedAction = StateToggle(sheetState, 29)
                        valueComposer.updateRememberedValue(rememberedAction)
                    }
                    val openSchedule = rememberedAction as () -> Unit
                    valueComposer.endReplaceGroup()
                    val clickableModifier = TestTagKt.testTag(
                        ClickModifiers.pressable(rowModifier, clickEnabled, 0.0f, openSchedule, 2),
                        "automation.schedule.open",
                    )
                    val verticalAlignment: VerticalAlignment = Alignments.centerVertically
                    // The task read here supplies the noSchedule flag, the plan and the source for
                    // the summary text below.
                    val task = data as AutomationTask
                    val measurePolicy: RowMeasurePolicy =
                        RowLayout.rowMeasurePolicy(Arrangements.start, verticalAlignment, valueComposer, 48)
                    val keyHash = valueComposer.compoundKeyHash
                    val localMap: CompositionLocalMap = valueComposer.currentCompositionLocalMap
                    val materialized = ModifierSupport.materialize(valueComposer, clickableModifier)
                    val factory: NodeFactory = NodeSetters.constructor
                    valueComposer.startReusableNode()
                    if (valueComposer.inserting) {
                        valueComposer.createNode(factory)
                    } else {
                        valueComposer.useNode()
                    }
                    NodeUpdater.set(valueComposer, measurePolicy, NodeSetters.setMeasurePolicy)
                    NodeUpdater.set(valueComposer, localMap, NodeSetters.setCompositionLocals)
                    val setKeyHash: NodeSetter = NodeSetters.setKeyHash
                    if (valueComposer.inserting || valueComposer.rememberedValue() != keyHash) {
                        CompositionHelpers.updateKeyHash(keyHash, valueComposer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(valueComposer, materialized, NodeSetters.setModifier)
                    val title = Strings.stringResource(2131886485, arrayOf(), valueComposer)
                    val titleColor = AppTheme.colors(valueComposer).textPrimary
                    val titleSize = TextUnits.sp(14)
                    val titleLineHeight = TextUnits.sp(24)
                    // This guard and the clamp below keep Modifier.weight's rules: a weight must
                    // be above zero and is capped at Float.MAX_VALUE; 1.0f passes both unchanged.
                    if (!(1.0f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    val maxWeight = Float.MAX_VALUE
                    val titleWeight = if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f
                    // Title and summary both fill their weights, so they split the width left
                    // after the spacer and icon at 1 to 1.4; e.g. 240 of free width gives the
                    // title 100 and the summary 140.
                    Texts.text(
                        title, LayoutWeightElement(titleWeight, true), titleColor, titleSize, null, null, null, 0L,
                        null, null, titleLineHeight, 0, false, 0, 0, null, null, valueComposer, 3072, 6, 130032,
                    )
                    val summary: String
                    // A task with noSchedule shows the fallback string, and the same resource is
                    // used when the schedule cannot be built.
                    if (task.noSchedule) {
                        valueComposer.startReplaceGroup(-27520224)
                        summary = Strings.stringResource(2131886466, arrayOf(), valueComposer)
                    } else {
                        valueComposer.startReplaceGroup(-27518695)
                        // Plan and source are read only on the path where a schedule may exist.
                        val plan: AutomationPlan = task.plan
                        val source: AutomationSource2 = task.source()
                        val textStyle: TextStyle = AutomationTexts.textStyle
                        valueComposer.startReplaceGroup(-90759695)
                        // Any exception from scheduleMap becomes null, so a plan or source that
                        // cannot be mapped shows the fallback text instead of failing composition.
                        val schedule = runCatching { AutomationSchedules.scheduleMap(plan, source) }.getOrNull()
                        // The null branch closes this group and the one opened just above it; the
                        // other branch closes this group at once and the outer one after
                        // describing the trigger. Both paths then reach the end call that closes
                        // the group opened by the noSchedule check.
                        valueComposer.startReplaceGroup(-978018567)
                        if (schedule == null) {
                            summary = Strings.stringResource(2131886466, arrayOf(), valueComposer)
                            valueComposer.endReplaceGroup()
                            valueComposer.endReplaceGroup()
                        } else {
                            valueComposer.endReplaceGroup()
                            val trigger: Map<String, Any?>
                            // CLOUD tasks take the schedule at the top level; any other source
                            // nests it one level down under trigger, e.g. {trigger: {schedule:
                            // …}}.
                            if (source == AutomationSource2.CLOUD) {
                                trigger = mapOf("schedule" to schedule)
                            } else {
                                val nested = mapOf("schedule" to schedule)
                                trigger = mapOf("trigger" to nested)
                            }
                            // The draft is built from the source and the trigger map to produce
                            // the summary text.
                            summary = AutomationTexts.describeTrigger(AutomationDraft(source, trigger, false, null), valueComposer)
                            valueComposer.endReplaceGroup()
                        }
                    }
                    valueComposer.endReplaceGroup()
                    val summaryColor = AppTheme.colors(valueComposer).textSecondary
                    val summarySize = TextUnits.sp(14)
                    val summaryLineHeight = TextUnits.sp(24)
                    if (!(1.4f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // The same weight rules as for the title apply; 1.4f is above zero and below
                    // the cap, so it is used as it is.
                    val summaryWeight = if (!(1.4f > Float.MAX_VALUE)) 1.4f else maxWeight
                    Texts.text(
                        summary, LayoutWeightElement(summaryWeight, true), summaryColor, summarySize, null, null, null,
                        0L, null, TextAlign(6), summaryLineHeight, 2, false, 2, 0, null, null, valueComposer,
                        3072, 3126, 119280,
                    )
                    // A fixed 8 gap and the arrow icon take their width before the weighted texts
                    // share the rest.
                    SpacerLayout.spacer(valueComposer, SizeKt.width(emptyModifier, 8f))
                    drawGlyph(
                        IconGlyph.ArrowRightSLine, TextUnits.sp(16), AppTheme.colors(valueComposer).iconTertiary, null,
                        valueComposer, 54, 8,
                    )
                    valueComposer.endNode()
                }
            }
            else -> {
                // Two selectable options for the task's output mode, each showing a title with a
                // selection mark and a description below it.
                val column = forwarded as ColumnScope
                val valueComposer = arg1 as Composer
                val changedFlags = (arg2 as Number).toInt()
                if ((changedFlags and 0x11) == 16 && valueComposer.skipping) {
                    valueComposer.skipToGroupEnd()
                } else {
                    val list: Iterable<Boolean> = listOf(true, false)
                    val task = target as AutomationTask
                    val merged = task.mergedOutput
                    val onSelect = data as (Boolean) -> Unit
                    // One selectable row per output mode: merged first, then independent.
                    for (isMerged in list) {
                        val optionModifier = SizeKt.fillMaxWidth(emptyModifier, 1.0f)
                        // An option is selected when isMerged equals task.mergedOutput; e.g.
                        // mergedOutput false selects only the second row.
                        val selected = merged == isMerged
                        // Options accept selection exactly when enabled is false, as the row in
                        // kind 12 does.
                        val selectable = !enabled
                        val role = Role(3)
                        valueComposer.startReplaceGroup(1670839932)
                        // Each option's action is keyed on onSelect, the task instance and its own
                        // isMerged. Each loop pass writes its own slots, so the two actions stay
                        // apart even though the group key is the same.
                        val changed = valueComposer.changed(onSelect) or valueComposer.changedInstance(task) or
                            valueComposer.changed(isMerged)
                        var rememberedAction = valueComposer.rememberedValue()
                        if (changed || rememberedAction === empty) {
                            rememberedAction = ValueAction(onSelect, task, isMerged, 13)
                            valueComposer.updateRememberedValue(rememberedAction)
                        }
                        val onClick = rememberedAction as () -> Unit
                        valueComposer.endReplaceGroup()
                        // The selectable element is appended first, then the test tag naming the
                        // option, then padding, so the padding lies inside the selectable area.
                        val rowModifier = PaddingKt.verticalPadding(
                            TestTagKt.testTag(
                                ModifierSupport.append(optionModifier, SelectableElement(selected, selectable, role, onClick)),
                                "automation.output." + (if (isMerged) "merged" else "independent"),
                            ),
                            0.0f, 12f, 1,
                        )
                        val columnPolicy: ColumnMeasurePolicy =
                            ColumnLayout.columnMeasurePolicy(Arrangements.top, Alignments.start, valueComposer, 0)
                        // The outer column node for this option opens here and closes at the
                        // pass's last endNode; it holds the title row and the description.
                        val keyHash = valueComposer.compoundKeyHash
                        val localMap: CompositionLocalMap = valueComposer.currentCompositionLocalMap
                        val materialized = ModifierSupport.materialize(valueComposer, rowModifier)
                        val factory: NodeFactory = NodeSetters.constructor
                        valueComposer.startReusableNode()
                        if (valueComposer.inserting) {
                            valueComposer.createNode(factory)
                        } else {
                            valueComposer.useNode()
                        }
                        // The setters are read into locals once and reused, along with the
                        // factory, for the nested row node below.
                        val setMeasurePolicy: NodeSetter = NodeSetters.setMeasurePolicy
                        NodeUpdater.set(valueComposer, columnPolicy, setMeasurePolicy)
                        val setCompositionLocals: NodeSetter = NodeSetters.setCompositionLocals
                        NodeUpdater.set(valueComposer, localMap, setCompositionLocals)
                        val setKeyHash: NodeSetter = NodeSetters.setKeyHash
                        if (valueComposer.inserting || valueComposer.rememberedValue() != keyHash) {
                            CompositionHelpers.updateKeyHash(keyHash, valueComposer, keyHash, setKeyHash)
                        }
                        val setModifier: NodeSetter = NodeSetters.setModifier
                        NodeUpdater.set(valueComposer, materialized, setModifier)
                        val verticalAlignment: VerticalAlignment = Alignments.centerVertically
                        val rowPolicy: RowMeasurePolicy =
                            RowLayout.rowMeasurePolicy(Arrangements.start, verticalAlignment, valueComposer, 48)
                        val rowKeyHash = valueComposer.compoundKeyHash
                        val rowLocalMap: CompositionLocalMap = valueComposer.currentCompositionLocalMap
                        // The inner row takes the bare empty modifier; all selection, tagging and
                        // padding sit on the outer column.
                        val rowMaterialized = ModifierSupport.materialize(valueComposer, emptyModifier)
                        valueComposer.startReusableNode()
                        if (valueComposer.inserting) {
                            valueComposer.createNode(factory)
                        } else {
                            valueComposer.useNode()
                        }
                        NodeUpdater.set(valueComposer, rowPolicy, setMeasurePolicy)
                        NodeUpdater.set(valueComposer, rowLocalMap, setCompositionLocals)
                        if (valueComposer.inserting || valueComposer.rememberedValue() != rowKeyHash) {
                            CompositionHelpers.updateKeyHash(rowKeyHash, valueComposer, rowKeyHash, setKeyHash)
                        }
                        NodeUpdater.set(valueComposer, rowMaterialized, setModifier)
                        // Title and description resources are both chosen by isMerged.
                        val title = Strings.stringResource(if (isMerged) 2131886398 else 2131886383, arrayOf(), valueComposer)
                        val titleColor = AppTheme.colors(valueComposer).textPrimary
                        val titleSize = TextUnits.sp(14)
                        val titleLineHeight = TextUnits.sp(24)
                        if (!(1.0f > 0.0)) {
                            Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                        }
                        Texts.text(
                            title, LayoutWeightElement(1.0f, true), titleColor, titleSize, null, null, null, 0L, null,
                            null, titleLineHeight, 0, false, 0, 0, null, null, valueComposer, 3072, 6, 130032,
                        )
                        // The mark uses the same merged == isMerged test as the selectable state,
                        // so the two always agree.
                        AutomationIndicators.selectionMark(0, valueComposer, merged == isMerged)
                        // Closes the inner row, so the description text that follows becomes a
                        // child of the outer column.
                        valueComposer.endNode()
                        Texts.text(
                            Strings.stringResource(if (isMerged) 2131886399 else 2131886384, arrayOf(), valueComposer),
                            null, AppTheme.colors(valueComposer).textTertiary, TextUnits.sp(12), null, null, null, 0L,
                            null, null, TextUnits.sp(17), 0, false, 0, 0, null, null, valueComposer, 3072, 6, 130034,
                        )
                        // Closes the outer column for this option.
                        valueComposer.endNode()
                        valueComposer.startReplaceGroup(-27404280)
                        // The divider follows only the merged option, so it sits between the two
                        // rows and none follows the last one.
                        if (isMerged) {
                            Dividers.horizontalDivider(null, 0.5f, AppTheme.colors(valueComposer).divider, valueComposer, 48, 1)
                        }
                        valueComposer.endReplaceGroup()
                    }
                }
            }
