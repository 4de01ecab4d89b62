/*
 * Zero-argument callback that launches one of two session jobs on the captured coroutine scope:
 * mode 0 a retry fallback job, every other mode a cleanup job. Each call launches a new job with
 * an empty context and default start, and the returned job is discarded.
 */
package app.voice6;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class VoiceLaunchAction implements Function0<Object> {

    public final int mode;

    public final CoroutineScope scope;

    public final VoiceHistorySession session;

    public VoiceLaunchAction(CoroutineScope coroutineScope, VoiceHistorySession voiceHistorySession, int n) {
        this.mode = n;
        this.scope = coroutineScope;
        this.session = voiceHistorySession;
    }

    @Override
    public final Object invoke() {
        // Any mode other than 0, e.g. 1 or -1, takes the cleanup path.
        switch (this.mode) {
            case 0: {
                RetryFallbackJob job = new RetryFallbackJob(this.session, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
                break;
            }
            default: {
                VoiceCleanupJob job = new VoiceCleanupJob(this.session, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
