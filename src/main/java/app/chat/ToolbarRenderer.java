/*
 * Repeats FileImageKt.BitmapImage for a captured PdfDocument, two ints and a string, taking the
 * Composer as the first argument and returning Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ToolbarRenderer implements Function2 {
    public final PdfDocument $result;
    public final int $helpfulIcon;
    public final int $this_updateRelativeSumIndex;
    public final String $bubbleStyle;
    public final int $this_unsafeUpdateRelativeMeasureCount;

    public ToolbarRenderer(PdfDocument pdfDocument, int i, int i2, String str, int i3) {
        this.$result = pdfDocument;
        this.$helpfulIcon = i;
        this.$this_updateRelativeSumIndex = i2;
        this.$bubbleStyle = str;
        this.$this_unsafeUpdateRelativeMeasureCount = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Only the last stored int is turned into flags, with its lowest bit set; the other two
        // ints are ordinary arguments.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.$this_unsafeUpdateRelativeMeasureCount | 1);
        FileImageKt.BitmapImage(this.$result, this.$helpfulIcon, this.$this_updateRelativeSumIndex, this.$bubbleStyle, composer, flags);
        return Unit.INSTANCE;
    }
}
