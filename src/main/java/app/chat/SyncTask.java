/*
 * Coroutine body that reacts to a PromptAnswer. When the answer is a Failed value it writes false
 * to the shared flag state, and for any other answer it leaves the flag untouched. It has no
 * suspension points, so a single invokeSuspend finishes the work.
 */
package app.chat;

import app.model.Failed;
import app.model.PromptAnswer;
import app.ui.IconGlyph;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class SyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState flag;
   public final PromptAnswer source;

   public SyncTask(PromptAnswer source, MutableState flag, Continuation completion) {
      super(2, completion);
      this.source = source;
      this.flag = flag;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      SyncTask task = (SyncTask)this.create(coroutineScope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      // Runs on a fresh copy made by create; the body's result is dropped and Unit returned, which
      // matches what invokeSuspend yields here.
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new SyncTask(this.source, this.flag, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      if (this.source instanceof Failed) {
         IconGlyph icon = AskUserComposables.questionnaireIcon;
         this.flag.setValue(Boolean.FALSE);
      }

      return Unit.INSTANCE;
   }
}
