/*
 * A no-argument action bound to a conversation view model, where kind picks what one invocation
 * does. It can publish a fixed error value, rebuild state, record a send click or load an adjacent
 * page, and each branch returns Unit.
 */
package app.cytalio;

import java.util.UUID;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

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
                MutableStateFlow errorState = this.view.errorState;
                // A fixed integer. Cases 3, 7 and 8 differ only in which value they publish to
                // errorState.
                Integer viewErrorMessage = 2131887401;
                // Throws NullPointerException if the view model's errorState is null, before any
                // value is set.
                errorState.getClass();
                errorState.setValue(viewErrorMessage);
                return Unit.INSTANCE;
            }
            case 9:
                this.view.rebuildState();
                return Unit.INSTANCE;
            case 7: {
                MutableStateFlow errorState = this.view.errorState;
                Integer viewErrorMessage = 2131887405;
                errorState.getClass();
                errorState.setValue(viewErrorMessage);
                return Unit.INSTANCE;
            }
            case 8: {
                MutableStateFlow errorState = this.view.errorState;
                Integer viewErrorMessage = 2131887651;
                errorState.getClass();
                errorState.setValue(viewErrorMessage);
                return Unit.INSTANCE;
            }
            case 10: {
                TelemetryTracker tracker = this.view.getTelemetrySession();
                // A new random identifier per invocation gives every send click its own
                // send_operation_id.
                String operationId = UUID.randomUUID().toString();
                tracker.track("qbot_message_send_click", MapsKt.mapOf(new kotlin.Pair("send_operation_id", operationId)));
                return Unit.INSTANCE;
            }
            default:
                // Any kind not listed, such as 0, loads the adjacent page with true.
                this.view.loadAdjacentPage(true);
                return Unit.INSTANCE;
        }
    }
}
