/*
 * Suspended state of GlassesPairingViewModel.createPairing, with slots for an owner, a page int,
 * the resumed result and the label. On resume it records the result, sets the label's sign bit and
 * calls createPairing(0, this).
 */
package app.settings;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {

    public GlassesPairingViewModel owner;
    public int page;
    public Object result;
    public int label;

    public final GlassesPairingViewModel owner2;

    public RefreshContinuation(GlassesPairingViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner2 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        int i = this.label | 0x80000000;
        this.label = i;
        Object createPairing = this.owner2.createPairing(0, this);
        return createPairing;
    }
}
