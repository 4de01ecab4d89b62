package app.cytalio;

/**
 * Forwards stored chat state to ChatMessages on each recomposition.
 */
public final class MainScreenLambda implements jc.n_2 {
    public final QbotConversationState state;
    public final jc.k_2 callback;
    public final boolean atBottom;
    public final a1.r_2 modifier;
    public final QbotPanelState panelState;
    public final float spacing;
    public final QbotConversationViewModel viewModel;
    public final boolean isExpanded;
    public final KeyboardInsetsTracker insetsTracker;


    /**
     * The changed argument is not stored; invoke always passes K(1).
     */
    public MainScreenLambda(QbotConversationState state, QbotConversationViewModel viewModel, jc.k_2 callback, QbotPanelState panelState, a1.r_2 modifier, boolean isExpanded, boolean atBottom, float spacing, KeyboardInsetsTracker tracker, int changed) {
        this.state = state;
        this.viewModel = viewModel;
        this.callback = callback;
        this.panelState = panelState;
        this.modifier = modifier;
        this.isExpanded = isExpanded;
        this.atBottom = atBottom;
        this.spacing = spacing;
        this.insetsTracker = tracker;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        O0.p_2 composer = (O0.p_2) first;
        ((Integer) second).getClass();
        // A constant mask of 1 is used, so no stability bits from the caller reach ChatMessages.
        int $changed = O0.b_2.K(1);

        QbotChatKt.ChatMessages(this.state, this.viewModel, this.callback, this.panelState, this.modifier, this.isExpanded, this.atBottom, this.spacing, this.insetsTracker, composer, $changed);
        return Vb.r_2.a;
    }
}
