package app.chat.ui;

import app.automation.AutomationScreensKt;
import app.chat.AskUserComposables;
import app.chat.ChatHelpers;
import app.chat.DeviceScreens;
import app.chat.MarkdownUtils;
import app.cytalio.QbotItemViews;
import app.settings.DeviceQrComposablesKt;
import app.settings.SettingsRowsKt;

/**
 * Re-invokes one of many single-string composables, chosen by kind; index is the changed-flags
 * value for most kinds.
 */
public final class DispatchLambda implements jc.n_2 {
    // Selects which composable this lambda re-invokes.
    public final int kind;
    public final String tag;
    public final int index;

    /**
     * Always kind 2, where index is passed as a plain argument, not as flags; the third parameter
     * is ignored.
     */
    public DispatchLambda(int index, String tag, int unused) {
        this.kind = 2;
        this.tag = tag;
        this.index = index;
    }

    /**
     * Callers supply kind, so any value above 15 falls through to settingsLabel.
     */
    public DispatchLambda(String tag, int index, int kind) {
        this.kind = kind;
        this.tag = tag;
        this.index = index;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        O0.p_2 composer = (O0.p_2) first;
        // A null second argument throws in every branch before the call.
        Integer integer = (Integer) second;
        switch (kind) {
            case 0:
                integer.intValue();
                CaptchaWebViewClient.ActionLabel(O0.b_2.K(index | 1), composer, tag);
                break;
            case 1:
                integer.intValue();
                QbotItemViews.renderSectionHeader(O0.b_2.K(index | 1), composer, tag);
                break;
            case 2:
                integer.getClass();
                // Kind 2 has no captured flags, so K gets 1 alone.
                int changed = O0.b_2.K(1);
                DeviceScreens.LabeledValueRow(index, changed, composer, tag);
                break;
            case 3:
                integer.intValue();
                DeviceScreens.ImagePlaceholder(O0.b_2.K(index | 1), composer, tag);
                break;
            case 4:
                integer.intValue();
                // Kinds 4 to 7 all make the same MarkdownText call.
                MarkdownUtils.MarkdownText(O0.b_2.K(index | 1), composer, tag);
                break;
            case 5:
                integer.intValue();
                MarkdownUtils.MarkdownText(O0.b_2.K(index | 1), composer, tag);
                break;
            case 6:
                integer.intValue();
                MarkdownUtils.MarkdownText(O0.b_2.K(index | 1), composer, tag);
                break;
            case 7:
                integer.intValue();
                MarkdownUtils.MarkdownText(O0.b_2.K(index | 1), composer, tag);
                break;
            case 8:
                integer.intValue();
                // Kinds 8 to 11 all make the same MarkdownBlock call.
                ChatHelpers.MarkdownBlock(O0.b_2.K(index | 1), composer, tag);
                break;
            case 9:
                integer.intValue();
                ChatHelpers.MarkdownBlock(O0.b_2.K(index | 1), composer, tag);
                break;
            case 10:
                integer.intValue();
                ChatHelpers.MarkdownBlock(O0.b_2.K(index | 1), composer, tag);
                break;
            case 11:
                integer.intValue();
                ChatHelpers.MarkdownBlock(O0.b_2.K(index | 1), composer, tag);
                break;
            case 12:
                integer.intValue();
                AskUserComposables.SectionLabel(O0.b_2.K(index | 1), composer, tag);
                break;
            case 13:
                integer.getClass();
                AutomationScreensKt.TaggedSpacer(O0.b_2.K(index | 1), composer, tag);
                break;
            case 14:
                integer.intValue();
                DeviceQrComposablesKt.showInitialAvatar(O0.b_2.K(index | 1), composer, tag);
                break;
            case 15:
                integer.intValue();
                DeviceQrComposablesKt.showLabel(O0.b_2.K(index | 1), composer, tag);
                break;
            default:
                integer.intValue();
                SettingsRowsKt.settingsLabel(O0.b_2.K(index | 1), composer, tag);
                break;
        }
        return Vb.r_2.a;
    }
}
