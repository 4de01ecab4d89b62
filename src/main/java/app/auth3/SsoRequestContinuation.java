/*
 * Resumable frame for AuthSessionManager.signOut, holding a value and a Mutex. invokeSuspend saves
 * the result, sets label's sign bit and re-enters signOut with itself as the only argument.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SsoRequestContinuation extends ContinuationImpl {
   public Object value;
   public Mutex lock;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoRequestContinuation(AuthSessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.signOut(this);
   }
}
