package app.auth3;

/**
 * Holds the state that ensureWebSession keeps across suspension points, including the request key
 * and the mutex.
 */
public final class QbotItemStates extends bc.c_2 {
   public WebSsoAuthenticator authenticator;
   public String text;
   public Object value;
   public WebSsoRequestKey requestKey;
   public Kd.a_2 mutex;
   public Object result;
   public int label;
   public final WebSsoAuthenticator owner;

   public QbotItemStates(WebSsoAuthenticator owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      // Only the sign bit is set, so the lower bits of label stay as they were.
      this.label |= Integer.MIN_VALUE;
      return this.owner.ensureWebSession(null, this);
   }
}
