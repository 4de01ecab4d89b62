/*
 * Groups a host thunk and six dispatchers with a voice session's shared mutable state: a stopping
 * flag, a muted flow that starts false and a suspended flow that starts null. Writers use the
 * mutable flows, while observers get read-only StateFlow views of the same values.
 */
package voice.overlay;


import app.chat.ActionThunk;
import app.session3.ActionDispatcher;
import app.voice4.LambdaDispatcher;
import app.voice4.ReceiverDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class VoiceSessionState2 {
    public final ActionThunk host;
    public final ReceiverDispatcher first;
    public final ReceiverDispatcher second;
    public final LambdaDispatcher third;
    public final LambdaDispatcher fourth;
    public final ActionDispatcher fifth;
    public final ReceiverDispatcher sixth;

    /**
     * Starts false; as an AtomicBoolean it can be tested and set in one atomic step across
     * threads.
     */
    public final AtomicBoolean stopping = new AtomicBoolean(false);
    public final MutableStateFlow mutedState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /**
     * Starts null, which differs from both true and false until a value is emitted.
     */
    public final MutableStateFlow suspendedState = StateFlowKt.MutableStateFlow(null);

    public final StateFlow mutedFlow = FlowKt.asStateFlow(mutedState);
    public final StateFlow suspendedFlow = FlowKt.asStateFlow(suspendedState);

    /**
     * Plain field, separate from mutedState; writing one does not update the other.
     */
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
