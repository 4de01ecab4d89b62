package app.chat;

import androidx.compose.runtime.Composer;
import app.model.AvailableModel;
import app.model.Message2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Deferred composable content. Mode 0 renders a message row, mode 1 an icon label. Fields are
 * reused with different meanings per mode.
 */
public final class DeferredSectionContent implements Function2 {
    public final Object $markdown;
    public final boolean $renderPlainMarkdown;
    public final float $shimmer0$delegate;
    public final Object $streamKey;
    public final int mode;
    public final Object this$0;
    public final Function0 $action;

    /**
     * In mode 0, streamKey holds a Function2 and markdown holds a modifier. The trailing int is
     * ignored.
     */
    public DeferredSectionContent(Function0 actionCallback, Message2 message2, boolean z, Function2 function2, float f, Modifier modifier, int i) {
        this.mode = 0;
        this.$action = actionCallback;
        this.this$0 = message2;
        this.$renderPlainMarkdown = z;
        this.$streamKey = function2;
        this.$shimmer0$delegate = f;
        this.$markdown = modifier;
    }

    /**
     * In mode 1, this$0 is the model and the two strings go into streamKey and markdown.
     */
    public DeferredSectionContent(AvailableModel chatModel, String str, boolean z, float f, String str2, Function0 actionCallback, int i) {
        this.mode = 1;
        this.this$0 = chatModel;
        this.$streamKey = str;
        this.$renderPlainMarkdown = z;
        this.$shimmer0$delegate = f;
        this.$markdown = str2;
        this.$action = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                // The casts depend on which constructor set mode. A mismatch throws
                // ClassCastException.
                MessageRows.MessageRow(this.$action, (Message2) this.this$0, this.$renderPlainMarkdown, (Function2) this.$streamKey, this.$shimmer0$delegate, (Modifier) this.$markdown, composer, RecomposeScopeImplKt.updateChangedFlags(24577));
                break;
            default:
                Composer composer2 = (Composer) obj;
                ChatButtons.IconLabel((AvailableModel) this.this$0, (String) this.$streamKey, this.$renderPlainMarkdown, this.$shimmer0$delegate, (String) this.$markdown, this.$action, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
