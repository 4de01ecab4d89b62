package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for refreshToken, keeping the controller, saver, timestamp and account.
 */
public final class TokenRefreshContinuation extends ContinuationImpl {
    public ComposerDraftController controller;
    public DraftSaver saver;
    public final ComposerDraftController owner;
    public Object result;
    public int mask;
    public long timestamp;
    public QbotRepository account;

    public TokenRefreshContinuation(ComposerDraftController composerDraftController, ContinuationImpl continuation) {
        super(continuation);
        this.owner = composerDraftController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks resumption so refreshToken reads its saved label.
        this.mask |= Integer.MIN_VALUE;
        return this.owner.refreshToken(null, this);
    }
}
