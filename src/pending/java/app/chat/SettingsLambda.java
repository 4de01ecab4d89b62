package app.chat;

import app.model.EnvironmentType;
import app.model.Message2;

/**
 * Holds the inputs for one attachment-section render; the flags constructor argument is ignored,
 * not stored.
 */
public final class SettingsLambda implements jc.n_2 {
    public final Message2 config;
    public final EnvironmentType settings;
    public final boolean enabled;
    public final String title;
    public final AssistantMessageApprovals anchor;
    public final jc.n_2 content;
    public final AssistantMessageArtifacts style;
    public final jc.k_2 onClick;
    public final jc.k_2 onLongClick;
    public final boolean visible;
    public final jc.k_2 onDismiss;
    public final jc.a_2 icon;
    public final boolean expanded;

    public SettingsLambda(Message2 config, EnvironmentType settings, boolean enabled, String title,
            AssistantMessageApprovals anchor, jc.n_2 content, AssistantMessageArtifacts style,
            jc.k_2 onClick, jc.k_2 onLongClick, boolean visible,
            jc.k_2 onDismiss, jc.a_2 icon, boolean expanded, int flags) {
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
        // Unlike the other lambdas, no stored flags are merged; the call always gets K(1).
        int b = O0.b_2.K(1);
        ChatMessageUtilsKt.renderAttachmentSection(config, settings, enabled, title, anchor, content, style,
                onClick, onLongClick, visible, onDismiss, icon, expanded, (O0.p_2) composer, b);
        return Vb.r_2.a;
    }
}
