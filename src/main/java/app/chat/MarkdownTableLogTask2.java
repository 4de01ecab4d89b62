/*
 * A coroutine body that writes one info log line describing a prepared long Markdown table layout.
 * The line gives the mode, the Markdown length, the row count and a reason. A null rejection on
 * the layout means mode rich with reason within_budget. Otherwise the mode is plain and the
 * rejection text is the reason.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.diagnostics.AppLogger;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class MarkdownTableLogTask2 extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MarkdownLongTableLayout layout;
   public final String markdown;

   public MarkdownTableLogTask2(MarkdownLongTableLayout layout, String markdown, Continuation completion) {
      super(2, completion);
      this.layout = layout;
      this.markdown = markdown;
   }

   /**
    * Runs a fresh copy for the given continuation at once and returns Unit.
    */
   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope) scope;
      MarkdownTableLogTask2 task = (MarkdownTableLogTask2) this.create(coroutineScope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new MarkdownTableLogTask2(this.layout, this.markdown, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      MarkdownLongTableLayout layout = this.layout;
      String mode;
      // Only the presence of a rejection decides the mode. Its text plays no part here.
      if(layout.getRejection() == null) {
         mode = "rich";
      } else {
         mode = "plain";
      }

      int length = this.markdown.length();
      // getRows must return a non-null collection, or size would throw.
      int rowCount = layout.getRows().size();
      String rejection = layout.getRejection();
      String reason;
      // getRejection is read a second time here to fill in the reason.
      if(rejection == null) {
         reason = "within_budget";
      } else {
         reason = rejection;
      }

      // For example, 120 characters, 4 rows and no rejection give "markdown_table_prepared
      // mode=rich chars=120 rows=4 reason=within_budget".
      String message = new StringBuilder("markdown_table_prepared mode=").append(mode).append(" chars=").append(length).append(" rows=").append(rowCount).append(" reason=").append(reason).toString();
      AppLogger.INSTANCE.infoState(message);
      return Unit.INSTANCE;
   }
}
