/*
 * Resumable frame that stores the resumed result, sets label's sign bit, and re-enters
 * AuthSessionManager.withSessionLock with a null first argument.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.sync.Mutex;

/**
 * Holds the action and lock that withSessionLock keeps across suspension points.
 */
public final class SsoSessionContinuation extends ContinuationImpl {
   public Object value;
   public SuspendLambda action;
   public Mutex lock;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoSessionContinuation(AuthSessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // SsoCookieContinuation also re-enters withSessionLock; this frame differs in carrying a
      // suspend action where that one carries a state.
      this.label |= Integer.MIN_VALUE;
      return this.owner.withSessionLock(null, this);
   }
}
