/*
 * Carries the frame of RemoteSessionRepository.attachResources across suspensions. The repository,
 * a String, a List, an AuthSession, a ConversationFileUploadConfig, another String and an Iterator
 * are kept in L$0 to L$6. On resumption the frame stores the result, flags label and hands itself
 * back to attachResources.
 */
package app.session2;

import app.model.AuthSession;
import app.model.ConversationFileUploadConfig;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchSyncContinuation extends ContinuationImpl {
    public RemoteSessionRepository L$0;
    public String L$1;
    public List L$2;
    public AuthSession L$3;
    public ConversationFileUploadConfig L$4;
    public String L$5;
    /**
     * Because the Iterator object is kept here, its position survives between suspensions.
     */
    public Iterator L$6;
    public int label;
    public Object result;
    public final RemoteSessionRepository this$0;

    public BatchSyncContinuation(RemoteSessionRepository remoteSessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = remoteSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.attachResources(null, null, null, this);
    }
}
