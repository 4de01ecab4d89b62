package app.chat;

import app.model.Failed;
import app.model.PromptAnswer;
import app.ui.IconGlyph;

/**
 * Coroutine that clears the flag when the answer failed.
 */
public final class SyncTask extends bc.i_2 implements jc.n_2 {
   public final O0.a0_2 flag;
   public final PromptAnswer source;

   public SyncTask(PromptAnswer source, O0.a0_2 flag, Zb.d_2 completion) {
      super(2, completion);
      this.source = source;
      this.flag = flag;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      Bd.B_2 coroutineScope = (Bd.B_2)scope;
      SyncTask task = (SyncTask)this.k((Zb.d_2)completion, coroutineScope);
      Vb.r_2 unit = Vb.r_2.a;
      // Runs the body synchronously and returns Unit whatever the body yields.
      task.n(unit);
      return unit;
   }

   @Override
   public final Zb.d_2 k(Zb.d_2 completion, Object value) {
      return new SyncTask(this.source, this.flag, completion);
   }

   @Override
   public final Object n(Object result) {
      V6.g_2.H(result);
      if (this.source instanceof Failed) {
         // Icon is read but unused; only the flag change matters.
         IconGlyph icon = AskUserComposables.questionnaireIcon;
         this.flag.setValue(Boolean.FALSE);
      }

      return Vb.r_2.a;
   }
}
