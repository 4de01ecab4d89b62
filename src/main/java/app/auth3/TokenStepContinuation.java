/*
 * Resumable frame for AuthSessionManager.refreshAuth, with slots for a value, a Mutex, a refresh
 * request and response, and a long timestamp. invokeSuspend saves the result, sets label's sign
 * bit and re-enters refreshAuth with itself.
 */
package app.auth3;

import com.alnevio.mobile.data.repositories.RefreshRequest;
import com.alnevio.mobile.data.repositories.TokenRefreshResponse;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class TokenStepContinuation extends ContinuationImpl {
   public Object value;
   public Mutex mutex;
   public RefreshRequest request;
   public TokenRefreshResponse response;
   public long timestamp;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public TokenStepContinuation(AuthSessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.refreshAuth(this);
   }
}
