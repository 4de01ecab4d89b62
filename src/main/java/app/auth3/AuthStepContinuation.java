/*
 * Resumable frame for TaggedWrapper.fetchResult. invokeSuspend stores the resumed result, sets the
 * sign bit of label, then re-enters fetchResult with a null first argument and itself as the
 * continuation.
 */
package app.auth3;

import app.core2.TaggedWrapper;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthStepContinuation extends ContinuationImpl {
   public TaggedWrapper wrapper;
   public String text;
   public AuthSessionManager sessionManager;
   public Object result;
   public int label;
   public final TaggedWrapper owner;

   public AuthStepContinuation(TaggedWrapper owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.fetchResult(null, this);
   }
}
