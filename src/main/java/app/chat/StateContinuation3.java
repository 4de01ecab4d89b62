/*
 * Resume-time frame for Sessions.openLocalFile. invokeSuspend stores the resumed value, sets the
 * top bit of labels and calls openLocalFile again with four nulls and this object. The object's
 * public fields hold values between suspensions.
 */
package app.chat;

import app.model.AccessMode;
import app.model.ArtifactLocalFile;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation3 extends ContinuationImpl {
   public Object result;
   public int labels;
   public AccessMode accessMode;
   public ArtifactLocalFile localFile;
   public kotlin.jvm.functions.Function2 parseResult;

   public StateContinuation3(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.labels |= Integer.MIN_VALUE;
      return Sessions.openLocalFile(null, null, null, null, this);
   }
}
