package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Zero-argument action bound to one conversation view model. The kind chosen at construction
 * selects the single effect it performs.
 */
public final class ChatViewActions implements Function0<Object> {
    public final int kind;
    public final QbotConversationViewModel view;

    public ChatViewActions(QbotConversationViewModel view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 3: {
                // Kinds 3, 7 and 8 differ only in the resource id they publish to errorState.
                MutableStateFlow errorState = this.view.errorState;
                Integer viewErrorMessage = 2131887401;
                errorState.getClass();
                errorState.setValue(viewErrorMessage);
                return Unit.INSTANCE;
            }
            case 9:
                this.view.rebuildState();
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("ChatViewActions kind " + this.kind);
        }
    }
}
