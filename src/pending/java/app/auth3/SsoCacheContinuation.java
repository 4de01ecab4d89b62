package app.auth3;

import app.model.DeviceTokenCredentials;

/**
 * Holds the manager, credentials and mutex that signIn keeps across suspension points.
 */
public final class SsoCacheContinuation extends bc.c_2 {
   public AuthSessionManager manager;
   public DeviceTokenCredentials credentials;
   public Kd.a_2 mutex;
   public Object result;
   public int label;
   public final AuthSessionManager owner;

   public SsoCacheContinuation(AuthSessionManager owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Only the sign bit is set, so the lower bits of label stay as they were.
      return this.owner.signIn(null, this);
   }
}
