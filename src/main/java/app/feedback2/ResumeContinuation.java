/*
 * Compose content lambda that calls one of twelve composables with the stored int and callback,
 * chosen by kind. Kind 0 is the feedback count badge button, 1 to 3 are new-task screens and 4 and
 * 5 are image byte renderers. Kind 6 is the unread messages banner, and 7 to 10 plus any other
 * value are settings bars and buttons.
 */
package app.feedback2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;


import app.chat.ByteImageComposable;
import app.chat.ChatMessageUtilsKt;
import app.chat.NewTaskScreens;
import app.settings.SettingsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ResumeContinuation implements Function2 {
    public final int kind;
    public final Function0 callback;
    public final int flags;

    /**
     * kind is the second int and flags the first.
     */
    public ResumeContinuation(int i, int i2, Function0 callback) {
        this.kind = i2;
        this.callback = callback;
        this.flags = i;
    }

    /**
     * kind is the last int and flags the first; the third int is not kept.
     */
    public ResumeContinuation(int i, Function0 callback, int i3, int i4) {
        this.kind = i4;
        this.flags = i;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer changed = (Integer) obj2;
        // Only kinds 0 and 6 pass flags as an ordinary argument, with a constant changed value.
        // Every other kind uses flags as the changed flags with the low bit forced on, so flags 0
        // becomes updateChangedFlags(1), and passes arguments in the order changed, composer,
        // callback. The incoming Integer is touched only so that a null throws.
        switch (this.kind) {
            case 0:
                changed.getClass();
                FeedbackControls.CountBadgeButton(this.flags, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                break;
            case 1:
                changed.intValue();
                NewTaskScreens.SuspendedMessage(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.callback);
                break;
            case 2:
                changed.intValue();
                NewTaskScreens.InstallPrompt(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.callback);
                break;
            case 3:
                changed.intValue();
                NewTaskScreens.EmptyRepositories(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.callback);
                break;
            case 4:
                changed.intValue();
                ByteImageComposable.renderImageBytes(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.callback);
                break;
            case 5:
                changed.getClass();
                ByteImageComposable.renderImageBytesFallback(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.callback);
                break;
            case 6:
                changed.getClass();
                ChatMessageUtilsKt.UnreadMessagesBanner(this.flags, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 7:
                changed.intValue();
                SettingsScreenKt.SettingsTopBar(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.callback);
                break;
            case 8:
                changed.intValue();
                SettingsScreenKt.SettingsIconButton(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.callback);
                break;
            case 9:
                changed.intValue();
                SettingsScreenKt.SettingsTopBar2(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.callback);
                break;
            case 10:
                changed.intValue();
                SettingsScreenKt.SettingsBackButton(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.callback);
                break;
            default:
                changed.intValue();
                SettingsScreenKt.BackButton(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, this.callback);
                break;
        }
        return Unit.INSTANCE;
    }
}
