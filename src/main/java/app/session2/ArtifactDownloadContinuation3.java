/*
 * Holds the state that ConversationSupport.downloadArtifactToFile needs to resume after it
 * suspends: two object slots, one int slot, the state label and the last result.
 */
package app.session2;

import java.io.IOException;

import com.alnevio.mobile.data.repositories.ConversationSupport;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ArtifactDownloadContinuation3 extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public int I$0;
    public int label;
    public Object result;

    public ArtifactDownloadContinuation3(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.result = input;
        // Setting the sign bit marks this frame as a resumption, so downloadArtifactToFile reuses
        // it instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return ConversationSupport.downloadArtifactToFile(null, null, this);
    }
}
