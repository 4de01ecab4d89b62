/*
 * Resumable frame for AuthSessionManager.refreshProfile, with slots for the manager, a Mutex, an
 * AuthSession and a force flag. invokeSuspend stores the result, sets label's sign bit and
 * re-enters refreshProfile with false and itself.
 */
package app.auth3;

import app.model.AuthSession;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SsoRefreshContinuation extends ContinuationImpl {
   public AuthSessionManager manager;
   public Mutex mutex;
   public AuthSession session;
   public boolean force;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoRefreshContinuation(AuthSessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.refreshProfile(false, this);
   }
}
