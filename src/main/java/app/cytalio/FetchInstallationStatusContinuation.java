package app.cytalio;

/**
 * Continuation for the static runConnect on ConversationViewModel, holding its locals while
 * suspended.
 */
public final class FetchInstallationStatusContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ConversationViewModel owner;
    public Object data;
    public Object result;
    public kotlin.jvm.functions.Function0 callback;
    public ActionHolder item;
    public int index;
    public final ConversationViewModel host;
    public int labelBits;
    public FetchInstallationStatusContinuation(final ConversationViewModel host, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        // The null and zero arguments are placeholders; on resume runConnect reads its state back
        // from this continuation.
        return ConversationViewModel.runConnect(this.host, 0, null, null, this);
    }
}
