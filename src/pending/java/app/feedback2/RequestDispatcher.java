package app.feedback2;

import com.google.android.gms.internal.measurement.t1_2;

import app.chat.ArtifactComposablesKt;
import app.chat.ByteImageComposable;
import app.chat.ChatHelpers;
import app.chat.ConversationLinkSupport;
import app.chat.EnvironmentScreensKt;
import app.cytalio.QbotScreenKt;
import app.settings.SettingsRowsKt;
import app.settings.SettingsScreenKt;
import app.ui.BackgroundDrawer;
import app.update.UpdateDialogs;

/**
 * Adapts a composable call taking a tag and a callback to a two-argument function, picked by
 * switching_field.
 */
public final class RequestDispatcher implements jc.n_2 {
    public final int switching_field;
    public final String tag;
    public final jc.a_2 callback;

    /**
     * The third constructor argument is ignored.
     */
    public RequestDispatcher(String str, jc.a_2 actionCallback, int i, int i2) {
        this.switching_field = i2;
        this.tag = str;
        this.callback = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        O0.p_2 composer = (O0.p_2) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0: {
                // O0.b_2.K turns the literal into the changed flags passed on; cases use 1, 7 or
                // 49.
                int changed = O0.b_2.K(1);
                t1_2.t(this.tag, this.callback, composer, changed);
                break;
            }
            case 1: {
                int changed = O0.b_2.K(1);
                QbotScreenKt.showActionText(this.tag, this.callback, composer, changed);
                break;
            }
            case 2: {
                int changed = O0.b_2.K(49);
                lc.a_2.f(this.tag, this.callback, composer, changed);
                break;
            }
            case 3: {
                int changed = O0.b_2.K(1);
                EnvironmentScreensKt.SectionTitle(this.tag, this.callback, composer, changed);
                break;
            }
            case 4: {
                int changed = O0.b_2.K(7);
                ByteImageComposable.render(this.tag, this.callback, composer, changed);
                break;
            }
            case 5: {
                int changed = O0.b_2.K(49);
                ConversationLinkSupport.WebLinkPreviewSheet(this.tag, this.callback, composer, changed);
                break;
            }
            case 6: {
                int changed = O0.b_2.K(1);
                ChatHelpers.importDialog(this.tag, this.callback, composer, changed);
                break;
            }
            case 7: {
                int changed = O0.b_2.K(1);
                ArtifactComposablesKt.ToolDialog(this.tag, this.callback, composer, changed);
                break;
            }
            case 8: {
                int changed = O0.b_2.K(1);
                ArtifactComposablesKt.showDeviceControlDialog(this.tag, this.callback, composer, changed);
                break;
            }
            case 9: {
                int changed = O0.b_2.K(1);
                BackgroundDrawer.draw(this.tag, this.callback, composer, changed);
                break;
            }
            case 10: {
                int changed = O0.b_2.K(1);
                SettingsScreenKt.ArrowRow(this.tag, this.callback, composer, changed);
                break;
            }
            case 11: {
                int changed = O0.b_2.K(1);
                SettingsRowsKt.benefitsRow(this.tag, this.callback, composer, changed);
                break;
            }
            // Any index above 11 ends up here.
            default: {
                int changed = O0.b_2.K(1);
                UpdateDialogs.show(this.tag, this.callback, composer, changed);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
