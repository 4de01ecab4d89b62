package app.cytalio;

/**
 * Coroutine that passes url to the read tracker when all of its gates hold.
 */
public final class SuggestionSender extends bc.i_2 implements jc.n_2 {

    public final boolean enabled;

    public final String url;

    public final QbotConversationState uiState;

    public final QbotConversationViewModel controller;

    public final O0.b1_2 featureFlag;

    public SuggestionSender(boolean enabled, String url, QbotConversationState uiState,
                                    QbotConversationViewModel controller, O0.b1_2 featureFlag,
                                    Zb.d_2 completion) {
        super(2, completion);
        this.enabled = enabled;
        this.url = url;
        this.uiState = uiState;
        this.controller = controller;
        this.featureFlag = featureFlag;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((SuggestionSender) k((Zb.d_2) o1, (Bd.B_2) o)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object o) {
        return new SuggestionSender(enabled, url, uiState, controller, featureFlag,
                completion);
    }

    @Override
    public final Object n(Object o) {
        V6.g_2.H(o);
        // Sending needs all of these at once: enabled, a non-null url, a true feature flag, and
        // the conversation not locating unread messages.
        if (this.enabled) {
            String url = this.url;
            if (url != null) {
                // spacing is read but not used by anything below.
                float spacing = QbotChatKt.spacing;
                if (((Boolean) this.featureFlag.getValue()).booleanValue()) {
                    if (!this.uiState.locatingUnread) {
                        this.controller.readTracker.send(url);
                    }
                }
            }
        }
        return Vb.r_2.a;
    }
}
