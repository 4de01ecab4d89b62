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

/** Recompose callback; {@code kind} selects which composable is invoked again with the captured arguments. */
public final class ThemedLambda implements jc.n_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int changed;

    /**
     * Generic form: the caller picks kind and fills the four slots in the order its case in invoke
     * reads them.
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
     * Kind 7. The list goes in first and the item in second, matching how case 7 reads them.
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
     * Kind 8. flags is accepted but not stored, and case 8 does not use it.
     */
    public ThemedLambda(QbotItem item, QbotState state, jc.k_2 onAction, QbotExchangeAnchor anchor, int flags, int changed) {
        kind = 8;
        this.first = item;
        this.second = state;
        this.third = onAction;
        this.fourth = anchor;
        this.changed = changed;
    }

    /**
     * The kind is given by the caller. The callback always lands in second, whichever case reads
     * it.
     */
    public ThemedLambda(Object first, Object third, jc.a_2 callback, Object fourth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.second = callback;
        this.changed = changed;
    }

    /**
     * Same slot layout as the constructor above, but the fourth slot holds composable content.
     */
    public ThemedLambda(Object first, Object third, jc.a_2 callback, jc.o_2 content, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = callback;
        this.fourth = content;
        this.changed = changed;
    }

    /**
     * Kind 4. The entry goes in first and the callback in second, as case 4 reads them.
     */
    public ThemedLambda(jc.a_2 callback, files.FileEntry entry, List entries, files.FileActions actions, int flags, int changed) {
        kind = 4;
        this.second = callback;
        this.first = entry;
        this.third = entries;
        this.fourth = actions;
        this.changed = changed;
    }

    /**
     * Kind 11. onClose is stored in third and actions in fourth, as case 11 reads them.
     */
    public ThemedLambda(HeaderState headerState, jc.a_2 onBack, conversation.HeaderActions actions, jc.a_2 onClose, int changed) {
        kind = 11;
        this.first = headerState;
        this.second = onBack;
        this.fourth = actions;
        this.third = onClose;
        this.changed = changed;
    }

    /**
     * composerArg must be an O0.p_2 and changedArg an Integer. The Integer cast fails fast on
     * anything else, and its value is otherwise ignored.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    jc.a_2 firstAction = (jc.a_2) this.second;
                    jc.a_2 secondAction = (jc.a_2) this.third;
                    jc.a_2 thirdAction = (jc.a_2) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    // Every case passes changed with bit 0 set, run through O0.b_2.K, so the
                    // repeated call is flagged as a forced re-run.
                    int updatedChanged = O0.b_2.K(changed | 1);
                    ActionPromptKt.ActionPrompt(this.first, firstAction, secondAction, thirdAction, composer, updatedChanged);
                    break;
                }
            case 1:
                {
                    HostState hostState = (HostState) this.first;
                    e4.C_2 controller = (e4.C_2) this.second;
                    jc.n_2 topBar = (jc.n_2) this.third;
                    W0.d_2 body = (W0.d_2) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    host.HostScreenKt.HostScreen(hostState, controller, topBar, body, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 2:
                {
                    items.ItemData itemData = (items.ItemData) this.first;
                    options.RowOptions rowOptions = (options.RowOptions) this.second;
                    jc.k_2 firstHandler = (jc.k_2) this.third;
                    jc.k_2 secondHandler = (jc.k_2) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    rows.ItemRowKt.ItemRow(itemData, rowOptions, firstHandler, secondHandler, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 3:
                {
                    Set selected = (Set) this.first;
                    items.ItemFilter filter = (items.ItemFilter) this.third;
                    jc.a_2 onDismiss = (jc.a_2) this.second;
                    W0.d_2 body = (W0.d_2) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    selection.SelectionBarKt.SelectionBar(selected, filter, onDismiss, body, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 4:
                {
                    jc.a_2 callback = (jc.a_2) this.second;
                    files.FileEntry entry = (files.FileEntry) this.first;
                    List entries = (List) this.third;
                    files.FileActions actions = (files.FileActions) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    // Unlike most cases, this call gets O0.b_2.K(1) and the raw changed as two
                    // separate trailing arguments.
                    com.google.android.gms.internal.measurement.t1_2.d(callback, entry, entries, actions, composer, O0.b_2.K(1), changed);
                    break;
                }
            case 5:
                {
                    c3.k_2 entry = (c3.k_2) this.first;
                    viewmodel.ListViewModel viewModel = (viewmodel.ListViewModel) this.third;
                    jc.a_2 onBack = (jc.a_2) this.second;
                    jc.o_2 content = (jc.o_2) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    screens.ScreensKt.ListScreen(entry, viewModel, onBack, content, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 6:
                {
                    c3.k_2 entry = (c3.k_2) this.first;
                    routes.RouteArgs args = (routes.RouteArgs) this.third;
                    routes.RouteCallbacks callbacks = (routes.RouteCallbacks) this.fourth;
                    jc.a_2 onBack = (jc.a_2) this.second;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    screens.ScreensKt.RouteScreen(entry, args, callbacks, onBack, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 7:
                {
                    QbotItem item = (QbotItem) this.second;
                    QbotState state = (QbotState) this.third;
                    qbot.QbotActions actions = (qbot.QbotActions) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedChanged = O0.b_2.K(changed | 1);
                    // first holds the list here because the kind-7 constructor stores the list
                    // there.
                    qbotitems.QbotItemListKt.QbotItemList(item, state, (List) this.first, actions, composer, updatedChanged);
                    break;
                }
            case 8:
                {
                    QbotItem item = (QbotItem) this.first;
                    QbotState state = (QbotState) this.second;
                    jc.k_2 onAction = (jc.k_2) this.third;
                    QbotExchangeAnchor anchor = (QbotExchangeAnchor) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    // Like case 4, this gets O0.b_2.K(1) plus the raw changed as two separate
                    // arguments.
                    QbotExchangeKt.QbotExchange(item, state, onAction, anchor, composer, O0.b_2.K(1), changed);
                    break;
                }
            case 9:
                {
                    QbotItem item = (QbotItem) this.first;
                    QbotState state = (QbotState) this.second;
                    QbotCardState cardState = (QbotCardState) this.third;
                    // The cast requires an ArrayList, not just any List; any other List type
                    // throws ClassCastException.
                    ArrayList cards = (ArrayList) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    QbotCardsKt.QbotCards(item, state, cardState, cards, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 10:
                {
                    input.InputController controller = (input.InputController) this.first;
                    model.ComposerState composerState = (model.ComposerState) this.third;
                    jc.k_2 onChange = (jc.k_2) this.fourth;
                    jc.a_2 onSend = (jc.a_2) this.second;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    conversation.ComposerBarKt.ComposerBar(controller, composerState, onChange, onSend, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 11:
                {
                    HeaderState headerState = (HeaderState) this.first;
                    jc.a_2 onBack = (jc.a_2) this.second;
                    conversation.HeaderActions actions = (conversation.HeaderActions) this.fourth;
                    jc.a_2 onClose = (jc.a_2) this.third;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    ConversationHeaderKt.ConversationHeader(headerState, onBack, actions, onClose, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 12:
                {
                    MessageListState listState = (MessageListState) this.first;
                    MessageStyle style = (MessageStyle) this.second;
                    MessageCallbacks callbacks = (MessageCallbacks) this.third;
                    ListConfig config = (ListConfig) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    MessageListKt.MessageList(listState, style, callbacks, config, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 13:
                {
                    String title = (String) this.first;
                    model.SessionInfo session = (model.SessionInfo) this.second;
                    MessageStyle style = (MessageStyle) this.third;
                    String subtitle = (String) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    MessageHeaderKt.MessageHeader(title, session, style, subtitle, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 14:
                {
                    EnvironmentOptions environmentOptions = (EnvironmentOptions) this.first;
                    EnvironmentType environmentType = (EnvironmentType) this.third;
                    jc.k_2 onSelect = (jc.k_2) this.fourth;
                    jc.a_2 onDismiss = (jc.a_2) this.second;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    EnvironmentPickerKt.EnvironmentPicker(environmentOptions, environmentType, onSelect, onDismiss, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 15:
                {
                    panels.PanelEntry entry = (panels.PanelEntry) this.first;
                    panels.PanelSection section = (panels.PanelSection) this.third;
                    panels.PanelController controller = (panels.PanelController) this.fourth;
                    jc.a_2 onDismiss = (jc.a_2) this.second;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    com.google.android.gms.internal.measurement.v1_2.a(entry, section, controller, onDismiss, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 16:
                {
                    panels.PanelController controller = (panels.PanelController) this.first;
                    jc.a_2 onDismiss = (jc.a_2) this.second;
                    jc.k_2 firstHandler = (jc.k_2) this.third;
                    jc.k_2 secondHandler = (jc.k_2) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    panels.PanelContentKt.PanelContent(controller, onDismiss, firstHandler, secondHandler, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 17:
                {
                    details.DetailState detailState = (details.DetailState) this.first;
                    details.DetailActions detailActions = (details.DetailActions) this.second;
                    details.DetailSection section = (details.DetailSection) this.third;
                    O0.a0_2 state = (O0.a0_2) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    details.DetailScreensKt.DetailScreen(detailState, detailActions, section, state, composer, O0.b_2.K(changed | 1));
                    break;
                }
            case 18:
                {
                    String label = (String) this.first;
                    labels.LabelStyle style = (labels.LabelStyle) this.third;
                    String value = (String) this.fourth;
                    jc.a_2 onClick = (jc.a_2) this.second;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).intValue();
                    details.DetailScreensKt.DetailRow(label, style, value, onClick, composer, O0.b_2.K(changed | 1));
                    break;
                }
            // Any kind not listed above, including negative values, ends up here and expects four
            // Strings and a modifier.
            default:
                {
                    String title = (String) this.first;
                    String subtitle = (String) this.second;
                    String body = (String) this.third;
                    a1.r_2 modifier = (a1.r_2) this.fourth;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    common.TextBlocksKt.TitledText(title, subtitle, body, modifier, composer, O0.b_2.K(changed | 1));
                    break;
                }
        }
        // The return value is always the same shared Vb.r_2.a instance, whichever case ran.
        return Vb.r_2.a;
    }
}
