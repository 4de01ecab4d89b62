/*
 * Coroutine that lays out a markdown table. It first asks ErrorMapper.tableSplitFailure for a
 * failure string; if one is returned, the layout carries that text and the chunks from
 * splitIntoChunks. Otherwise the non-blank lines are kept, the first two become the header, and
 * per-column widths grow row by row. Cancellation is checked before each row, and through
 * ScopeCancelAction inside both ErrorMapper calls.
 */
package app.chat;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.ResultKt;
import kotlin.collections.IntIterator;
import kotlin.text.StringsKt;

public final class LineDiffCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object L$0;
   public final String source;

   public LineDiffCoroutine(String source, Continuation continuation) {
      super(2, continuation);
      this.source = source;
   }

   /**
    * Builds a fresh instance bound to the given scope through create, then runs its body at once
    * with Unit.
    */
   public final Object invoke(Object scopeArg, Object continuationArg) {
      CoroutineScope scope = (CoroutineScope)scopeArg;
      return ((LineDiffCoroutine)this.create(scope, (Continuation)continuationArg)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   public final Continuation create(Object value, Continuation continuation) {
      LineDiffCoroutine coroutine = new LineDiffCoroutine(this.source, continuation);
      coroutine.L$0 = value;
      return coroutine;
   }

   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      CoroutineScope scope = (CoroutineScope)this.L$0;
      // The action calls ensureActive on this scope, so tableSplitFailure throws on cancellation
      // whenever it invokes the action.
      ScopeCancelAction cancelCheck = new ScopeCancelAction(scope, 1);
      String markdown = this.source;
      String oversized = ErrorMapper.tableSplitFailure(markdown, cancelCheck);
      EmptyList empty = EmptyList.INSTANCE;
      if(oversized != null) {
         return new MarkdownLongTableLayout(markdown, "", (List)empty, new int[0], oversized, ErrorMapper.splitIntoChunks(markdown, (kotlin.jvm.functions.Function0)(new ScopeCancelAction(scope, 2))));
      } else {
         Iterable lines = StringsKt.lines(markdown);
         ArrayList nonBlank = new ArrayList();

         for(Object line : lines) {
            Object kept = line;
            if(!StringsKt.isBlank((String)line)) {
               nonBlank.add(kept);
            }
         }

         // The first two non-blank lines form the table header
         String header = CollectionsKt.joinToString(CollectionsKt.take((List)nonBlank, 2), "\n", (CharSequence)"", (CharSequence)"", -1, "...", (kotlin.jvm.functions.Function1)null);
         // Needs at least two non-blank lines, or get(0) or get(1) throws
         // IndexOutOfBoundsException; this branch runs only when tableSplitFailure returned null.
         String firstLine = (String)nonBlank.get(0);
         Integer matched = ChatHelpers.matchTableColumns(firstLine, (String)nonBlank.get(1));
         int columns;
         // When matchTableColumns returns null, the table is treated as having one column.
         if(matched != null) {
            columns = matched;
         } else {
            columns = 1;
         }

         // Header widths are the starting point; each row is parsed again together with the
         // header, so parseTable always sees a complete table.
         int[] widths = MarkdownUtils.columnWidths(columns, MarkdownUtils.parseTable(header));
         List rows = CollectionsKt.drop((List)nonBlank, 2);

         for(String row : (List<String>)rows) {
            CoroutineScopeKt.ensureActive(scope);
            int[] rowWidths = MarkdownUtils.columnWidths(columns, MarkdownUtils.parseTable(header + "\n" + row));
            IntIterator indices = ArraysKt.getIndices(widths).iterator();

            while(indices.hasNext()) {
               int index = indices.nextInt();
               // Keeps the maximum for each column: header widths [3, 5] and row widths [4, 2]
               // make widths [4, 5].
               widths[index] = Math.max(widths[index], rowWidths[index]);
            }
         }

         return new MarkdownLongTableLayout(this.source, header, rows, widths, (String)null, (List)empty);
      }
   }
}
