/*
 * Routes a composable invocation by opcode to one of four UI functions. Each one receives the
 * stored item cast to its own type, enabled, recomputed changed flags and count. Opcode 0 calls
 * QbotMessageUi.ItemIcon, 1 calls IconBadge, 2 calls voiceThinkingIcon, and any other value calls
 * SectionHeader with item as its String title.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.automation.AutomationScreensKt;
import app.chat.DeviceScreens;
import app.chat.SettingsComponents;
import app.ui.IconGlyph;
import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ArgsDispatcher implements Function2 {
    public final int opcode;
    /**
     * Its runtime type must match opcode: QbotItem for 0, IconGlyph for 1, Modifier for 2 and
     * String otherwise. A mismatch throws ClassCastException on invoke.
     */
    public final Object item;
    public final boolean enabled;
    /**
     * These are the changed bits of the original call; bit 0 is forced on before they pass through
     * updateChangedFlags.
     */
    public final int flags;
    /**
     * Passed as the last argument of each target, after the changed flags.
     */
    public final int count;

    public ArgsDispatcher(Object item, boolean enabled, int flags, int count, int opcode) {
        this.opcode = opcode;
        this.item = item;
        this.enabled = enabled;
        this.flags = flags;
        this.count = count;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.opcode) {
            case 0: {
                QbotItem item = (QbotItem) this.item;
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).getClass();
                // The incoming Integer is only type-checked and ignored, and the bits come from
                // flags instead, so flags 6 becomes 7.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                QbotMessageUi.ItemIcon(item, this.enabled, $composer, changed, this.count);
                break;
            }
            case 1: {
                IconGlyph glyph = (IconGlyph) this.item;
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SettingsComponents.INSTANCE.IconBadge(glyph, this.enabled, $composer, changed, this.count);
                break;
            }
            case 2: {
                Modifier modifier = (Modifier) this.item;
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                DeviceScreens.INSTANCE.voiceThinkingIcon(modifier, this.enabled, $composer, changed, this.count);
                break;
            }
            default: {
                String title = (String) this.item;
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                AutomationScreensKt.SectionHeader(title, this.enabled, $composer, changed, this.count);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
