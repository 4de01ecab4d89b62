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

/**
 * Holds the content local and a single-thread dispatcher.
 */
public abstract class ContentLayoutUtils {
    public static final ProvidableCompositionLocal contentLocal;
    public static final CoroutineDispatcher dispatcher;

    static {
        IndexedSupplier supplier = new IndexedSupplier(17);
        contentLocal = CompositionLocalKt.staticCompositionLocalOf(supplier);
        // A parallelism of 1 serialises the work sent to this dispatcher.
        dispatcher = Dispatchers.getDefault().limitedParallelism(1, null);
    }

    public static final void renderContent(AnnotatedString label, TextStyle textEmphasis, ComposableLambdaImpl slot,
            Composer composer, int changed) {
        composer.startRestartGroup(-1333269811);
        // The changed bits for label are 4 and for emphasis 32. Unchanged values set 2 and 16.
        int flags = (composer.changed(label) ? 4 : 2) | changed | (composer.changed(textEmphasis) ? 32 : 16);
        // 146 means both arguments are unchanged, so the group can be skipped.
        if ((flags & 0x93) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceGroup(1444009594);
            // Plain slot rendering is used unless the diagram style is on and the text is large
            // plain text.
            if (!(Boolean) composer.consume(MermaidDiagramUi.diagramStyleLocal) || !isLargePlainText(label)) {
                slot.invoke(label, composer, flags & 0xe | 0x30);
                composer.endReplaceGroup();
                ScopeUpdateScope scopeUpdate = composer.endRestartGroup();
                if (scopeUpdate != null) {
                    // Registers a restart with variant 0 and returns early, so the restart group
                    // is closed only once.
                    scopeUpdate.updateScope((Function2) new PlanAction(label, textEmphasis, slot, changed, 0));
                }
                return;
            }
            composer.endReplaceGroup();
            ScrollState scrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
            Density densityScope = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            // Screen height is passed so the scrollable wrapper can limit its size.
            int screenHeightDp = ((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).screenHeightDp;
            BoxWithConstraintsKt.BoxWithConstraints(null, null, false,
                    ComposableLambdaKt.rememberComposableLambda(683509047, true,
                            new ContentLambda(label, textEmphasis, densityScope, layoutDirection, scrollState,
                                    screenHeightDp, slot), composer, 54),
                    composer, 3072, 7);
        }
        ScopeUpdateScope scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.updateScope((Function2) new PlanAction(label, textEmphasis, slot, changed, 1));
            return;
        }
    }

    // Long single-line text with many style ranges and no paragraph styles or annotations.
    public static final boolean isLargePlainText(AnnotatedString label) {
        String text = label.getText();
        if (text.length() >= 4096 && label.getSpanStyles().size() >= 256) {
            List paragraphRanges = label.getParagraphStyles();
            // A null paragraphRanges value counts as empty.
            if ((paragraphRanges == null ? CollectionsKt.emptyList() : paragraphRanges).isEmpty()
                    && !StringsKt.contains(text, '\n', false) && label.getStringAnnotations(0, text.length()).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
