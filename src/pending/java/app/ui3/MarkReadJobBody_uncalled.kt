// Screen contents (chat list, qbot panel, item rows and cards) that R8 merged into MarkReadJobBody; no file constructs
// app.ui3.MarkReadJobBody (voice3's ActionTask reads its name for another class, the camera permission step's state).
// Out of the build (listed in repeats.txt).
// The class's fields and kinds 1-3's constructors joined the built MarkReadJobBody (voice's one-flag class: isHandled() reads flag).
package app.ui3

import androidx.compose.foundation.layout.fillMaxWidth

import androidx.compose.foundation.layout.fillMaxSize

import app.chat.ui.ForwardingCallback
import app.chat.ChatMessageList
import app.chat.ChatViewModel
import app.chat.ItemCard
import app.chat.TitleFormatter
import app.chat.VmItemPresentation
import app.chatui.ChatScreenActions
import app.chatui.ItemRowContent
import androidx.compose.runtime.internal.ComposableLambda
import app.composable.ComposableLambdas
import app.foundation.BoxLayout
import app.gestures.GestureModifiers
import app.items.ItemStateCallback
import androidx.navigation.NavController
import app.node.ComposeNodeSetters
import app.cytalio.QbotController
import app.cytalio.QbotItemCallback
import app.auth3.QbotItemStates
import app.cytalio.QbotItemViews
import app.cytalio.QbotLocals
import app.cytalio.QbotPanelState
import androidx.compose.runtime.Composer
import app.runtime.ComposerDefaults
import androidx.compose.runtime.MutableState
import app.runtime.NodeUpdater
import app.screens.NavigationCallback
import app.chat.StateSetter
import app.chat.SessionController
import app.ui.Alignments
import androidx.compose.ui.Modifier.Companion as ModifierCompanion
import app.ui.Modifiers
import app.cytalio.ItemSet
import app.model.VmTimelineItem
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * Composable content shared by several screens; [kind] selects what is drawn:
 * 0 the chat message list, 1 the qbot content with its dismiss action,
 * 2 a qbot item row, 3 an item card.
 */
class MarkReadJobBody : Function2<Composer, Int, Unit> {
    // (its fields and kinds 1-3's constructors are in the built class)

    constructor(
        chat: ChatViewModel,
        actions: ChatScreenActions,
        session: SessionController,
        navController: NavController,
        itemContent: Function2<*, *, *>,
        enabled: Boolean,
        pendingState: MutableState<Any?>
    ) {
        // Slots are positional. invoke reads first as ChatViewModel, third as ChatScreenActions,
        // fourth as SessionController, fifth as NavController, sixth as the item content and
        // second as the pending state. Storing a value in a different slot makes those casts
        // throw.
        kind = 0
        first = chat
        third = actions
        fourth = session
        fifth = navController
        sixth = itemContent
        flag = enabled
        second = pendingState
    }

    /**
     * Draws one of four screens, chosen by kind. Each branch casts the shared slots back to the
     * types its constructor stored. When no input has changed and the composer allows skipping,
     * recomposition is skipped. With the Compose changed mask, (changed and 3) == 2 means the
     * caller reports the parameters as unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Sentinel returned by rememberedValue when a slot has never been written. Each remember
        // block below compares against it to build its callback on first composition.
        val empty = ComposerDefaults.Empty
        when (kind) {
            0 -> {
                val navController = fifth as NavController
                val session = fourth as SessionController
                val chat = first as ChatViewModel
                val actions = third as ChatScreenActions
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = ModifierCompanion.fillMaxSize(1.0f)
                    // Each remembered callback sits in its own replace group. This keeps its
                    // remembered slot separate from the others, so one callback being rebuilt does
                    // not disturb the next one's stored value.
                    composer.startReplaceGroup(1079089648)
                    val actionsChanged = composer.changedInstance(actions)
                    var backAction = composer.rememberedValue()
                    // The back callback depends only on actions. A new actions instance, or a
                    // first composition, makes a fresh ChatScreenCallback.
                    if (actionsChanged || backAction === empty) {
                        backAction = ChatScreenCallback(actions, 0)
                        composer.updateRememberedValue(backAction)
                    }
                    val onBack = backAction as Function0<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1079096874)
                    // Uses non-short-circuit or, so changedInstance runs for all three inputs
                    // every time. Each call keeps the composer's record of that input current.
                    val sessionChanged = composer.changedInstance(chat) or
                        composer.changedInstance(session) or
                        composer.changedInstance(actions)
                    var sessionAction = composer.rememberedValue()
                    if (sessionChanged || sessionAction === empty) {
                        sessionAction = ChatSessionCallback(chat, session, actions, 0)
                        composer.updateRememberedValue(sessionAction)
                    }
                    val onSession = sessionAction as Function1<*, *>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1079101016)
                    val navChanged = composer.changedInstance(chat) or composer.changedInstance(navController)
                    var navAction = composer.rememberedValue()
                    if (navChanged || navAction === empty) {
                        // Built again when either chat or navController is a different instance,
                        // so the callback never keeps an outdated pair.
                        navAction = NavigationCallback(chat, 26, navController)
                        composer.updateRememberedValue(navAction)
                    }
                    val onNavigate = navAction as Function1<*, *>
                    composer.endReplaceGroup()
                    val itemContent = sixth as Function2<*, *, *>
                    composer.startReplaceGroup(1079132234)
                    val itemChanged = composer.changedInstance(actions)
                    var itemAction = composer.rememberedValue()
                    if (itemChanged || itemAction === empty) {
                        itemAction = ChatItemCallback(actions, 0)
                        composer.updateRememberedValue(itemAction)
                    }
                    val onItem = itemAction as Function1<*, *>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1079126580)
                    val pendingState = second as MutableState<Any?>
                    var stateAction = composer.rememberedValue()
                    // Only the empty check guards this. The StateSetter is built once around the
                    // first pendingState it sees and is kept even if a later composition passes
                    // another state.
                    if (stateAction === empty) {
                        stateAction = StateSetter(pendingState, 9)
                        composer.updateRememberedValue(stateAction)
                    }
                    val onState = stateAction as Function1<*, *>
                    composer.endReplaceGroup()
                    val idCounter = ChatViewModel.idSequence
                    // flag holds the enabled value from the constructor. The three trailing
                    // integers go to show unchanged.
                    ChatMessageList.show(
                        chat, onBack, onSession, onNavigate, itemContent, modifier, 0, false, false, false,
                        onItem, false, onState, flag, composer, 14352392, 384, 2816
                    )
                }
            }

            1 -> {
                // Read before the skip check because the change test below uses it.
                val openState = second as MutableState<Any?>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val content = first as ComposableLambda
                    composer.startReplaceGroup(-1277171409)
                    // The close action is rebuilt when flag, openState, controller or onDismiss
                    // changes. primaryState and secondaryState are captured but not checked here.
                    val invalid = composer.changed(flag) or
                        composer.changed(openState) or
                        composer.changedInstance(third as QbotController) or
                        composer.changed(fourth as Function0<*>)
                    val controller = third as QbotController
                    val onDismiss = fourth as Function0<*>
                    val primaryState = fifth as MutableState<Any?>
                    val secondaryState = sixth as MutableState<Any?>
                    var closeAction = composer.rememberedValue()
                    if (invalid || closeAction === empty) {
                        closeAction = QbotCloseAction(flag, controller, onDismiss, primaryState, secondaryState, openState)
                        composer.updateRememberedValue(closeAction)
                    }
                    val onClose = closeAction as Function0<*>
                    composer.endReplaceGroup()
                    // content receives the remembered close action as its argument. Its own
                    // composition happens inside this group.
                    content.invoke(onClose, composer, 0)
                }
            }

            2 -> {
                // Read before the skip check because the modifier and gesture callbacks below are
                // derived from it.
                val item = first as QbotItem
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val base = ModifierCompanion
                    // The horizontal values mirror with flag. When flag is true the second
                    // argument is 32 and the fourth is 0; when false they swap. Alignment at the
                    // next step follows the same flag.
                    val rowModifier = androidx.compose.foundation.layout.a_2.q(
                        base.fillMaxWidth(1.0f),
                        if (flag) 32f else 0f,
                        0.0f,
                        if (flag) 0f else 32f,
                        0.0f,
                        10
                    ).then(
                        if (item.type == "artifact") base
                        else androidx.compose.ui.platform.a_2.a(base, "qbot.item." + item.id)
                    )
                    val alignment = if (flag) Alignments.end else Alignments.start
                    val onClick = third as Function0<*>
                    val itemStates = fourth as QbotItemStates
                    val panelState = fifth as QbotPanelState
                    val onAnchor = sixth as Function1<*, *>
                    val anchor = second as QbotExchangeAnchor
                    val outerPolicy = BoxLayout.measurePolicy(alignment, false)
                    val outerHash = composer.compoundKeyHash
                    val outerLocals = composer.currentCompositionLocalMap
                    val outerModifier = Modifiers.materialize(composer, rowModifier)
                    val factory = ComposeNodeSetters.factory
                    // Opens the outer box node. It is created on first insertion and reused
                    // afterwards, and it is closed by the second endNode at the bottom.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeNodeSetters.setMeasurePolicy
                    NodeUpdater.set(composer, outerPolicy, setMeasurePolicy)
                    val setLocals = ComposeNodeSetters.setLocals
                    NodeUpdater.set(composer, outerLocals, setLocals)
                    val setKeyHash = ComposeNodeSetters.setKeyHash
                    // The key hash is written only on insertion or when it differs from the stored
                    // value, which avoids a redundant update on every recomposition.
                    if (composer.inserting || composer.rememberedValue() != outerHash) {
                        androidx.lifecycle.d0_2.v(outerHash, composer, outerHash, setKeyHash)
                    }
                    val setModifier = ComposeNodeSetters.setModifier
                    NodeUpdater.set(composer, outerModifier, setModifier)
                    // Pending items pass enabled = false to the gesture modifier, so an item still
                    // in progress does not take the gestures.
                    val enabled = !item.pending
                    // The item action comes from a composition local rather than a constructor
                    // slot. It therefore depends on which provider encloses this row.
                    val itemAction = composer.consume(QbotLocals.itemAction) as Function1<*, *>
                    composer.startReplaceGroup(1269658243)
                    val statesChanged = composer.changedInstance(itemStates)
                    var statesAction = composer.rememberedValue()
                    if (statesChanged || statesAction === empty) {
                        statesAction = ItemStateCallback(13, itemStates)
                        composer.updateRememberedValue(statesAction)
                    }
                    val onStates = statesAction as Function1<*, *>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1269659784)
                    // Rebuilt when either panelState or the item instance changes, because the
                    // QbotItemCallback captures both.
                    val panelChanged = composer.changedInstance(panelState) or composer.changedInstance(item)
                    var panelAction = composer.rememberedValue()
                    if (panelChanged || panelAction === empty) {
                        panelAction = QbotItemCallback(panelState, item, 1)
                        composer.updateRememberedValue(panelAction)
                    }
                    val onPanel = panelAction as Function1<*, *>
                    composer.endReplaceGroup()
                    val gestureModifier = GestureModifiers.itemGestures(
                        base, enabled, onClick, itemAction, onStates, onPanel, composer, 6, 0
                    )
                    // The inner box carries the gesture modifier and aligns its content to top
                    // start, inside the outer box that aligns by flag.
                    val innerPolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                    val innerHash = composer.compoundKeyHash
                    val innerLocals = composer.currentCompositionLocalMap
                    val innerModifier = Modifiers.materialize(composer, gestureModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, innerPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, innerLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != innerHash) {
                        androidx.lifecycle.d0_2.v(innerHash, composer, innerHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, innerModifier, setModifier)
                    QbotItemViews.content(item, panelState, onAnchor, anchor, composer, 0, 0)
                    // Node ends must mirror the starts: the first endNode closes the inner gesture
                    // box and the second closes the outer aligned box.
                    composer.endNode()
                    composer.endNode()
                }
            }

            else -> {
                // This branch handles kind 3 and any kind other than 0, 1 and 2. fourth is the
                // nullable callback from the kind 3 constructor.
                val callback = fourth as Function1<*, *>?
                val presentation = first as VmItemPresentation
                // Read before the skip check. It is a var because a blank title is cleared further
                // down.
                var title = presentation.title
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A null title is formatted as an empty string. The formatted text is derived
                    // before the blank check, so a title of spaces is still formatted.
                    val formatted = TitleFormatter.format(title ?: "")
                    val label = (third as VmTimelineItem).label
                    val selected = presentation.selected
                    // A blank title such as "  " becomes null, so ItemCard receives no title even
                    // though formatted was computed from the spaces.
                    if (title.isNullOrBlank()) {
                        title = null
                    }
                    // The outer group is always opened, whether callback is null or not, so the
                    // group that follows starts at the same point either way. The inner group
                    // exists only when a callback is present.
                    composer.startReplaceGroup(487447781)
                    val primaryHandler: Function1<*, *>?
                    if (callback == null) {
                        primaryHandler = null
                    } else {
                        composer.startReplaceGroup(138571218)
                        val callbackChanged = composer.changed(callback)
                        var forward = composer.rememberedValue()
                        if (callbackChanged || forward === empty) {
                            // Wraps the same callback with 25. The secondary handler below wraps
                            // it with 26. Both are null together when callback is null.
                            forward = ForwardingCallback(25, callback)
                            composer.updateRememberedValue(forward)
                        }
                        primaryHandler = forward as Function1<*, *>
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(487450628)
                    val secondaryHandler: Function1<*, *>?
                    if (callback == null) {
                        secondaryHandler = null
                    } else {
                        composer.startReplaceGroup(138574065)
                        val callbackChanged = composer.changed(callback)
                        var forward = composer.rememberedValue()
                        if (callbackChanged || forward === empty) {
                            forward = ForwardingCallback(26, callback)
                            composer.updateRememberedValue(forward)
                        }
                        secondaryHandler = forward as Function1<*, *>
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                    // The row content is remembered under its own key. It receives the
                    // presentation, the ItemSet from fifth, the primary action from sixth, the
                    // secondary action from second and flag as selectable, matching how the kind 3
                    // constructor filled those slots.
                    ItemCard.show(
                        formatted, label, null, title, primaryHandler, secondaryHandler, true, selected,
                        ComposableLambdas.remember(
                            -147817464,
                            composer,
                            ItemRowContent(
                                presentation,
                                fifth as ItemSet,
                                sixth as Function1<*, *>,
                                second as Function1<*, *>,
                                flag
                            )
                        ),
                        composer, 102236160, 4
                    )
                }
            }
        }
    }
}
