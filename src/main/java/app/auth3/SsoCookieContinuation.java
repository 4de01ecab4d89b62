/*
 * Resumable frame for AuthSessionManager.withSessionLock, holding a value, a state and a Mutex.
 * invokeSuspend saves the result, sets label's sign bit and re-enters withSessionLock with a null
 * first argument.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SsoCookieContinuation extends ContinuationImpl {
   public Object value;
   public Object state;
   public Mutex lock;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoCookieContinuation(AuthSessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.withSessionLock(null, this);
   }
}
