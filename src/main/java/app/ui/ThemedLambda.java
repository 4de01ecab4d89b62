/*
 * Replays one of many screen-level composables when its recompose scope is invalidated, storing
 * the call's four arguments and its changed flags in fixed fields. Each constructor fixes kind and
 * decides which field holds which argument. invoke reads the fields back in the order that case's
 * composable expects, so a kind's constructor and case must agree on slots. Kinds 0 to 18 each
 * have a case; every other value, negative ones included, runs the TitledText default.
 */
package app.ui;

import com.alnevio.mobile.features.qbot.QbotExchangeAnchor;
import com.alnevio.mobile.features.qbot.QbotItem;

import conversation.ConversationHeaderKt;
import conversation.EnvironmentOptions;
import conversation.EnvironmentPickerKt;
import conversation.HeaderState;
import conversation.ListConfig;
import conversation.MessageCallbacks;
import conversation.MessageHeaderKt;
import conversation.MessageListKt;
import conversation.MessageListState;
import conversation.MessageStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.model.EnvironmentType;

import qbot.QbotCardState;
import qbot.QbotCardsKt;
import qbot.QbotExchangeKt;
import qbot.QbotState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavHostController;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

/** Recompose callback; {@code kind} selects which composable is invoked again with the captured arguments. */
public final class ThemedLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the case in invoke. Nothing checks it against the types stored in the slots, so a
     * mismatch shows up as a ClassCastException on replay.
     */
    public final int kind;
    /**
     * The four slots are untyped; what each holds depends on kind and on which constructor filled
     * it.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Kept as captured, so every replay starts from the flags of the original call.
     */
    public final int changed;

    /**
     * Stores the slots exactly as given. This suits cases that read first to fourth in call order,
     * such as 0, 1, 2, 9, 12, 13, 16, 17 and the default.
     */
    public ThemedLambda(int changed, int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
    }

    /**
     * Kind 7: the item list goes into first, while item, state and actions take second to fourth.
     * Case 7 passes them back as item, state, list and actions.
     */
    public ThemedLambda(QbotItem item, QbotState state, List items, qbot.QbotActions actions, int changed) {
        kind = 7;
        this.second = item;
        this.third = state;
        this.first = items;
        this.fourth = actions;
        this.changed = changed;
    }

    /**
     * Kind 8: item, state, callback and anchor are stored in slot order.
     */
    public ThemedLambda(QbotItem item, QbotState state, Function1 onAction, QbotExchangeAnchor anchor, int flags, int changed) {
        kind = 8;
        this.first = item;
        this.second = state;
        this.third = onAction;
        this.fourth = anchor;
        this.changed = changed;
    }

    /**
     * The callback always goes into second and the third parameter into third. This matches cases
     * that call with first, third, fourth and then second, such as 6, 10, 14, 15 and 18.
     */
    public ThemedLambda(Object first, Object third, Function0 callback, Object fourth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.second = callback;
        this.changed = changed;
    }

    /**
     * Same layout, with a content lambda in fourth. Cases 3 and 5 call with first, third, second,
     * fourth, which matches it.
     */
    public ThemedLambda(Object first, Object third, Function0 callback, Function3 content, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = callback;
        this.fourth = content;
        this.changed = changed;
    }

    /**
     * Kind 4: callback in second, entry in first, list in third and Modifier in fourth. Case 4
     * hands them to FeedbackScreen in callback, entry, list, Modifier order.
     */
    public ThemedLambda(Function0 callback, app.feedback2.FeedbackLaunchContext entry, List entries, Modifier actions, int flags, int changed) {
        kind = 4;
        this.second = callback;
        this.first = entry;
        this.third = entries;
        this.fourth = actions;
        this.changed = changed;
    }

    /**
     * Kind 11: onClose goes into third and actions into fourth. Case 11 swaps them back so
     * ConversationHeader receives state, onBack, actions, onClose.
     */
    public ThemedLambda(HeaderState headerState, Function0 onBack, conversation.HeaderActions actions, Function0 onClose, int changed) {
        kind = 11;
        this.first = headerState;
        this.second = onBack;
        this.fourth = actions;
        this.third = onClose;
        this.changed = changed;
    }

    /**
     * composerArg must be an Composer and changedArg an Integer. The Integer cast fails fast on
     * anything else, and its value is otherwise ignored.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Every case ends in exactly one composable call and a break, so no case falls through
        // into another.
        switch (kind) {
            case 0:
                {
                    Function0 firstAction = (Function0) this.second;
                    Function0 secondAction = (Function0) this.third;
                    Function0 thirdAction = (Function0) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Every case passes changed with bit 0 set, run through updateChangedFlags, so the
                    // repeated call is flagged as a forced re-run.
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // first is passed without a cast, so ActionPrompt's own parameter type decides
                    // what that slot may hold.
                    ActionPromptKt.ActionPrompt(this.first, firstAction, secondAction, thirdAction, composer, updatedChanged);
                    break;
                }
            case 1:
                {
                    HostState hostState = (HostState) this.first;
                    NavHostController controller = (NavHostController) this.second;
                    Function2 topBar = (Function2) this.third;
                    // This cast, like the one in case 3, requires that concrete class, not just
                    // any Function lambda.
                    ComposableLambdaImpl body = (ComposableLambdaImpl) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // HostScreen receives the slots in stored order: state, controller, top-bar
                    // lambda and body.
                    host.HostScreenKt.HostScreen(hostState, controller, topBar, body, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 2:
                {
                    items.ItemData itemData = (items.ItemData) this.first;
                    options.RowOptions rowOptions = (options.RowOptions) this.second;
                    Function1 firstHandler = (Function1) this.third;
                    Function1 secondHandler = (Function1) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    rows.ItemRowKt.ItemRow(itemData, rowOptions, firstHandler, secondHandler, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 3:
                {
                    Set selected = (Set) this.first;
                    items.ItemFilter filter = (items.ItemFilter) this.third;
                    Function0 onDismiss = (Function0) this.second;
                    ComposableLambdaImpl body = (ComposableLambdaImpl) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // SelectionBar takes the selected set, the filter, the dismiss callback and
                    // the body. The dismiss callback comes from second because that is where the
                    // five-argument constructors put their Function0.
                    selection.SelectionBarKt.SelectionBar(selected, filter, onDismiss, body, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 4:
                {
                    Function0 callback = (Function0) this.second;
                    app.feedback2.FeedbackLaunchContext entry = (app.feedback2.FeedbackLaunchContext) this.first;
                    List entries = (List) this.third;
                    Modifier actions = (Modifier) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Unlike most cases, this call gets RecomposeScopeImplKt.updateChangedFlags(1) and the raw changed as two
                    // separate trailing arguments.
                    app.feedback2.FeedbackScreenKt.FeedbackScreen(callback, entry, entries, actions, composer, RecomposeScopeImplKt.updateChangedFlags(1), changed);
                    break;
                }
            case 5:
                {
                    androidx.navigation.NavBackStackEntry entry = (androidx.navigation.NavBackStackEntry) this.first;
                    viewmodel.ListViewModel viewModel = (viewmodel.ListViewModel) this.third;
                    Function0 onBack = (Function0) this.second;
                    Function3 content = (Function3) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // onBack comes from second but is the screen's third argument.
                    screens.ScreensKt.ListScreen(entry, viewModel, onBack, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 6:
                {
                    androidx.navigation.NavBackStackEntry entry = (androidx.navigation.NavBackStackEntry) this.first;
                    routes.RouteArgs args = (routes.RouteArgs) this.third;
                    routes.RouteCallbacks callbacks = (routes.RouteCallbacks) this.fourth;
                    Function0 onBack = (Function0) this.second;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // The call order is entry, args, callbacks, onBack, which reads slots first,
                    // third, fourth, second.
                    screens.ScreensKt.RouteScreen(entry, args, callbacks, onBack, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 7:
                {
                    QbotItem item = (QbotItem) this.second;
                    QbotState state = (QbotState) this.third;
                    qbot.QbotActions actions = (qbot.QbotActions) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // The list comes from first but is passed as the third argument.
                    qbotitems.QbotItemListKt.QbotItemList(item, state, (List) this.first, actions, composer, updatedChanged);
                    break;
                }
            case 8:
                {
                    QbotItem item = (QbotItem) this.first;
                    QbotState state = (QbotState) this.second;
                    Function1 onAction = (Function1) this.third;
                    QbotExchangeAnchor anchor = (QbotExchangeAnchor) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Like case 4, this gets RecomposeScopeImplKt.updateChangedFlags(1) plus the raw changed as two separate
                    // arguments.
                    QbotExchangeKt.QbotExchange(item, state, onAction, anchor, composer, RecomposeScopeImplKt.updateChangedFlags(1), changed);
                    break;
                }
            case 9:
                {
                    QbotItem item = (QbotItem) this.first;
                    QbotState state = (QbotState) this.second;
                    QbotCardState cardState = (QbotCardState) this.third;
                    // fourth must be an ArrayList, not just any List, or the cast fails on replay.
                    ArrayList cards = (ArrayList) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    QbotCardsKt.QbotCards(item, state, cardState, cards, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 10:
                {
                    input.InputController controller = (input.InputController) this.first;
                    model.ComposerState composerState = (model.ComposerState) this.third;
                    Function1 onChange = (Function1) this.fourth;
                    Function0 onSend = (Function0) this.second;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    // onSend sits in second yet is passed last.
                    conversation.ComposerBarKt.ComposerBar(controller, composerState, onChange, onSend, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 11:
                {
                    HeaderState headerState = (HeaderState) this.first;
                    Function0 onBack = (Function0) this.second;
                    conversation.HeaderActions actions = (conversation.HeaderActions) this.fourth;
                    Function0 onClose = (Function0) this.third;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    ConversationHeaderKt.ConversationHeader(headerState, onBack, actions, onClose, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 12:
                {
                    MessageListState listState = (MessageListState) this.first;
                    MessageStyle style = (MessageStyle) this.second;
                    MessageCallbacks callbacks = (MessageCallbacks) this.third;
                    ListConfig config = (ListConfig) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // MessageList gets list state, style, callbacks and config in slot order.
                    MessageListKt.MessageList(listState, style, callbacks, config, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 13:
                {
                    String title = (String) this.first;
                    model.SessionInfo session = (model.SessionInfo) this.second;
                    MessageStyle style = (MessageStyle) this.third;
                    String subtitle = (String) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    // A null slot still casts to String and is passed on as null.
                    MessageHeaderKt.MessageHeader(title, session, style, subtitle, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 14:
                {
                    EnvironmentOptions environmentOptions = (EnvironmentOptions) this.first;
                    EnvironmentType environmentType = (EnvironmentType) this.third;
                    Function1 onSelect = (Function1) this.fourth;
                    Function0 onDismiss = (Function0) this.second;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    // onDismiss is read from second and passed last, the same layout as cases 10,
                    // 15 and 18.
                    EnvironmentPickerKt.EnvironmentPicker(environmentOptions, environmentType, onSelect, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 15:
                {
                    panels.PanelEntry entry = (panels.PanelEntry) this.first;
                    panels.PanelSection section = (panels.PanelSection) this.third;
                    panels.PanelController controller = (panels.PanelController) this.fourth;
                    Function0 onDismiss = (Function0) this.second;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    panels.PanelSectionsKt.PanelSectionRow(entry, section, controller, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 16:
                {
                    panels.PanelController controller = (panels.PanelController) this.first;
                    Function0 onDismiss = (Function0) this.second;
                    Function1 firstHandler = (Function1) this.third;
                    Function1 secondHandler = (Function1) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // The two Function1 handlers come from third and fourth, in slot order.
                    panels.PanelContentKt.PanelContent(controller, onDismiss, firstHandler, secondHandler, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 17:
                {
                    details.DetailState detailState = (details.DetailState) this.first;
                    details.DetailActions detailActions = (details.DetailActions) this.second;
                    details.DetailSection section = (details.DetailSection) this.third;
                    MutableState state = (MutableState) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    // The MutableState in fourth is passed through as is, so the replayed screen
                    // works on the same state holder as the first call.
                    details.DetailScreensKt.DetailScreen(detailState, detailActions, section, state, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            case 18:
                {
                    String label = (String) this.first;
                    labels.LabelStyle style = (labels.LabelStyle) this.third;
                    String value = (String) this.fourth;
                    Function0 onClick = (Function0) this.second;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    // The call takes label, style and value, then the click callback from second.
                    details.DetailScreensKt.DetailRow(label, style, value, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
            default:
                {
                    String title = (String) this.first;
                    String subtitle = (String) this.second;
                    String body = (String) this.third;
                    Modifier modifier = (Modifier) this.fourth;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Reached for kind 19 and above and for negative kinds; the three strings and
                    // the Modifier go through in slot order.
                    common.TextBlocksKt.TitledText(title, subtitle, body, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    break;
                }
        }
        // The return value is always the same shared Unit.INSTANCE instance, whichever case ran.
        return Unit.INSTANCE;
    }
}
