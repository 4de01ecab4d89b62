/*
 * Composable-content callback that renders one of thirteen composables, chosen by switching_field,
 * each given the same tag string and callback. invoke receives the Composer and an int. Each
 * branch computes its own changed flags from a fixed literal and passes them on, then returns
 * Unit.
 */
package app.feedback2;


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
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * All three fields are final, so one instance always renders the same composable with the same tag
 * and callback.
 */
public final class RequestDispatcher implements Function2<Object, Object, Object> {
    public final int switching_field;
    public final String tag;
    public final Function0 callback;

    /**
     * The fourth argument becomes switching_field. The tag and callback are passed unchanged to
     * whichever composable runs.
     */
    public RequestDispatcher(String str, Function0 actionCallback, int i, int i2) {
        this.switching_field = i2;
        this.tag = str;
        this.callback = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        // The first argument must be a Composer and the second a Number, or the casts throw
        // ClassCastException.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Cases 2 and 5 use the literal 49 and case 4 uses 7, while all other cases, default
        // included, use 1.
        switch (i) {
            case 0: {
                // updateChangedFlags turns the literal into the changed flags passed on; cases use 1, 7 or
                // 49.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                FeedbackControls.LabeledTextButton(this.tag, this.callback, composer, changed);
                break;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotScreenKt.showActionText(this.tag, this.callback, composer, changed);
                break;
            }
            case 2: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(49);
                app.ui.dialog.DialogsKt.MessageNotice(this.tag, this.callback, composer, changed);
                break;
            }
            case 3: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                EnvironmentScreensKt.SectionTitle(this.tag, this.callback, composer, changed);
                break;
            }
            case 4: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(7);
                ByteImageComposable.render(this.tag, this.callback, composer, changed);
                break;
            }
            case 5: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(49);
                // Reached through the object INSTANCE rather than a static call, with the same
                // arguments as the other cases.
                ConversationLinkSupport.INSTANCE.WebLinkPreviewSheet(this.tag, this.callback, composer, changed);
                break;
            }
            case 6: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatHelpers.importDialog(this.tag, this.callback, composer, changed);
                break;
            }
            case 7: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ArtifactComposablesKt.ToolDialog(this.tag, this.callback, composer, changed);
                break;
            }
            case 8: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ArtifactComposablesKt.showDeviceControlDialog(this.tag, this.callback, composer, changed);
                break;
            }
            case 9: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                BackgroundDrawer.draw(this.tag, this.callback, composer, changed);
                break;
            }
            case 10: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreenKt.ArrowRow(this.tag, this.callback, composer, changed);
                break;
            }
            case 11: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsRowsKt.benefitsRow(this.tag, this.callback, composer, changed);
                break;
            }
            // Every value outside 0 to 11, including negative ones, ends up here and calls
            // UpdateDialogs.show.
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                UpdateDialogs.show(this.tag, this.callback, composer, changed);
                break;
            }
        }
        // Returns Unit because Function2 must return an Object, and callers get no result from the
        // rendered content.
        return Unit.INSTANCE;
    }
}
