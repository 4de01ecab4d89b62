// app.navigation.RouteContentLambda (app/navigation/RouteContentLambda.kt), whose only constructor call is in
// RouteComposables' selector 0 (built, constructed by no file): selector 0 (entryContent) went back into the built
// class; the other route bodies read types no file declares and stay here line for line, out of the build.
package app.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavBackStackEntry
import app.actions.CallbackLambda
import app.automation.AutomationActions
import app.automation.AutomationLabels
import app.automation.AutomationOperationAction
import app.automation.AutomationRegistry
import app.automation.AutomationStatus
import app.automation.AutomationTargets
import app.detail.LocalAppDetailRoute
import app.diagnostics.LocalizedStrings
import app.forms.LabeledValueRow
import app.launch.MenuActionLambda
import app.menu.MenuAction
import app.menu.MenuComponents
import app.menu.MenuSelectionLambda
import app.menu.MenuState
import app.cytalio.QbotItemCallbacks
import app.cytalio.QbotItemLambda
import app.cytalio.QbotItemView
import app.cytalio.QbotMessageUi
import app.cytalio.QbotScreenModel
import app.cytalio.QbotThread
import app.cytalio.QbotThreadActions
import app.cytalio.QbotTimestampHolder
import app.cytalio.SessionActions
import app.cytalio.SessionRoute
import app.cytalio.ThreadActionLambda
import app.cytalio.ThreadContextActionLambda
import app.quote.QbotDialog
import app.threads.ThreadContext
import app.timeline.TimestampRow
import app.ui3.ControllerViewModelStoreOwner
import app.ui3.EntryContentLambda
import app.ui3.EntryContentProvider
import app.ui3.EntryFrame
import app.ui3.NavigationCallback
import app.ui3.NavigationLambda
import app.workspace.StateLambda
import app.workspace.ThreadHeader
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.internal.rememberComposableLambda

/** Composable route bodies; [selector] picks which body runs. */
class RouteContentLambda(
    val owner: Any?,
    val state: Any?,
    val scope: Any?,
    val selector: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Dispatches on the selector fixed at construction. Values 1 through 9 each pick one body, and
     * every other value, including 0, 10 or a negative number, falls to menuPanelContent. Each
     * body casts owner, state and scope to the types it expects, so a field of another type throws
     * a ClassCastException.
     */
    override operator fun invoke(composer: Composer, changed: Int) {
        when (this.selector) {
            1 -> workspaceDetailContent(composer, changed)
            2 -> entryStackContent(composer, changed)
            3 -> timestampContent(composer, changed)
            4 -> labeledValueContent(composer, changed)
            5 -> quoteContent(composer, changed)
            6 -> threadHeaderContent(composer, changed)
            7 -> qbotItemContent(composer, changed)
            8 -> automationActionsContent(composer, changed)
            9 -> menuActionsContent(composer, changed)
            else -> menuPanelContent(composer, changed)
        }
    }

    /**
     * Shows the detail route for the controller held by owner, with state as its Modifier and
     * scope as its callback. Skipping works as in every body here: the group is skipped when the
     * low two bits of changed are exactly 2 and the composer is skipping, while 0, 1 or 3 in those
     * bits runs the body.
     */
    private fun workspaceDetailContent(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The route name is the fixed string workspace-detail, and changed is passed as 0,
            // which leaves the callee to check its own arguments.
            LocalAppDetailRoute.detail(
                (owner as ControllerViewModelStoreOwner).controller,
                "workspace-detail",
                state as Modifier,
                scope as Function1<*, *>,
                composer,
                0,
            )
        }
    }

    /**
     * Emits one layout node by hand. It takes content from owner, an iterable of NavBackStackEntry
     * from state and an EntryContentProvider from scope, then composes content followed by one
     * EntryFrame per entry as children of that node.
     */
    private fun entryStackContent(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f)
            val content = owner as ComposableLambdaImpl
            val entries = state
            val provider = scope as EntryContentProvider
            // Measure policy for TopStart alignment that does not propagate minimum constraints,
            // so children are placed over each other from the top-left corner.
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            // These three values are read from the composer before the node group opens, and the
            // setters below write them into the node.
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier)
            val factory = ComposeUiNode.Constructor
            // On first composition, while inserting, a new node is created from
            // ComposeUiNode.Constructor; otherwise the existing node is reused. This start must be
            // matched by endNode at the end of the body.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Updater.set writes a value only when inserting or when it differs from the last
            // value written, so an unchanged measure policy or locals map costs no node update.
            Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is pushed into the node only on insertion or when the remembered hash
            // differs from the current compoundKeyHash.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
            // The owner content is composed first, so it becomes the node's first child, ahead of
            // every entry frame.
            content.invoke(composer, 0)
            // The loop sits in one replace group, so a change in the number of entries affects
            // only this group's contents and not the content composed above it.
            composer.startReplaceGroup(-1451579189)
            for (element in entries as Iterable<*>) {
                val entry = element as NavBackStackEntry
                // Keyed by entry id so each back stack entry keeps its own composition.
                composer.startMovableGroup(-266032872, entry.id)
                // Each frame gets a remembered composable lambda built around the provider and its
                // own entry, so the same entry keeps its lambda across recompositions.
                EntryFrame.Content(entry, rememberComposableLambda(1902363603, true, EntryContentLambda(provider, entry)), composer, 48)
                composer.endMovableGroup()
            }
            // Groups close in the reverse order of opening: first the replace group around the
            // loop, then the node opened by startReusableNode.
            composer.endReplaceGroup()
            composer.endNode()
        }
    }

    /**
     * Shows the timestamp row for a screen model. The timestamp comes from the optional holder in
     * owner, and the click callback is built from the model in state and the result callback in
     * scope.
     */
    private fun timestampContent(composer: Composer, changed: Int) {
        // The casts of scope and state run before the skip check, so a field of the wrong type
        // throws even when the group would be skipped.
        val onResult = scope as Function1<*, *>
        val model = state as QbotScreenModel
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A null holder yields a null timestamp. Otherwise the holder's timestamp value is
            // cast to a nullable Long, so a stored null also passes through as null.
            val holder = owner as QbotTimestampHolder?
            val timestamp = if (holder != null) holder.timestamp.value as Long? else null
            composer.startReplaceGroup(-1014835637)
            // Every body here uses this remember pattern. The callback is rebuilt only on first
            // composition, when the slot holds Composer.Empty, or when a key changed.
            // changedInstance compares the model by identity and changed compares onResult by
            // equality, so a new but equal onResult keeps the old CallbackLambda.
            val invalid = composer.changedInstance(model) or composer.changed(onResult)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = CallbackLambda(model, 27, onResult)
                composer.updateRememberedValue(remembered)
            }
            val onClick = remembered as Function0<*>
            composer.endReplaceGroup()
            TimestampRow.Content(timestamp, onClick, composer, 0)
        }
    }

    /**
     * Shows a label-and-value row. The label comes from owner, the value from the MutableState in
     * scope, and the click callback acts on the MutableState in state.
     */
    private fun labeledValueContent(composer: Composer, changed: Int) {
        val targetState = state as MutableState<*>
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val label = owner as String
            // The value is read from the scope state on every composition, which also makes this
            // body recompose when that state changes. It is cast to String, so a null or
            // non-String value there throws.
            val value = (scope as MutableState<*>).value as String
            composer.startReplaceGroup(68688689)
            // The StateLambda is keyed on targetState alone, so it survives recompositions until
            // targetState compares unequal to the previous one.
            val invalid = composer.changed(targetState)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = StateLambda(targetState, 25)
                composer.updateRememberedValue(remembered)
            }
            val onClick = remembered as Function0<*>
            composer.endReplaceGroup()
            LabeledValueRow.Content(0, composer, label, value, onClick)
        }
    }

    /**
     * Shows the quote of the QbotMessageUi in owner in a dialog, with a click callback built from
     * the SessionActions in state and the message string in scope.
     */
    private fun quoteContent(composer: Composer, changed: Int) {
        val message = scope as String
        val session = state as SessionActions
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val quote = (owner as QbotMessageUi).quote
            composer.startReplaceGroup(321320168)
            // SessionRoute is rebuilt when the session changes identity or the message text
            // changes by equality. The quote is read fresh on every composition and is not a key.
            val invalid = composer.changedInstance(session) or composer.changed(message)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = SessionRoute(session, message, 3)
                composer.updateRememberedValue(remembered)
            }
            val onClick = remembered as Function0<*>
            composer.endReplaceGroup()
            QbotDialog.Content(quote, onClick, composer, 0)
        }
    }

    /**
     * Shows a thread header with the thread's title and three remembered callbacks. Each callback
     * sits in its own replace group, so their slots stay apart.
     */
    private fun threadHeaderContent(composer: Composer, changed: Int) {
        val context = scope as ThreadContext
        val empty = Composer.Empty
        val actions = state as QbotThreadActions
        val thread = owner as QbotThread
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val title = thread.title
            composer.startReplaceGroup(-1413077700)
            // The first two callbacks share the same keys, actions and thread, both compared by
            // identity, and differ only in the selector, 0 or 1, passed to ThreadActionLambda.
            val invalid = composer.changedInstance(actions) or composer.changedInstance(thread)
            var first = composer.rememberedValue()
            if (invalid || first === empty) {
                first = ThreadActionLambda(actions, thread, 0)
                composer.updateRememberedValue(first)
            }
            val firstAction = first as Function0<*>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1413075077)
            val invalid2 = composer.changedInstance(actions) or composer.changedInstance(thread)
            var second = composer.rememberedValue()
            if (invalid2 || second === empty) {
                second = ThreadActionLambda(actions, thread, 1)
                composer.updateRememberedValue(second)
            }
            val secondAction = second as Function0<*>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1413072552)
            // The third callback also depends on the thread context from scope, so a new context
            // rebuilds only this one and leaves the first two in place.
            val invalid3 = composer.changedInstance(actions) or composer.changedInstance(context) or
                composer.changedInstance(thread)
            var third = composer.rememberedValue()
            if (invalid3 || third === empty) {
                third = ThreadContextActionLambda(actions, context, thread, 0)
                composer.updateRememberedValue(third)
            }
            val thirdAction = third as Function0<*>
            composer.endReplaceGroup()
            ThreadHeader.Content(title, firstAction, secondAction, thirdAction, composer, 0)
        }
    }

    /**
     * Shows one Qbot item. It rebuilds the item's callbacks from state with a locally remembered
     * open function and passes on the QbotExchangeAnchor from scope.
     */
    private fun qbotItemContent(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val item = owner as QbotItem
            val callbacks = state as QbotItemCallbacks
            // This remember has no keys, so QbotItemLambda(2) is created once, when the slot holds
            // Composer.Empty, and the same instance is reused for the life of this group.
            composer.startReplaceGroup(1952804336)
            var remembered = composer.rememberedValue()
            if (remembered === Composer.Empty) {
                remembered = QbotItemLambda(2)
                composer.updateRememberedValue(remembered)
            }
            val open = remembered as Function1<*, *>
            composer.endReplaceGroup()
            val controller = callbacks.controller
            val drafts = callbacks.drafts
            val highlighted = callbacks.highlighted
            val menu = callbacks.menu
            val quote = callbacks.quote
            val style = callbacks.style
            val showFooter = callbacks.showFooter
            val renderOptions = callbacks.renderOptions
            // The new QbotItemCallbacks keeps controller, drafts, highlighted, menu, quote, style,
            // showFooter and renderOptions from state. It puts open fourth and passes null
            // seventh, ninth and eleventh, so whatever state held in those four places is not
            // forwarded.
            QbotItemView.Content(
                item,
                QbotItemCallbacks(controller, drafts, highlighted, open, menu, quote, null, style, null, showFooter, null, renderOptions),
                null,
                scope as QbotExchangeAnchor,
                composer,
                0,
                4,
            )
        }
    }

    /**
     * Shows up to two action buttons for the LocalAutomationOperation in owner. Their callbacks
     * use the AutomationActions in scope, and the AutomationRegistry in state is used to look up
     * the automation definition.
     */
    private fun automationActionsContent(composer: Composer, changed: Int) {
        val modifier = Modifier
        val empty = Composer.Empty
        val actions = scope as AutomationActions
        val operation = owner as LocalAutomationOperation
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This outer group is opened and closed whatever the status, so only its contents
            // change when the retry button appears or disappears. The button appears only while
            // the status is UNKNOWN.
            composer.startReplaceGroup(1343728782)
            if (operation.status == AutomationStatus.UNKNOWN) {
                val definition = (state as AutomationRegistry).find(operation.automationId)
                // When find returns null, the comparison is null == null and the button is
                // enabled. A definition whose AutomationTargets.original is non-null disables it.
                val enabled = (if (definition != null) AutomationTargets.original(definition) else null) == null
                val retryModifier = modifier.testTag("automation.retryOriginal")
                composer.startReplaceGroup(1343730776)
                // Both button callbacks are keyed on actions and operation by identity. Selector 0
                // is the one paired with the retry label, and selector 1 below goes with the
                // dismiss label.
                val invalid = composer.changedInstance(actions) or composer.changedInstance(operation)
                var remembered = composer.rememberedValue()
                if (invalid || remembered === empty) {
                    remembered = AutomationOperationAction(actions, operation, 0)
                    composer.updateRememberedValue(remembered)
                }
                val onRetry = remembered as Function0<*>
                composer.endReplaceGroup()
                K0.B0_2.e(onRetry, retryModifier, enabled, null, null, null, AutomationLabels.retryOriginal, composer, 805306416, 504)
            }
            composer.endReplaceGroup()
            // The dismiss button needs canDismiss plus either a FAILED status or a result. For
            // example, an UNKNOWN operation that has a result and can be dismissed shows both
            // buttons.
            if (operation.canDismiss() && (operation.status == AutomationStatus.FAILED || operation.hasResult)) {
                composer.startReplaceGroup(1343741722)
                val invalid = composer.changedInstance(actions) or composer.changedInstance(operation)
                var remembered = composer.rememberedValue()
                if (invalid || remembered === empty) {
                    remembered = AutomationOperationAction(actions, operation, 1)
                    composer.updateRememberedValue(remembered)
                }
                val onDismiss = remembered as Function0<*>
                composer.endReplaceGroup()
                K0.B0_2.e(onDismiss, modifier.testTag("automation.dismissResult"), false,
                    null, null, null, AutomationLabels.dismissResult, composer, 805306416, 508)
            }
        }
    }

    /**
     * Lists the MenuAction items in owner. Each gets a resolved label and a click callback built
     * from the Context in state and the selection function in scope.
     */
    private fun menuActionsContent(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val menuActions = owner as List<*>
            val context = state as Context
            val onSelect = scope as Function2<*, *, *>
            // Each element is cast to MenuAction, so any other element type throws, and an empty
            // list draws nothing.
            menuActions.forEachIndexed { index, element ->
                val action = element as MenuAction
                // The label is resolved per action with no format arguments. It is also a key of
                // the click callback below, so a changed string rebuilds that callback.
                val label = LocalizedStrings.resolve(action.labelRes, arrayOf<Any?>(), composer)
                // The divider sits in a group opened on every pass, so index 0 draws no divider
                // and each later action gets one before it; three actions give two dividers.
                composer.startReplaceGroup(-509421086)
                if (index > 0) {
                    MenuComponents.Divider(0, composer)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1384255719)
                // Four keys rebuild the callback: action, onSelect and label compared by equality,
                // and context compared by identity.
                val invalid = composer.changed(action) or composer.changedInstance(context) or
                    composer.changed(onSelect) or composer.changed(label)
                var remembered = composer.rememberedValue()
                if (invalid || remembered === Composer.Empty) {
                    remembered = MenuActionLambda(action, context, onSelect, label)
                    composer.updateRememberedValue(remembered)
                }
                val onClick = remembered as Function0<*>
                composer.endReplaceGroup()
                MenuComponents.Item(label, onClick, composer, 0)
            }
        }
    }

    /**
     * Builds the menu panel from the NavigationController in owner, the MenuState in state and the
     * item list in scope. It remembers one callback per replace group, so each callback keeps its
     * own slot.
     */
    private fun menuPanelContent(composer: Composer, changed: Int) {
        val empty = Composer.Empty
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(1101332065)
            // Eight of the nine no-argument callbacks, and the item callback, are keyed on the
            // controller alone. They are rebuilt only when a different controller instance
            // arrives.
            val invalid = composer.changedInstance(owner as NavigationController)
            val controller = owner as NavigationController
            var first = composer.rememberedValue()
            if (invalid || first === empty) {
                first = NavigationLambda(controller, 22)
                composer.updateRememberedValue(first)
            }
            val firstAction = first as Function0<*>
            composer.endReplaceGroup()
            val menuState = state as MenuState
            // onClick and hasIcon are read from the menu state's action on every composition and
            // are not remembered. hasIcon is false when the action has no icon.
            val onClick = menuState.action.onClick
            val hasIcon = menuState.action.icon != null
            composer.startReplaceGroup(1101340791)
            val invalid2 = composer.changedInstance(controller)
            var second = composer.rememberedValue()
            if (invalid2 || second === empty) {
                second = NavigationLambda(controller, 23)
                composer.updateRememberedValue(second)
            }
            val secondAction = second as Function0<*>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1101343542)
            // The third callback also depends on the menu state's identity, so a new MenuState
            // rebuilds only this callback.
            val invalid3 = composer.changedInstance(controller) or composer.changedInstance(menuState)
            var third = composer.rememberedValue()
            if (invalid3 || third === empty) {
                third = MenuSelectionLambda(controller, 3, menuState)
                composer.updateRememberedValue(third)
            }
            val thirdAction = third as Function0<*>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1101351927)
            val invalid4 = composer.changedInstance(controller)
            var fourth = composer.rememberedValue()
            if (invalid4 || fourth === empty) {
                fourth = NavigationLambda(controller, 24)
                composer.updateRememberedValue(fourth)
            }
            val fourthAction = fourth as Function0<*>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1101354623)
            val invalid5 = composer.changedInstance(controller)
            var fifth = composer.rememberedValue()
            if (invalid5 || fifth === empty) {
                fifth = NavigationLambda(controller, 25)
                composer.updateRememberedValue(fifth)
            }
            val fifthAction = fifth as Function0<*>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1101357822)
            val invalid6 = composer.changedInstance(controller)
            var sixth = composer.rememberedValue()
            if (invalid6 || sixth === empty) {
                sixth = NavigationLambda(controller, 26)
                composer.updateRememberedValue(sixth)
            }
            val sixthAction = sixth as Function0<*>
            composer.endReplaceGroup()
            // The item list from scope goes straight to the panel. NavigationCallback is the only
            // one-argument callback, and it is passed right after the list.
            val items = scope as List<*>
            composer.startReplaceGroup(1101362334)
            val invalid7 = composer.changedInstance(controller)
            var callback = composer.rememberedValue()
            if (invalid7 || callback === empty) {
                callback = NavigationCallback(controller, 7)
                composer.updateRememberedValue(callback)
            }
            val onItem = callback as Function1<*, *>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1101365246)
            val invalid8 = composer.changedInstance(controller)
            var seventh = composer.rememberedValue()
            if (invalid8 || seventh === empty) {
                seventh = NavigationLambda(controller, 27)
                composer.updateRememberedValue(seventh)
            }
            val seventhAction = seventh as Function0<*>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1101368258)
            val invalid9 = composer.changedInstance(controller)
            var eighth = composer.rememberedValue()
            if (invalid9 || eighth === empty) {
                eighth = NavigationLambda(controller, 28)
                composer.updateRememberedValue(eighth)
            }
            val eighthAction = eighth as Function0<*>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1101371063)
            val invalid10 = composer.changedInstance(controller)
            var ninth = composer.rememberedValue()
            if (invalid10 || ninth === empty) {
                ninth = NavigationLambda(controller, 29)
                composer.updateRememberedValue(ninth)
            }
            val ninthAction = ninth as Function0<*>
            composer.endReplaceGroup()
            // Panel receives the callbacks in the order they were built. The state's onClick and
            // hasIcon come right after the first callback, and null fills the two places after the
            // ninth.
            MenuComponents.Panel(
                firstAction, onClick, hasIcon, secondAction, thirdAction, fourthAction, fifthAction, sixthAction,
                items, onItem, seventhAction, eighthAction, ninthAction, null, null, composer, 0,
            )
        }
    }
}
