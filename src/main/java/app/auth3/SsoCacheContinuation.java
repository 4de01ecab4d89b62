/*
 * Resumable frame for AuthSessionManager.signIn, with slots for the manager, device token
 * credentials and a Mutex. invokeSuspend stores the result, sets label's sign bit and re-enters
 * signIn with a null first argument.
 */
package app.auth3;

import app.model.DeviceTokenCredentials;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SsoCacheContinuation extends ContinuationImpl {
   public AuthSessionManager manager;
   public DeviceTokenCredentials credentials;
   public Mutex mutex;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoCacheContinuation(AuthSessionManager owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.signIn(null, this);
   }
}
