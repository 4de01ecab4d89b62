package app.chat;

import collectionutils.ArrayUtils;
import collectionutils.CollectionUtils;
import collectionutils.EmptyList2;
import continuations.SuspendBlock;
import kotlin.coroutines.Continuation;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.CoroutineScope;
import jobs.Coroutines;
import outcome.Results;
import ranges.IntRangeIterator;
import text.StringUtils;

/**
 * Builds a MarkdownLongTableLayout from source off the caller's thread, checking for cancellation
 * between rows.
 */
public final class LineDiffCoroutine extends SuspendBlock implements kotlin.jvm.functions.Function2 {
   public Object L$0;
   public final String source;

   public LineDiffCoroutine(String source, Continuation continuation) {
      super(2, continuation);
      this.source = source;
   }

   public final Object invoke(Object scopeArg, Object continuationArg) {
      CoroutineScope scope = (CoroutineScope)scopeArg;
      // Each invocation runs on a fresh copy so L$0 holds this call's scope.
      return ((LineDiffCoroutine)this.create(scope, (Continuation)continuationArg)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   public final Continuation create(Object value, Continuation continuation) {
      LineDiffCoroutine coroutine = new LineDiffCoroutine(this.source, continuation);
      coroutine.L$0 = value;
      return coroutine;
   }

   public final Object invokeSuspend(Object result) {
      Results.throwOnFailure(result);
      CoroutineScope scope = (CoroutineScope)this.L$0;
      ScopeCancelAction cancelCheck = new ScopeCancelAction(scope, 1);
      String markdown = this.source;
      // A non-null result short-circuits to a chunked layout with empty header, no rows and zero
      // widths.
      String oversized = ErrorMapper.findOversizedTable(markdown, cancelCheck);
      EmptyList2 empty = EmptyList2.INSTANCE;
      if(oversized != null) {
         return new MarkdownLongTableLayout(markdown, "", (List)empty, new int[0], oversized, ErrorMapper.splitIntoChunks(markdown, (kotlin.jvm.functions.Function0)(new ScopeCancelAction(scope, 2))));
      } else {
         Iterable lines = StringUtils.lines(markdown);
         ArrayList nonBlank = new ArrayList();

         for(Object line : lines) {
            Object kept = line;
            if(!StringUtils.isBlank((String)line)) {
               nonBlank.add(kept);
            }
         }

         // The first two non-blank lines form the table header
         String header = CollectionUtils.joinToString(CollectionUtils.take((List)nonBlank, 2), "\n", (CharSequence)null, (CharSequence)null, (kotlin.jvm.functions.Function1)null, 62);
         // Requires at least two non-blank lines; fewer throws from get.
         String firstLine = (String)nonBlank.get(0);
         Integer matched = ErrorMapper.matchTableColumns(firstLine, (String)nonBlank.get(1));
         int columns;
         if(matched != null) {
            // Falls back to one column when the first two lines don't match as a table header.
            columns = matched;
         } else {
            columns = 1;
         }

         int[] widths = MarkdownUtils.columnWidths(columns, MarkdownUtils.parseTable(header));
         List rows = CollectionUtils.drop((List)nonBlank, 2);

         for(String row : (List<String>)rows) {
            // Throws if the scope was cancelled, so long tables stop promptly.
            Coroutines.ensureActive(scope);
            // Each row is parsed together with the header so it gets the same column count; widths
            // keeps the per-column maximum, e.g. {3,5} and {4,2} give {4,5}.
            int[] rowWidths = MarkdownUtils.columnWidths(columns, MarkdownUtils.parseTable(header + "\n" + row));
            IntRangeIterator indices = ArrayUtils.indices(widths).iterator();

            while(indices.hasNext) {
               int index = indices.nextInt();
               widths[index] = Math.max(widths[index], rowWidths[index]);
            }
         }

         return new MarkdownLongTableLayout(this.source, header, rows, widths, (String)null, (List)empty);
      }
   }
}
