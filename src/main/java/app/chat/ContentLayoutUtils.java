/*
 * Holds shared objects for chat content layout and a test for very large plain styled text.
 * contentLocal is a static composition local whose default value comes from an IndexedSupplier.
 * dispatcher runs work on the default pool, one task at a time.
 */
package app.chat;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import java.util.List;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public abstract class ContentLayoutUtils {
    public static final ProvidableCompositionLocal contentLocal;
    public static final CoroutineDispatcher dispatcher;

    static {
        IndexedSupplier supplier = new IndexedSupplier(17);
        contentLocal = CompositionLocalKt.staticCompositionLocalOf(supplier);
        // limitedParallelism(1) gives a serial view of Dispatchers.Default. Tasks sent here never
        // overlap each other but still run on the shared pool's threads.
        dispatcher = Dispatchers.getDefault().limitedParallelism(1, null);
    }

    // Long single-line text with many style ranges and no paragraph styles or annotations.
    public static final boolean isLargePlainText(AnnotatedString label) {
        String text = label.getText();
        // Example: a 5000-character single line with 300 span styles, no paragraph styles and no
        // annotations returns true. With 4095 characters or 255 spans the method returns false
        // before the costlier checks run.
        if (text.length() >= 4096 && label.getSpanStyles().size() >= 256) {
            List paragraphRanges = label.getParagraphStyles();
            // A null paragraph style list counts as empty. The newline scan and the annotation
            // lookup run last, so they run only once the size checks pass.
            if ((paragraphRanges == null ? CollectionsKt.emptyList() : paragraphRanges).isEmpty()
                    && !StringsKt.contains(text, '\n', false) && label.getStringAnnotations(0, text.length()).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
