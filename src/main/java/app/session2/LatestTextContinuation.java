/*
 * Suspended state for DynamicTextRepository.refresh, with slots for the repository, a String and
 * the latest-text metadata, plus a long held in J$0.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.LiveDynamicTextProvider;

import java.io.IOException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LatestTextContinuation extends ContinuationImpl {
    public DynamicTextRepository L$0;

    public String L$1;

    public LiveDynamicTextProvider.LatestTextMetadata L$2;

    public long J$0;

    public Object result;

    public int label;

    public final DynamicTextRepository this$0;

    public LatestTextContinuation(DynamicTextRepository dynamicTextRepository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = dynamicTextRepository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // refresh takes only the continuation, so resuming hands this frame back to the same
        // repository after flagging label.
        return this.this$0.refresh(this);
    }
}
