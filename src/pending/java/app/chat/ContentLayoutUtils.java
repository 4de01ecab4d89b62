package app.chat;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.bridge.CompositionLocals;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import background.BackgroundModifiers;
import containers.EmptyList2;
import dialogs.AlertDialog2;
import dispatch.ComputeDispatcher;
import dispatch.DispatcherRegistry;
import java.util.List;
import lambdas.ComposableLambdas;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import richtext.Label;
import richtext.TextEmphasis;
import richtext.TextScrollState;
import androidx.compose.runtime.Composer;
import runtime.LocalKey;
import runtime.ScopeUpdate;
import kotlin.text.StringsKt;

/**
 * Holds the content local and a single-thread dispatcher.
 */
public abstract class ContentLayoutUtils {
    public static final LocalKey contentLocal;
    public static final ComputeDispatcher dispatcher;

    static {
        IndexedSupplier supplier = new IndexedSupplier(17);
        contentLocal = new LocalKey(supplier);
        // A parallelism of 1 serialises the work sent to this dispatcher.
        dispatcher = DispatcherRegistry.shared.limitParallelism(1);
    }

    public static final void renderContent(Label label, TextEmphasis textEmphasis, ComposableLambdaImpl slot,
            Composer composer, int changed) {
        composer.startRestartGroup(-1333269811);
        // The changed bits for label are 4 and for emphasis 32. Unchanged values set 2 and 16.
        int flags = (composer.changed(label) ? 4 : 2) | changed | (composer.changed(textEmphasis) ? 32 : 16);
        // 146 means both arguments are unchanged, so the group can be skipped.
        if ((flags & 0x93) == 146 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceGroup(1444009594);
            // Plain slot rendering is used unless the diagram style is on and the text is large
            // plain text.
            if (!(Boolean) composer.consume(MermaidDiagramUi.diagramStyleLocal) || !isLargePlainText(label)) {
                slot.render(label, composer, flags & 0xe | 0x30);
                composer.endReplaceGroup();
                ScopeUpdate scopeUpdate = composer.endRestartGroup();
                if (scopeUpdate != null) {
                    // Registers a restart with variant 0 and returns early, so the restart group
                    // is closed only once.
                    scopeUpdate.updateBlock = new ContentRestarter(label, textEmphasis, slot, changed, 0);
                }
                return;
            }
            composer.endReplaceGroup();
            TextScrollState scrollState = AlertDialog2.rememberScroll(6, 0, composer);
            Density densityScope = (Density) composer.consume(CompositionLocals.density);
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocals.layoutDirection);
            // Screen height is passed so the scrollable wrapper can limit its size.
            int screenHeightDp = ((Configuration) composer.consume(AndroidCompositionLocals_androidKt.a)).screenHeightDp;
            BackgroundModifiers.render(null, null, false,
                    ComposableLambdas.rememberLambda(683509047, composer,
                            new ContentLambda(label, textEmphasis, densityScope, layoutDirection, scrollState,
                                    screenHeightDp, slot)),
                    composer, 3072, 7);
        }
        ScopeUpdate scopeUpdate = composer.endRestartGroup();
        if (scopeUpdate != null) {
            scopeUpdate.updateBlock = new ContentRestarter(label, textEmphasis, slot, changed, 1);
            return;
        }
    }

    // Long single-line text with many style ranges and no paragraph styles or annotations.
    public static final boolean isLargePlainText(Label label) {
        String text = label.text;
        if (text.length() >= 4096 && label.styleRanges().size() >= 256) {
            List paragraphRanges = label.paragraphRanges;
            // A null paragraphRanges value counts as empty.
            if ((paragraphRanges == null ? EmptyList2.INSTANCE : paragraphRanges).isEmpty()
                    && !StringsKt.contains(text, '\n', false) && label.annotationsUntil(text.length()).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
