/*
 * Stores a list plus three untyped values so one of two list renderers can be redrawn later. kind
 * 0 sends them to AttachmentUi.renderAttachments, and any other kind sends them to
 * ArtifactRenderer.renderImageGrid. Each branch casts the same three slots to different types, so
 * the caller must fill them to match the kind it passes.
 */
package app.cytalio;

import java.util.List;
import java.util.Map;

import com.alnevio.mobile.features.qbot.QbotItem;
import app.chat.ArtifactRenderer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.foundation.layout.Arrangement;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DeferredTaskRunner implements Function2 {
    public final int kind;
    /**
     * Passed as the first argument in both branches without a cast.
     */
    public final List firstArgList;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;
    public final int extraFlags;

    public DeferredTaskRunner(List list, Object first, Object second, Object third, int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.firstArgList = list;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer;
        int trailing;

        composer = (Composer) arg0;
        // Throws NullPointerException if the second argument is null; otherwise its value is
        // unused.
        arg1.getClass();

        switch (kind) {
            case 0:
                // Both branches build the mask the same way, by setting the lowest bit of flags
                // and running it through updateChangedFlags; extraFlags passes through unchanged.
                trailing = RecomposeScopeImplKt.updateChangedFlags(flags | 0x1);
                AttachmentUi.renderAttachments(
                        firstArgList,
                        (Map) first,
                        (QbotItem) second,
                        (Function1) third,
                        composer,
                        trailing,
                        extraFlags
                );
                break;
            // Any kind other than 0, for example 1 or 7, renders the image grid. Here first must
            // be a Function2, second a Modifier and third an Arrangement.Horizontal.
            default:
                trailing = RecomposeScopeImplKt.updateChangedFlags(flags | 0x1);
                ArtifactRenderer.renderImageGrid(
                        firstArgList,
                        (Function2) first,
                        (Modifier) second,
                        (Arrangement.Horizontal) third,
                        composer,
                        trailing,
                        extraFlags
                );
                break;
        }

        return Unit.INSTANCE;
    }
}
