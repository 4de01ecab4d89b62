package voice.overlay;

import Ed.C0_2;
import Ed.k0_2;
import Ed.x_2;

import app.chat.ActionThunk;
import app.session3.ActionDispatcher;
import app.voice4.LambdaDispatcher;
import app.voice4.ReceiverDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VoiceSessionState2 {
    public final ActionThunk host;
    public final ReceiverDispatcher first;
    public final ReceiverDispatcher second;
    public final LambdaDispatcher third;
    public final LambdaDispatcher fourth;
    public final ActionDispatcher fifth;
    public final ReceiverDispatcher sixth;

    /**
     * Atomic, so callers on different threads see and set the stop flag consistently.
     */
    public final AtomicBoolean stopping = new AtomicBoolean(false);
    public final C0_2 mutedState = x_2.c(Boolean.FALSE);
    /**
     * Starts as null, unlike the muted state, which starts as false.
     */
    public final C0_2 suspendedState = x_2.c(null);

    /**
     * These flows wrap the state holders above. Field initializers run in declaration order, so
     * those holders must stay declared first.
     */
    public final k0_2 mutedFlow = new k0_2(mutedState);
    public final k0_2 suspendedFlow = new k0_2(suspendedState);

    public boolean muted;

    public VoiceSessionState2(ActionThunk host, ReceiverDispatcher first, ReceiverDispatcher second, LambdaDispatcher third, LambdaDispatcher fourth, ActionDispatcher fifth, ReceiverDispatcher sixth) {
        this.host = host;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }
}
