/*
 * A Compose content lambda that renders one of four two-string composables from settings, device,
 * chat and update screens. The selector chosen at construction picks which one. Both strings are
 * passed in the same order whichever target is picked.
 */
package app.cytalio;

import app.screens.ChatSheets;
import app.chat.DeviceScreens;
import app.settings.SettingsScreen;
import app.update.UpdateDialogs;

public final class ScreenDispatch implements kotlin.jvm.functions.Function2 {
    public final int selector;
    public final String arg1;
    public final String arg2;

    public ScreenDispatch(final int n, final int selector, final String arg1, final String arg2) {
        this.selector = selector;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int selector = this.selector;
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
        ((Number)o2).intValue();
        // Selector 0 shows the update dialog, 1 the chat sheet and 2 the info row. Any other
        // value, such as 3 or -1, falls to SettingsScreen.SupportAction.
        switch (selector) {
        default: {
            // Each branch uses updateChangedFlags(1) and ignores the Int passed to invoke.
            final int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            SettingsScreen.SupportAction(this.arg1, this.arg2, composer, updateChangedFlags);
            break;
        }
        case 2: {
            final int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            DeviceScreens.showInfoRow(this.arg1, this.arg2, composer, updateChangedFlags2);
            break;
        }
        case 1: {
            final int updateChangedFlags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            ChatSheets.showSheet(this.arg1, this.arg2, composer, updateChangedFlags3);
            break;
        }
        case 0: {
            final int updateChangedFlags4 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            UpdateDialogs.showUpdateDialog(this.arg1, this.arg2, composer, updateChangedFlags4);
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }
}
