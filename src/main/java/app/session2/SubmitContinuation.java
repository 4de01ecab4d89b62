/*
 * Resumption frame for RemoteSessionRepository.submit. It keeps the repository, several strings, a
 * nullable Long, three untyped values and a Function2 callback across suspensions.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class SubmitContinuation extends ContinuationImpl {
   public RemoteSessionRepository L$0;
   public String L$1;
   public String L$2;
   /**
    * The boxed Long can be null, unlike a primitive long slot.
    */
   public Long L$3;
   public String L$4;
   public String L$5;
   public Object L$6;
   public Object L$7;
   public Object L$8;
   /**
    * Keeps a two-argument callback alive so submit can still call it after resuming.
    */
   public Function2 L$9;
   public int label;
   public Object result;
   public final RemoteSessionRepository this$0;

   public SubmitContinuation(final RemoteSessionRepository repository, final ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(final Object result) throws RemoteSessionException {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.submit(null, null, null, null, null, null, null, null, null, this);
   }
}
