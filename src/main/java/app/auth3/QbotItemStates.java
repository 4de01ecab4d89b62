/*
 * Resumable frame for WebSsoAuthenticator.ensureWebSession, with slots that include a Mutex and a
 * request key. invokeSuspend stores the result, sets label's sign bit and re-enters
 * ensureWebSession with a null first argument.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class QbotItemStates extends ContinuationImpl {
   public WebSsoAuthenticator authenticator;
   public String text;
   public Object value;
   public WebSsoRequestKey requestKey;
   public Mutex mutex;
   public Object result;
   public int label;
   public final WebSsoAuthenticator owner;

   public QbotItemStates(WebSsoAuthenticator owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.ensureWebSession(null, this);
   }
}
