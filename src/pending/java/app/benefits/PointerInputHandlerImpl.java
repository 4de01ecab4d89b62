package app.benefits;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

// Pointer input handler
public final class PointerInputHandlerImpl implements PointerInputEventHandler {

    public static final PointerInputHandlerImpl INSTANCE = new PointerInputHandlerImpl();

    @Override
    public final Object invoke(t1.u_2 scope, Zb.d_2 continuation) {
        FlowCollectJob flowCollectJob = new FlowCollectJob(null);
        t1.I_2 node = (t1.I_2) scope;

        Object result = node.c1(flowCollectJob, continuation);

        // A suspension marker is passed up unchanged so the caller suspends; otherwise the call
        // completed and Unit is returned.
        if (result == ac.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return Vb.r_2.a;
    }
}
