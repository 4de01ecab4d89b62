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
import androidx.compose.ui.text.style.LineHeightStyle;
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
        long b = androidx.compose.ui.unit.ConstraintsKt.Constraints(0, maxWidth, 0, Integer.MAX_VALUE);
        TextMeasurer paramsWithConstraints = this.$paragraphParams;
        AnnotatedString textStyle = this.$textStyle;
        TextStyle density2 = this.$density;
        TextLayoutResult original = TextSplitting.measure(paramsWithConstraints, textStyle, density2, b);
        ProvidableCompositionLocal splitLocal = ContentLayoutUtils.contentLocal;
        MultiParagraph originalLayout = original.getMultiParagraph();
        int lineCount = originalLayout.getLineCount();
        AnnotatedString originalStyle;
        if (ContentLayoutUtils.isLargePlainText(textStyle)) {
            // Collect line ends so that each chunk spans at least 512 characters.
            List breakIndices = CollectionsKt.createListBuilder();
            int lineStart = 0;
            for (int i = 0; i < lineCount; i++) {
                int lineEnd = originalLayout.getLineEnd(i, false);
                // A chunk closes at the first line end at least 512 characters after the previous
                // close, and always at the last line. Example: line ends 300, 600, 700 give breaks
                // 600 and 700.
                if (lineEnd - lineStart >= 512 || i == lineCount - 1) {
                    breakIndices.add(Integer.valueOf(lineEnd));
                    lineStart = lineEnd;
                }
            }
            List splitPoints = CollectionsKt.build(breakIndices);
            // A single chunk needs no split.
            if (splitPoints.size() > 1) {
                ParagraphStyle originalParagraphStyle = original.getLayoutInput().getStyle().toParagraphStyle();
                LineHeightStyle direction = originalParagraphStyle.getLineHeightStyle();
                if (direction == null) {
                    direction = LineHeightStyle.Companion.getDefault();
                }
                int trim = TextSplitting.trimOf(direction);
                // The first chunk keeps only the start-trim bit (1) and the last chunk only the
                // end-trim bit (16). Value 17 has both.
                boolean shouldBreakStart = trim == 17 || trim == 1;
                boolean shouldBreakEnd = trim == 17 || trim == 16;
                int textDirection = original.getParagraphDirection(0) == ResolvedTextDirection.Ltr ? 1 : 2;
                AnnotatedString.Builder pseudoLayout = new AnnotatedString.Builder(textStyle);
                ListIterator iterator = splitPoints.listIterator(0);
                int index = 0;
                while (true) {
                    ListIterator it = iterator;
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
                    ParagraphStyle segmentStyle = TextSplitting.restyle(originalParagraphStyle, textDirection, TextSplitting.withTrim(direction, flags));
                    // Chunks are laid end to end: each starts where the one before ended,
                    // beginning at 0.
                    pseudoLayout.addStyle(segmentStyle, segmentStart, segmentEnd);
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
        long b2 = androidx.compose.ui.unit.ConstraintsKt.Constraints(0, maxWidth, 0, Integer.MAX_VALUE);
        TextLayoutResult finalResult = TextSplitting.measure(this.$paragraphParams, textStyle, density2, b2);
        MultiParagraph finalLayout = finalResult.getMultiParagraph();
        // Each line's paragraph, line end, top and bottom must match. Any mismatch returns the
        // unsplit style.
        if (lineCount == finalLayout.getLineCount()) {
            IntRange range = RangesKt.until(0, lineCount);
            if (!((Object) range instanceof Collection) || !((Collection) (Object) range).isEmpty()) {
                kotlin.collections.IntIterator it$iv = range.iterator();
                while (it$iv.hasNext()) {
                    int line = it$iv.nextInt();
                    if (original.getLineStart(line) != finalResult.getLineStart(line)
                            || originalLayout.getLineEnd(line, false) != finalLayout.getLineEnd(line, false)
                            || originalLayout.getLineTop(line) != finalLayout.getLineTop(line)
                            || originalLayout.getLineBottom(line) != finalLayout.getLineBottom(line)) {
                        return originalStyle;
                    }
                }
            }
            return textStyle;
        }
        return originalStyle;
    }
}
