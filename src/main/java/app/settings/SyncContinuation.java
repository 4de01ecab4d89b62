/*
 * Suspended state of GlassesPairingViewModel.pollPairing, saving an owner, a GlassesPairing
 * session, an index, the resumed result and the label. On resume it stores the result, sets the
 * label's sign bit and calls pollPairing(null, 0, this).
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.GlassesPairing;

public final class SyncContinuation extends ContinuationImpl {

    public GlassesPairingViewModel owner;
    public GlassesPairing session;
    public int index;
    public Object result;
    public int label;

    public final GlassesPairingViewModel viewModel;

    public SyncContinuation(GlassesPairingViewModel glassesPairingViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = glassesPairingViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | 0x80000000;
        GlassesPairingViewModel viewModel = this.viewModel;
        return viewModel.pollPairing(null, 0, this);
    }
}
