// Kinds 0 to 4 of app.ui.SettingsContentLambda (and the imports only they read), which wait on classes or members no
// built file holds; the built class keeps its default kind, the settings menu card. Out of the build; moved verbatim.
package app.ui

import android.app.Activity
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chat.CameraPreviewContent
import app.chat.MarkdownUtils
import app.chat.MessageRenderer
import app.chat.PipelineOp
import app.chat.SheetActions
import app.chat.StateSetter
import app.chat.UiActionRunner
import app.chat.VoiceFormatter
import app.gestures.ViewPointerHandler
import app.ui3.ScreenLambda
import app.cytalio.HighlightOffIconComposable
import app.cytalio.QbotScheduleListState
import app.cytalio.QbotScheduleState
import app.cytalio.ScheduleManager
import app.schedule.EffectsKt
import app.settings.EmailComposableHolder
import app.settings.GitHubIntegrationSettingsState
import app.settings.GitHubSettingsViewModel
import app.settings.PolicyService
import app.styling.SurfaceKt
import app.units.ImageSizeClass
import app.voice4.QbotSupport
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.internal.rememberComposableLambda

        /**
         * Kind 0 is the kind the second constructor builds: an external-link icon button. Its
         * captures are a test tag, a semantics string, three strings and a context.
         */
        0 -> Unit.also {
            val composer = p1
            val changed = p2
            val tertiary = capturedFifth as String
            val secondary = capturedFourth as String
            val primary = capturedThird as String
            val context = capturedSixth as Context
            val semanticsValue = capturedSecond as String
            // The low two bits of the changed flags equal 2 when the caller reports no changed
            // inputs. Only then, and only if the composer is also skipping, is the whole body
            // skipped through skipToGroupEnd.
            if ((changed and 0x0003) != 0x0002 || !composer.skipping) {
                val icon = IconGlyph.ExternalLinkLine
                val size = ImageSizeClass.of(20)
                val tint = Canvas1.contentColor(composer)
                val tagged = Modifier.testTag(capturedFirst as String)
                // Each remember block sits in its own replaceable group with a fixed key. The
                // composer matches remembered slots by position, so the order of these groups and
                // of the changed and rememberedValue calls must stay the same on every
                // recomposition.
                composer.startReplaceableGroup(-670022613)
                val changedValue = composer.changed(semanticsValue)
                var rememberedValue = composer.rememberedValue()
                // The semantics block is rebuilt when the semantics string changes, or on first
                // composition while the slot still holds Composer.Empty. Otherwise the stored
                // instance is reused.
                if (changedValue || rememberedValue == Composer.Empty) {
                    rememberedValue = TextLambda(semanticsValue, 2)
                    composer.updateRememberedValue(rememberedValue)
                }
                val semanticsBlock = rememberedValue as SemanticsPropertyReceiver.() -> Unit
                composer.endReplaceableGroup()
                // semantics is chained after testTag with mergeDescendants false, so the button
                // carries both the tag and the semantics block.
                val withSemantics = tagged.semantics(false, semanticsBlock)
                composer.startReplaceableGroup(-670032365)
                // The non-short-circuit or makes every changed call run each time, which keeps
                // their slots aligned. The context is compared by instance and the three strings
                // by equality, and a change in any of them replaces the remembered
                // SettingsActionLambda.
                val changed2 = composer.changedInstance(context) or composer.changed(primary) or
                    composer.changed(secondary) or composer.changed(tertiary)
                var rememberedValue2 = composer.rememberedValue()
                if (changed2 || rememberedValue2 == Composer.Empty) {
                    rememberedValue2 = SettingsActionLambda(context, primary, secondary, 0, tertiary)
                    composer.updateRememberedValue(rememberedValue2)
                }
                val onClick = rememberedValue2 as Function0<*>
                composer.endReplaceableGroup()
                QbotSupport.iconButton(
                    onClick,
                    icon,
                    withSemantics,
                    0L,
                    tint,
                    0L,
                    size,
                    0.0f,
                    composer,
                    1572912,
                    168
                )
            } else {
                // When skipped, the previously emitted button is left as it is.
                composer.skipToGroupEnd()
            }
        }
        /**
         * Kind 1 forwards its captures to scheduleContent: a column scope, a schedule state, a
         * schedule manager, a one-argument callback, a lazy list state and the current value of a
         * MutableState. Reading that value here subscribes the body to the state, so a new value
         * recomposes it.
         */
        1 -> p1.let { composer ->
            if ((3 and p2) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                EffectsKt.scheduleContent(
                    capturedFirst as ColumnScope,
                    capturedSecond as QbotScheduleState,
                    capturedThird as ScheduleManager,
                    capturedFourth as Function1<*, *>,
                    capturedFifth as LazyListState,
                    (capturedSixth as MutableState<*>).value as QbotScheduleListState,
                    composer,
                    0,
                )
            }
            Unit
        }
        2 -> p1.let { composer ->
            if ((3 and p2) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Reading the first capture's Dp value during composition ties the bottom padding
                // to that state, so a change recomposes this box with the new padding.
                val modifier = androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f)
                    .padding(bottom = (capturedFirst as MutableState<*>).value as Dp)
                val alignment = Alignment.BottomCenter
                val firstState = capturedThird as MutableState<*>
                val secondState = capturedFourth as MutableState<*>
                val thirdState = capturedFifth as MutableState<*>
                val actionState = capturedSixth as MutableState<*>
                // A box layout node with bottom-center alignment and no propagated minimum
                // constraints is emitted by hand below.
                val measurePolicy = maybeCachedBoxMeasurePolicy(alignment, false)
                val compoundKeyHash = composer.compoundKeyHash
                val currentCompositionLocal = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(modifier)
                val factory = ComposeUiNode.Constructor
                // startReusableNode must be paired with the endNode after the children. A new node
                // is created only while the composer is inserting; otherwise the existing node is
                // reused.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(currentCompositionLocal, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The composite key hash is written to the node only on insertion or when it
                // differs from the remembered copy, so ordinary recompositions skip a redundant
                // apply.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash)
                    composer.apply(compoundKeyHash, setCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                val index = capturedSecond as Int
                // All four callbacks follow one pattern. Each is remembered in its own group and
                // rebuilt only when its own state object changes. StateSetter and PipelineOp
                // receive that state plus a fixed number.
                composer.startReplaceableGroup(-1793353479)
                val changedInstance = composer.changed(firstState)
                var rememberedValue = composer.rememberedValue()
                if (changedInstance || rememberedValue == Composer.Empty) {
                    rememberedValue = StateSetter(firstState, 11)
                    composer.updateRememberedValue(rememberedValue)
                }
                val onFirst = rememberedValue as Function1<*, *>
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1793351266)
                val changedInstance2 = composer.changed(secondState)
                var rememberedValue2 = composer.rememberedValue()
                if (changedInstance2 || rememberedValue2 == Composer.Empty) {
                    rememberedValue2 = StateSetter(secondState, 12)
                    composer.updateRememberedValue(rememberedValue2)
                }
                val onSecond = rememberedValue2 as Function1<*, *>
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1793348766)
                val changedInstance3 = composer.changed(thirdState)
                var rememberedValue3 = composer.rememberedValue()
                if (changedInstance3 || rememberedValue3 == Composer.Empty) {
                    rememberedValue3 = StateSetter(thirdState, 13)
                    composer.updateRememberedValue(rememberedValue3)
                }
                val onThird = rememberedValue3 as Function1<*, *>
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1793346540)
                val changedInstance4 = composer.changed(actionState)
                var rememberedValue4 = composer.rememberedValue()
                if (changedInstance4 || rememberedValue4 == Composer.Empty) {
                    rememberedValue4 = PipelineOp(actionState, 7)
                    composer.updateRememberedValue(rememberedValue4)
                }
                val onAction = rememberedValue4 as Function0<*>
                composer.endReplaceableGroup()
                // The preview content is the only child of the box. Its index comes from the
                // second capture.
                CameraPreviewContent(index, onFirst, onSecond, onThird, onAction, null, composer, 0)
                composer.endNode()
            }
            Unit
        }
        // Message bubble
        3 -> p1.let { composer ->
            val changed = p2
            // Kind 3 draws a user message bubble. The first capture is the message, the second an
            // optional text, the third and fourth optional callbacks, the fifth a view and the
            // sixth a MutableState whose value drives the popup's expanded flag.
            val view = capturedFifth as View
            val onSecondary = capturedFourth as Function1<*, *>?
            val onPrimary = capturedThird as Function1<*, *>?
            val menuState = capturedSixth as MutableState<*>
            if ((changed and 0x0003) != 0x0002 || !composer.skipping) {
                // A blank message emits nothing at all, neither bubble nor menu, yet the call
                // still counts as composed rather than skipped.
                if (!(capturedFirst as String).isBlank()) {
                    var modifier: Modifier = Modifier
                    val cornerShape = RoundedCornerShape((12).dp)
                    val text = capturedSecond as String?
                    composer.startReplaceableGroup(-1149790271)
                    // Gestures and the popup menu share one condition: a non-null text and at
                    // least one callback. With both callbacks null, the bubble has neither, even
                    // when the text is set.
                    if (text != null && (onPrimary != null || onSecondary != null)) {
                        composer.startReplaceableGroup(-1149785970)
                        val changed2 = composer.changedInstance(view) or composer.changed(menuState)
                        var rememberedValue = composer.rememberedValue()
                        if (changed2 || rememberedValue == Composer.Empty) {
                            // The pointer handler is rebuilt when the view instance or the state
                            // object changes.
                            rememberedValue = ViewPointerHandler(view, 5, menuState)
                            composer.updateRememberedValue(rememberedValue)
                        }
                        val pointerInputEventHandler = rememberedValue as PointerInputEventHandler
                        composer.endReplaceableGroup()
                        // Using the text as the pointerInput key restarts pointer handling
                        // whenever the text changes.
                        modifier = modifier.pointerInput(text, pointerInputEventHandler)
                    }
                    composer.endReplaceableGroup()
                    // The modifier order matters. The test tag comes first. Background and border
                    // share the same 12 dp rounded shape, so fill and outline line up, and the
                    // padding added after the border keeps the content 8 dp inside it.
                    val cardScope0 = SurfaceKt.border(
                        androidx.compose.foundation.layout.d_2.r(
                            VoiceFormatter.testTagged(modifier, "message.userBubble"),
                            40.0f,
                            0.0f,
                            2,
                        ).background(Theme.colors(composer).userBubbleBackground, cornerShape),
                        1,
                        Theme.colors(composer).userBubbleBorder,
                        cornerShape,
                    )
                    val spacing = 8.dp
                    val padded = cardScope0.padding(horizontal = spacing, vertical = spacing)
                    val message = capturedFirst as String
                    // The bubble is a hand-emitted box aligned top-start, built with the same node
                    // sequence as kind 2.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compoundKeyHash = composer.compoundKeyHash
                    val currentCompositionLocal = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(padded)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(currentCompositionLocal, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // withoutMenu is the exact negation of the gesture condition. It is true in
                    // precisely the cases where no pointer input and no popup menu are attached.
                    val withoutMenu = text == null || (onPrimary == null && onSecondary == null)
                    MarkdownUtils.markdownText(message, null, false, withoutMenu, null, false, false, null, null, null, null, composer, 384, 0, 2034)
                    composer.startReplaceableGroup(2071152433)
                    if (text != null && (onPrimary != null || onSecondary != null)) {
                        val messageRenderer = MessageRenderer.local
                        // The state's value is cast to Boolean and passed as the menu's expanded
                        // flag. The dismiss action is remembered for each state object.
                        val expanded = menuState.value as Boolean
                        composer.startReplaceableGroup(2071158282)
                        val changedInstance = composer.changed(menuState)
                        var rememberedValue2 = composer.rememberedValue()
                        if (changedInstance || rememberedValue2 == Composer.Empty) {
                            rememberedValue2 = SheetActions(menuState, 23)
                            composer.updateRememberedValue(rememberedValue2)
                        }
                        val onDismiss = rememberedValue2 as Function0<*>
                        composer.endReplaceableGroup()
                        // The menu body is a tracked composable lambda remembered under a fixed
                        // key, and it captures both callbacks, the state and the text.
                        UiComponents.popupMenu(
                            expanded,
                            onDismiss,
                            null,
                            0L,
                            false,
                            false,
                            true,
                            0.0f,
                            true,
                            0.0f,
                            false,
                            false,
                            false,
                            false,
                            rememberComposableLambda(490347478, true, ScreenLambda(onPrimary, menuState, text, onSecondary)),
                            composer,
                            102236160,
                            24576,
                            16060,
                        )
                    }
                    // This group end and endNode close the popup group and the box node opened
                    // above, in reverse order of opening.
                    composer.endReplaceableGroup()
                    composer.endNode()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        // GitHub integration card
        4 -> p1.let { composer ->
            val changed = p2
            // Kind 4 renders a GitHub integration card. The first capture is an activity, the
            // second the view model, the third and fifth two-argument callbacks, the fourth a
            // State of the settings and the sixth a MutableState for the disconnect action.
            val onConnect = capturedFifth as Function2<*, *, *>
            val onConfigure = capturedThird as Function2<*, *, *>
            val viewModel = capturedSecond as GitHubSettingsViewModel
            val activity = capturedFirst as Activity
            val settingsState = capturedFourth as State<*>
            if ((changed and 0x0003) != 0x0002 || !composer.skipping) {
                // The status and a divider are always shown. The settings State is read several
                // times, and each read takes the value current at that point.
                SettingsScreensKt.integrationStatus(settingsState.value as GitHubIntegrationSettingsState, composer, 0)
                SettingsScreensKt.rowDivider(0, composer)
                // The connected and disconnected branches use different group keys, so switching
                // between them drops one branch's remembered values and starts the other's fresh
                // instead of reusing mismatched slots.
                if ((settingsState.value as GitHubIntegrationSettingsState).connection.isConnected()) {
                    composer.startReplaceableGroup(-372032849)
                    val configureIcon = EmailComposableHolder.icon
                    val configureLabel = LocalizedStrings.string(2131887840, emptyArray<Any>(), composer)
                    composer.startReplaceableGroup(-1397463174)
                    // PolicyService serves both branches: here with the configure callback and 0,
                    // in the connect branch with the connect callback and 1. Each instance is
                    // rebuilt when the activity, view model or callback instance changes.
                    val changed2 = composer.changedInstance(activity) or composer.changedInstance(viewModel) or
                        composer.changedInstance(onConfigure)
                    var rememberedValue = composer.rememberedValue()
                    if (changed2 || rememberedValue == Composer.Empty) {
                        rememberedValue = PolicyService(activity, viewModel, onConfigure, 0)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val onConfigureClick = rememberedValue as Function0<*>
                    composer.endReplaceableGroup()
                    SettingsScreensKt.composableIconRow(configureIcon, configureLabel, null, false, "settings.integrations.githubConfigure", 0L, onConfigureClick, composer, 24582, 44)
                    SettingsScreensKt.rowDivider(0, composer)
                    // One color tints both the icon lambda and the disconnect row.
                    val disconnectColor = DangerColor.current(composer)
                    val composableLambda = rememberComposableLambda(-1064092335, true, HighlightOffIconComposable(disconnectColor, 1))
                    // The label switches between two strings on the disconnecting flag.
                    val disconnectLabel = LocalizedStrings.string(
                        if ((settingsState.value as GitHubIntegrationSettingsState).disconnecting) 2131887846 else 2131887844,
                        emptyArray<Any>(),
                        composer,
                    )
                    composer.startReplaceableGroup(-1397420265)
                    // Only the settings State is a key here. The sixth capture is passed into
                    // UiActionRunner, but a change to it alone does not rebuild the action.
                    val changed3 = composer.changed(settingsState)
                    val dialogState = capturedSixth as MutableState<*>
                    var rememberedValue2 = composer.rememberedValue()
                    if (changed3 || rememberedValue2 == Composer.Empty) {
                        rememberedValue2 = UiActionRunner(settingsState, 29, dialogState)
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    val onDisconnectClick = rememberedValue2 as Function0<*>
                    composer.endReplaceableGroup()
                    SettingsScreensKt.composableIconRow(composableLambda, disconnectLabel, null, false, "settings.integrations.githubDisconnect", disconnectColor, onDisconnectClick, composer, 27654, 4)
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(-370230261)
                    val icon = IconGlyph.ExternalLinkLine
                    // The connect label switches on the connecting flag in the same way.
                    val connectLabel = LocalizedStrings.string(
                        if ((settingsState.value as GitHubIntegrationSettingsState).connecting) 2131887843 else 2131887841,
                        emptyArray<Any>(),
                        composer,
                    )
                    composer.startReplaceableGroup(-1397398666)
                    val changed2 = composer.changedInstance(activity) or composer.changedInstance(viewModel) or
                        composer.changedInstance(onConnect)
                    var rememberedValue = composer.rememberedValue()
                    if (changed2 || rememberedValue == Composer.Empty) {
                        rememberedValue = PolicyService(activity, viewModel, onConnect, 1)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val onConnectClick = rememberedValue as Function0<*>
                    composer.endReplaceableGroup()
                    SettingsScreensKt.iconRow(icon, connectLabel, null, false, "settings.integrations.githubConnect", 0L, onConnectClick, composer, 24582, 44)
                    composer.endReplaceableGroup()
                }
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        // Settings menu card
