/*
 * Calls QbotItemComposables.RenderItem again with the captured item, action, title, content and
 * flags; every kind value makes the same call.
 */
package app.cytalio;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import com.alnevio.mobile.features.qbot.QbotItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes an item through {@link QbotItemComposables#RenderItem}.
 */
public final class QbotItemDialogLambda implements Function2 {
    /**
     * Both branches of invoke behave alike, so this value has no effect on the output.
     */
    public final int kind;
    public final QbotItem item;
    public final Function0 onAction;
    public final String title;
    public final ComposableLambdaImpl content;
    /**
     * The changed flags from the original call, reused on each re-run.
     */
    public final int flags;

    public QbotItemDialogLambda(QbotItem qbotItem, Function0 callback, java.lang.String str, ComposableLambdaImpl content, int i, int kind) {
        this.kind = kind;
        this.item = qbotItem;
        this.onAction = callback;
        this.title = str;
        this.content = content;
        this.flags = i;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        switch (kind) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) obj;
                // Bit 0 is set on the stored flags before updateChangedFlags adjusts them, which
                // asks RenderItem to run instead of skipping.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                QbotItemComposables.RenderItem(item, onAction, title, content, composer, updateChangedFlags);
                break;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) obj;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                QbotItemComposables.RenderItem(item, onAction, title, content, composer, updateChangedFlags);
                break;
            }
        }
        // Returns Unit in every case, as a composable content function must.
        return Unit.INSTANCE;
    }
}
