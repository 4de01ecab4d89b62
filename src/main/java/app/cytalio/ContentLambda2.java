/*
 * Recomposition callback that redraws one of two composables with the arguments captured at
 * construction. kind 0, set by the first constructor, replays QbotAvatarKt.ProfileAvatarContent
 * for a profile avatar. kind 1, set by the second, replays
 * ConversationComponents.showArtifactPager. The fields are shared slots whose types depend on
 * kind, so invoke casts each one back before the call. Compose supplies the Composer and a changed
 * mask, but the stored flags drive the redraw instead.
 */
package app.cytalio;

import preview.AvatarPreview;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.chat.ConversationComponents;
import app.chat.VmChildrenWindow;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ContentLambda2 implements Function2 {
    /**
     * 0 selects the avatar form; invoke treats any other value as the pager form.
     */
    public final int kind;
    public final Object state;
    public final Object selection;
    public final boolean enabled;
    public final boolean active;
    public final Modifier modifier;
    public final Object content;
    public final Object extra;
    public final Object holder;
    public final Function1 onClick;
    public final Function0 onAction;
    /**
     * Typed as kotlin.Function because it holds a Function0 in the avatar form and a Function1 in
     * the pager form.
     */
    public final kotlin.Function onSubmit;
    /**
     * Changed-flags mask from the original call, reapplied on every invoke.
     */
    public final int flags;

    public ContentLambda2(QbotProfileState qbotProfileState, AvatarAnimState avatarSelection, boolean z, boolean z2, Modifier modifier2, Painter painter, QbotRenderedAvatar renderedAvatar, AvatarPreview avatarHolder, Function1 valueCallback2, Function0 actionCallback, Function0 actionCallback2, int i) {
        this.kind = 0;
        this.state = qbotProfileState;
        this.selection = avatarSelection;
        this.enabled = z;
        this.active = z2;
        this.modifier = modifier2;
        this.content = painter;
        this.extra = renderedAvatar;
        this.holder = avatarHolder;
        this.onClick = valueCallback2;
        this.onAction = actionCallback;
        this.onSubmit = actionCallback2;
        this.flags = i;
    }

    public ContentLambda2(VmChildrenWindow vmChildrenWindow, boolean z, Function0 actionCallback, Function1 valueCallback2, Function1 valueCallback22, Function2 function2, Function2 function22, Function1 valueCallback23, boolean z2, Function1 valueCallback24, Modifier modifier2, int i) {
        // In this form selection, content, extra and holder hold callbacks, not avatar state, and
        // they reach showArtifactPager in constructor order.
        this.kind = 1;
        this.state = vmChildrenWindow;
        this.enabled = z;
        this.onAction = actionCallback;
        this.onClick = valueCallback2;
        this.selection = valueCallback22;
        this.content = function2;
        this.extra = function22;
        this.holder = valueCallback23;
        this.active = z2;
        this.onSubmit = valueCallback24;
        this.modifier = modifier2;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                QbotProfileState qbotProfileState = (QbotProfileState) this.state;
                final AvatarAnimState avatarSelection = (AvatarAnimState) this.selection;
                Painter painter = (Painter) this.content;
                final QbotRenderedAvatar renderedAvatar = (QbotRenderedAvatar) this.extra;
                AvatarPreview avatarHolder = (AvatarPreview) this.holder;
                final Function0 actionCallback = (Function0) this.onSubmit;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Setting the low bit marks the call as forced, so the composable runs again
                // rather than skipping. For example, stored flags 0x30 become 0x31 before
                // updateChangedFlags.
                final int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QbotAvatarKt.ProfileAvatarContent(qbotProfileState, avatarSelection, this.enabled, this.active, this.modifier, painter, renderedAvatar, avatarHolder, this.onClick, this.onAction, actionCallback, composer, iUpdateChangedFlags, 0);
                break;
            default:
                VmChildrenWindow vmChildrenWindow = (VmChildrenWindow) this.state;
                final Function1 valueCallback2 = (Function1) this.selection;
                final Function2 function2 = (Function2) this.content;
                final Function2 function22 = (Function2) this.extra;
                final Function1 valueCallback22 = (Function1) this.holder;
                final Function1 valueCallback23 = (Function1) this.onSubmit;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Same forced-call handling as the avatar form, applied to the pager's stored
                // flags.
                final int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ConversationComponents.showArtifactPager(vmChildrenWindow, this.enabled, this.onAction, this.onClick, valueCallback2, function2, function22, valueCallback22, this.active, valueCallback23, this.modifier, composer2, iUpdateChangedFlags2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
