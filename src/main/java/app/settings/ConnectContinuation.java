/*
 * Suspended state of GlassesPairingViewModel.cancelPairing, holding a saved GlassesPairing
 * session, the resumed result and the label. On resume it records the result, sets the label's
 * sign bit and calls cancelPairing again with itself.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.GlassesPairing;

public final class ConnectContinuation extends ContinuationImpl {

    public GlassesPairing session;
    public Object result;
    public int label;

    public final GlassesPairingViewModel viewModel;

    public ConnectContinuation(GlassesPairingViewModel glassesPairingViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = glassesPairingViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | 0x80000000;
        GlassesPairingViewModel viewModel = this.viewModel;
        return viewModel.cancelPairing(null, this);
    }
}
