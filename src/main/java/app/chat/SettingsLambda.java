/*
 * Restartable composable body that re-renders an attachment section. invoke hands the thirteen
 * captured values to ChatMessageUtilsKt.renderAttachmentSection, together with the Composer and
 * the changed words. It keeps no state beyond those captured arguments.
 */
package app.chat;

import app.model.EnvironmentType;
import app.model.Message2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SettingsLambda implements Function2<Object, Object, Object> {
    /**
     * Fields are passed in declaration order, so the three booleans (enabled, visible, expanded)
     * and the three Function1 callbacks must keep their positions. Swapping two values of the same
     * type still compiles but changes behaviour.
     */
    public final Message2 config;
    public final EnvironmentType settings;
    public final boolean enabled;
    public final String title;
    public final AssistantMessageApprovals anchor;
    public final Function2 content;
    public final AssistantMessageArtifacts style;
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final boolean visible;
    public final Function1 onDismiss;
    public final Function0 icon;
    public final boolean expanded;

    public SettingsLambda(Message2 config, EnvironmentType settings, boolean enabled, String title,
            AssistantMessageApprovals anchor, Function2 content, AssistantMessageArtifacts style,
            Function1 onClick, Function1 onLongClick, boolean visible,
            Function1 onDismiss, Function0 icon, boolean expanded, int flags) {
        this.config = config;
        this.settings = settings;
        this.enabled = enabled;
        this.title = title;
        this.anchor = anchor;
        this.content = content;
        this.style = style;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.icon = icon;
        this.expanded = expanded;
    }

    @Override
    public Object invoke(Object composer, Object changedInt) {
        ((Integer) changedInt).getClass();
        // The first changed word is built from the constant 1 alone, and the trailing 0 fills the
        // second word.
        int b = RecomposeScopeImplKt.updateChangedFlags(1);
        ChatMessageUtilsKt.renderAttachmentSection(config, settings, enabled, title, anchor, content, style,
                onClick, onLongClick, visible, onDismiss, icon, expanded, (Composer) composer, b, 0); // the written composable takes two changed words (13 arguments)
        return Unit.INSTANCE;
    }
}
