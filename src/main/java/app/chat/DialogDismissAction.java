/*
 * Click action for an attachment menu. It hides the menu by setting menuVisible to false, then
 * starts a picker from the voice attachment actions. Variants 0 and 2 start the camera picker;
 * variant 1 and any other value start the photo picker.
 */
package app.chat;

import app.voice4.RealtimeVoiceAttachmentActions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class DialogDismissAction implements Function0 {
    public final int variant;
    public final RealtimeVoiceAttachmentActions actions;
    public final MutableState menuVisible;

    public DialogDismissAction(RealtimeVoiceAttachmentActions actions, MutableState menuVisible, int variant) {
        this.variant = variant;
        this.actions = actions;
        this.menuVisible = menuVisible;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        MutableState menuVisible = this.menuVisible;
        RealtimeVoiceAttachmentActions actions = this.actions;
        switch (variant) {
            case 0:
                {
                    float padding = ChatScreenKt.defaultPadding;
                    // The menu state is set to false before the picker callback is invoked, so the
                    // menu already reads as hidden while that callback runs.
                    menuVisible.setValue(Boolean.FALSE);
                    actions.getPickCamera().invoke();
                    return unit;
                }
            case 1:
                {
                    float padding = ChatScreenKt.defaultPadding;
                    menuVisible.setValue(Boolean.FALSE);
                    actions.getPickPhoto().invoke();
                    return unit;
                }
            case 2:
                {
                    menuVisible.setValue(Boolean.FALSE);
                    actions.getPickCamera().invoke();
                    return unit;
                }
            default:
                {
                    menuVisible.setValue(Boolean.FALSE);
                    actions.getPickPhoto().invoke();
                    return unit;
                }
        }
    }
}
