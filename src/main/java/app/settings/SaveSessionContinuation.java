/*
 * Suspended state of GlassesPairingViewModel.approvePairing, saving an owner, a GlassesPairing
 * session, an index, the resumed result and the label. On resume it stores the result, sets the
 * label's sign bit and calls approvePairing again with itself.
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.GlassesPairing;

public final class SaveSessionContinuation extends ContinuationImpl {

    public GlassesPairingViewModel owner;
    public GlassesPairing session;
    public int index;
    public Object result;
    public int label;

    public final GlassesPairingViewModel viewModel;

    public SaveSessionContinuation(GlassesPairingViewModel glassesPairingViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = glassesPairingViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | 0x80000000;
        GlassesPairingViewModel viewModel = this.viewModel;
        return viewModel.approvePairing(null, 0, this);
    }
}
