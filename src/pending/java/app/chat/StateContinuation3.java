package app.chat;

import app.model.AccessMode;
import app.model.ArtifactLocalFile;

/**
 * Continuation state for openLocalFile; the fields keep locals across suspension.
 */
public final class StateContinuation3 extends bc.c_2 {
   public Object result;
   public int labels;
   public AccessMode accessMode;
   public ArtifactLocalFile localFile;
   public ParseResult parseResult;

   public StateContinuation3(Zb.d_2 completion) {
      super(completion);
   }

   @Override
   public final Object n(Object result) {
      this.result = result;
      // Setting the sign bit marks the continuation as resumed before re-entering openLocalFile.
      this.labels |= Integer.MIN_VALUE;
      return Sessions.openLocalFile(null, null, null, null, this);
   }
}
