/*
 * Holds the suspended state of the uploader's fallback upload and resumes that upload when the
 * awaited result arrives.
 */
package app.diagnostics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
   /**
    * These fields keep the upload's locals across a suspension point.
    */
   public CrashFeedbackUploader spilledUploader;
   public String spilledText;
   public byte[] spilledBytes;
   public boolean spilledFlag;
   public Object result;
   public int resumeLabel;
   public final CrashFeedbackUploader host;

   public SuspendContinuation(CrashFeedbackUploader host, ContinuationImpl completion) {
      super(completion);
      this.host = host;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks the label as a resumption, so the upload method continues from
      // this state instead of starting over.
      this.resumeLabel |= Integer.MIN_VALUE;
      return this.host.uploadWithOssFallback(null, null, false, this);
   }
}
