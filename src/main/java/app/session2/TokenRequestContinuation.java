/*
 * Keeps two strings, an Integer, a SortOrder, a repository and an int across a suspension of
 * RemoteSessionRepository.fetchWithRetry, then re-enters that method with itself.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.SortOrder;

public final class TokenRequestContinuation extends ContinuationImpl {

    public String L$0;
    public Integer L$1;
    public SortOrder L$2;
    public String L$3;
    public RemoteSessionRepository L$4;
    public int I$0;
    public java.lang.Object result;
    public int label;
    public final RemoteSessionRepository owner;

    public TokenRequestContinuation(RemoteSessionRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The 0 argument is separate from the saved int, which stays in I$0 for the resumed call.
        return owner.fetchWithRetry(null, null, 0, null, this);
    }
}
