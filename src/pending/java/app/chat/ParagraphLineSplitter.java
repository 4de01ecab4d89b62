package app.chat;

import java.util.Collection;
import java.util.ListIterator;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphStyle;
import androidx.compose.ui.text.style.TextDirection;
import androidx.compose.ui.text.style.ResolvedTextDirection;
import java.util.List;

/**
 * Lays out a paragraph at maxWidth and may split long text into paragraph chunks, keeping the
 * split only if the line layout stays the same.
 */
public final class ParagraphLineSplitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TextMeasurer $paragraphParams;
    public final AnnotatedString $textStyle;
    public final TextStyle $density;
    public final int $maxWidth;

    public ParagraphLineSplitter(int i, AnnotatedString textStyle, TextMeasurer paragraphParams, TextStyle density, Continuation continuation) {
        super(2, continuation);
        this.$paragraphParams = paragraphParams;
        this.$textStyle = textStyle;
        this.$density = density;
        this.$maxWidth = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ParagraphLineSplitter) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ParagraphLineSplitter(this.$maxWidth, this.$textStyle, this.$paragraphParams, this.$density, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int segmentStart = 0;
        int maxWidth = this.$maxWidth;
        // Constraints use only the max width, and the flag 13 leaves the other bounds open.
        long b = androidx.compose.ui.unit.ConstraintsKt.b(0, maxWidth, 0, 13);
        TextMeasurer paramsWithConstraints = this.$paragraphParams;
        AnnotatedString textStyle = this.$textStyle;
        TextStyle density2 = this.$density;
        TextLayoutResult original = androidx.compose.ui.text.TextMeasurer.b(paramsWithConstraints, textStyle, density2, 0, false, 0, null, b, null, null, null, 1980);
        ProvidableCompositionLocal splitLocal = TextSplitting.local;
        MultiParagraph originalLayout = original.b;
        int lineCount = originalLayout.f;
        AnnotatedString originalStyle;
        if (TextSplitting.shouldSplit(textStyle)) {
            // Collect line ends so that each chunk spans at least 512 characters.
            List breakIndices = j9.k8_2.C();
            int lineStart = 0;
            for (int i = 0; i < lineCount; i++) {
                int lineEnd = originalLayout.c(i, false);
                // A chunk closes at the first line end at least 512 characters after the previous
                // close, and always at the last line. Example: line ends 300, 600, 700 give breaks
                // 600 and 700.
                if (lineEnd - lineStart >= 512 || i == lineCount - 1) {
                    breakIndices.add(Integer.valueOf(lineEnd));
                    lineStart = lineEnd;
                }
            }
            List splitPoints = j9.k8_2.l(breakIndices);
            // A single chunk needs no split.
            if (splitPoints.size() > 1) {
                ParagraphStyle originalParagraphStyle = original.a.b.b;
                TextDirection direction = originalParagraphStyle.f;
                if (direction == null) {
                    direction = androidx.compose.ui.text.style.TextDirection.c;
                }
                int trim = direction.b;
                // The first chunk keeps only the start-trim bit (1) and the last chunk only the
                // end-trim bit (16). Value 17 has both.
                boolean shouldBreakStart = trim == 17 || trim == 1;
                boolean shouldBreakEnd = trim == 17 || trim == 16;
                int textDirection = original.j(0) == ResolvedTextDirection.Ltr ? 1 : 2;
                AnnotatedString.Builder pseudoLayout = new AnnotatedString.Builder(textStyle);
                ListIterator iterator = splitPoints.listIterator(0);
                int index = 0;
                while (true) {
                    Xb.a_2 it = (Xb.a_2) iterator;
                    if (!it.hasNext()) {
                        break;
                    }
                    Object point = it.next();
                    int nextIndex = index + 1;
                    // The index only counts up from 0, so this branch never runs.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    int segmentEnd = ((Number) point).intValue();
                    boolean isFirst = index == 0 && shouldBreakStart;
                    boolean isLast = index == CollectionsKt.getLastIndex(splitPoints) && shouldBreakEnd;
                    // A single chunk that is both first and last keeps both trims as 17. Middle
                    // chunks get 0.
                    int flags = isFirst && isLast ? 17 : isFirst ? 1 : isLast ? 16 : 0;
                    ParagraphStyle segmentStyle = androidx.compose.ui.text.ParagraphStyle.a(originalParagraphStyle, textDirection, new TextDirection(direction.a, flags), 477);
                    // Chunks are laid end to end: each starts where the one before ended,
                    // beginning at 0.
                    pseudoLayout.c.add(new K1.d_2(segmentStart, segmentEnd, 8, segmentStyle));
                    segmentStart = segmentEnd;
                    index = nextIndex;
                }
                originalStyle = textStyle;
                textStyle = pseudoLayout.toAnnotatedString();
            } else {
                originalStyle = textStyle;
            }
        } else {
            originalStyle = textStyle;
        }
        // The split text is used only if it lays out exactly like the original.
        long b2 = androidx.compose.ui.unit.ConstraintsKt.b(0, maxWidth, 0, 13);
        TextLayoutResult finalResult = androidx.compose.ui.text.TextMeasurer.b(this.$paragraphParams, textStyle, density2, 0, false, 0, null, b2, null, null, null, 1980);
        MultiParagraph finalLayout = finalResult.b;
        // Each line's paragraph, line end, top and bottom must match. Any mismatch returns the
        // unsplit style.
        if (lineCount == finalLayout.f) {
            IntRange range = RangesKt.until(0, lineCount);
            if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                oc.h_2 it$iv = range.iterator();
                while (it$iv.c) {
                    int line = it$iv.nextInt();
                    if (original.i(line) != finalResult.i(line)
                            || originalLayout.c(line, false) != finalLayout.c(line, false)
                            || originalLayout.f(line) != finalLayout.f(line)
                            || originalLayout.b(line) != finalLayout.b(line)) {
                        return originalStyle;
                    }
                }
            }
            return textStyle;
        }
        return originalStyle;
    }
}
