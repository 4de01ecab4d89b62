/*
 * Replays one of many single-string composables from a stored tag and integer, as a function that
 * takes a Composer. The kind chosen at construction picks the target in invoke's switch. Every
 * branch casts the first argument to Composer, ignores the Integer second argument apart from its
 * cast, and returns Unit. In all but one branch the stored index is treated as the caller's
 * changed bits: bit 0 is ORed in and the result is run through updateChangedFlags before the call.
 */
package app.chat.ui;

import app.automation.AutomationScreensKt;
import app.chat.AskUserComposables;
import app.chat.ChatHelpers;
import app.chat.DeviceScreens;
import app.chat.MarkdownUtils;
import app.cytalio.QbotItemViews;
import app.settings.DeviceQrComposablesKt;
import app.settings.SettingsRowsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchLambda implements Function2<Object, Object, Object> {
    // Selects which composable this lambda re-invokes.
    public final int kind;
    public final String tag;
    /**
     * Changed bits for most kinds; for kind 2 it is instead passed to LabeledValueRow as an
     * ordinary argument.
     */
    public final int index;

    /**
     * This form always builds kind 2. Its third int is not stored, and its argument order (index
     * first) differs from the other constructor's.
     */
    public DispatchLambda(int index, String tag, int unused) {
        this.kind = 2;
        this.tag = tag;
        this.index = index;
    }

    /**
     * The caller chooses kind here: values 0 to 15 map to specific branches, and any other value
     * falls to the settingsLabel call.
     */
    public DispatchLambda(String tag, int index, int kind) {
        this.kind = kind;
        this.tag = tag;
        this.index = index;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        Composer composer = (Composer) first;
        // The cast happens once, before the switch, so a non-Integer second argument throws
        // ClassCastException whichever kind is set.
        Integer integer = (Integer) second;
        switch (kind) {
            case 0:
                integer.intValue();
                CaptchaWebViewClient.ActionLabel(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 1:
                integer.intValue();
                QbotItemViews.renderSectionHeader(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            // Kind 2 passes index as data and derives its changed flags from the constant 1 alone,
            // so no caller bits carry over.
            case 2:
                integer.getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                DeviceScreens.LabeledValueRow(index, changed, composer, tag);
                break;
            case 3:
                integer.intValue();
                DeviceScreens.ImagePlaceholder(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            // Kinds 4 through 7 make the same MarkdownText call, and kinds 8 through 11 likewise
            // share one MarkdownBlock call.
            case 4:
                integer.intValue();
                MarkdownUtils.MarkdownText(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 5:
                integer.intValue();
                MarkdownUtils.MarkdownText(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 6:
                integer.intValue();
                MarkdownUtils.MarkdownText(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 7:
                integer.intValue();
                MarkdownUtils.MarkdownText(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 8:
                integer.intValue();
                ChatHelpers.MarkdownBlock(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 9:
                integer.intValue();
                ChatHelpers.MarkdownBlock(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 10:
                integer.intValue();
                ChatHelpers.MarkdownBlock(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 11:
                integer.intValue();
                ChatHelpers.MarkdownBlock(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 12:
                integer.intValue();
                AskUserComposables.SectionLabel(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 13:
                integer.getClass();
                AutomationScreensKt.TaggedSpacer(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 14:
                integer.intValue();
                DeviceQrComposablesKt.showInitialAvatar(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            case 15:
                integer.intValue();
                DeviceQrComposablesKt.showLabel(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
            // Reached for kind 16 and above and for negative kinds.
            default:
                integer.intValue();
                SettingsRowsKt.settingsLabel(RecomposeScopeImplKt.updateChangedFlags(index | 1), composer, tag);
                break;
        }
        return Unit.INSTANCE;
    }
}
