package app.auth3;

import app.core2.TaggedWrapper;

/**
 * Holds the state that fetchResult keeps between suspension points, and resumes that method with
 * this object.
 */
public final class AuthStepContinuation extends bc.c_2 {
   public TaggedWrapper wrapper;
   public String text;
   public AuthSessionManager sessionManager;
   public Object result;
   public int label;
   public final TaggedWrapper owner;

   public AuthStepContinuation(TaggedWrapper owner, bc.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   public final Object n(Object result) {
      this.result = result;
      // Only the sign bit is set, so the lower bits of label stay as they were.
      this.label |= Integer.MIN_VALUE;
      return this.owner.fetchResult(null, this);
   }
}
