package app.chat;

import app.model.VmContentPage;
import app.model.VmHistoryItem;

/**
 * Coroutine body that applies the tool result for one history item and page.
 */
public final class LoadDetailsJob extends bc.i_2 implements jc.n_2 {
   public final VmContentPage request;
   public final VmHistoryItem repository;

   public LoadDetailsJob(VmHistoryItem repository, VmContentPage request, Zb.d_2 completion) {
      super(2, completion);
      this.repository = repository;
      this.request = request;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Bd.B_2 coroutineScope = (Bd.B_2)scope;
      // A fresh copy is created per invocation so the stored completion is not reused.
      return ((LoadDetailsJob)this.k((Zb.d_2)completion, coroutineScope)).n(Vb.r_2.a);
   }

   @Override
   public final Zb.d_2 k(Zb.d_2 completion, Object value) {
      return new LoadDetailsJob(this.repository, this.request, completion);
   }

   @Override
   public final Object n(Object result) {
      // Rethrows a failure carried in result before doing any work.
      V6.g_2.H(result);
      return PresentationParser.applyToolResult(this.repository, this.request);
   }
}
