// Variant 12 of the SwitchLambda restart bag (app/ui/SwitchLambda.java): the restart of ChatMessageUtilsKt's
// renderSourceLink, whose only constructor call (SwitchLambda(glyph, tag, onClick, changed, 12)) is in that renderer,
// which no file calls (it stands in app/chat/ChatMessageUtilsKt.uncalled.kt). The case is moved here line for line,
// out of the build (listed in repeats.txt).
// The other kinds that no file constructs (only BackNavigationBar builds SwitchLambda, with kind 14): their
// constructors and cases, moved here line for line from app/ui/SwitchLambda.java. (Kind 16 and the five-argument
// constructor are back in the class: the written ArtifactComposablesKt.AvatarCard builds it. Kinds 1, 2, 5-8,
// 11, 15, 17 and 23, the boolean overload and the variant 1 and 17 constructors are back too: they compile, built by nothing.)
package app.ui;

import app.chat.ChatMessageUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.network.AppHelpers;
import app.benefits.CampaignGuideFeature;
import app.benefits.CreditCampaignController;
import app.benefits.CreditCampaignUiState;
import app.chat.ui.SessionRequest;
import app.chat.DeviceScreens;
import app.session2.RemoteDeviceRepository;
import app.core.AppUtils;
import app.sellerel.AgentUiUtils;
import app.automationui.AutomationScreensKt;
import app.automation.AutomationUiState;
import app.automation.AutomationViewModel2;
import app.automation.AutomationTask;
import app.model.MessageRole;
import app.settings.SettingsScreenKt;
import app.settings.QuotaBlockUiModel;
import app.cytalio.QbotPanelState;
import app.cytalio.QbotCardDraft;
import com.alnevio.mobile.features.qbot.QbotItem;
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.foundation.layout.ColumnScope;

public final class SwitchLambda {
    /**
     * Sets variant 25, which reaches the default branch; w keeps i2 for the same reason as variant
     * 1.
     */
    public SwitchLambda(QuotaBlockUiModel quotaBlockUiModel, String str, String str2, int i, int i2) {
        this.variant = 25;
        this.z = quotaBlockUiModel;
        this.x = str;
        this.y = str2;
        this.w = i2;
    }

    public final Object invoke(Object obj, Object obj2) {
        Object changedInstance;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Or-ing in 1 sets the low changed bit so the replayed call does not skip itself;
                // the result goes through updateChangedFlags before being passed on.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.w | 1);
                AppHelpers.ImagePreviewDialog(this.z, (Modifier) this.x, (Function0) this.y, composer, updateChangedFlags);
                changedInstance = Unit.INSTANCE;
                break;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                ((CampaignGuideFeature) this.z).showDialog((CreditCampaignController) this.x, (SessionRequest) this.y, composer4, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                ia.s_2.a((ColumnScope) this.z, (CreditCampaignUiState) this.x, (Function0) this.y, composer5, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 9:
                Composer composer10 = (Composer) obj;
                ((Number) obj2).intValue();
                AppUtils.QbotItemContainer((QbotItem) this.z, (QbotCardDraft) this.x, (ComposableLambdaImpl) this.y, composer10, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 10:
                Composer composer11 = (Composer) obj;
                ((Number) obj2).intValue();
                AppUtils.QbotStatusView((QbotItem) this.z, (QbotCardDraft) this.x, (QbotPanelState) this.y, composer11, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 12:
                Composer composer13 = (Composer) obj;
                ((Number) obj2).intValue();
                ChatMessageUtilsKt.renderSourceLink((Style) this.z, (String) this.x, (Function0) this.y, composer13, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 13:
                Composer composer14 = (Composer) obj;
                ((Number) obj2).intValue();
                DeviceScreens.DeviceSettingsSheet((String) this.z, (RemoteDeviceRepository) this.x, (Function0) this.y, composer14, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 18:
                Composer composer19 = (Composer) obj;
                ((Number) obj2).intValue();
                AutomationScreensKt.OperationStatusRow((LocalAutomationOperation) this.z, (AutomationUiState) this.x, (AutomationViewModel2) this.y, composer19, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 19:
                Composer composer20 = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.w | 1);
                AutomationTask automationTask = (AutomationTask) this.y;
                // OperationList takes flags and composer first; z is the state and x the view
                // model, the reverse of the slot order in variant 18.
                AutomationScreensKt.OperationList(updateChangedFlags2, composer20, automationTask, (AutomationUiState) this.z, (AutomationViewModel2) this.x);
                changedInstance = Unit.INSTANCE;
                break;
            case 20:
                Composer composer21 = (Composer) obj;
                ((Number) obj2).intValue();
                AutomationScreensKt.PullRefreshContent((AutomationUiState) this.z, (AutomationViewModel2) this.x, (Function1) this.y, composer21, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 21:
                Composer composer22 = (Composer) obj;
                ((Number) obj2).intValue();
                // ErrorState also takes flags and composer before its data arguments.
                AutomationScreensKt.ErrorState(RecomposeScopeImplKt.updateChangedFlags(this.w | 1), composer22, (String) this.z, (String) this.x, (Function0) this.y);
                changedInstance = Unit.INSTANCE;
                break;
            case 22:
                Composer composer23 = (Composer) obj;
                ((Number) obj2).intValue();
                Y2.f_2.c((MessageRole) this.z, (String) this.x, (ComposableLambdaImpl) this.y, composer23, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            case 24:
                Composer composer25 = (Composer) obj;
                ((Number) obj2).intValue();
                SettingsScreenKt.AboutScreen((List) this.z, (Function0) this.y, (Function2) this.x, composer25, RecomposeScopeImplKt.updateChangedFlags(this.w | 1));
                changedInstance = Unit.INSTANCE;
                break;
            // Every variant from 25 upward lands here; only the QuotaBlockUiModel constructor sets
            // 25.
            default:
                Composer composer26 = (Composer) obj;
                ((Number) obj2).intValue();
                changedInstance = Unit.INSTANCE;
                // As in variant 1, flags are a fixed K(1) and w is passed as the defaults mask.
                SettingsScreenKt.UsageQuotaDetails((QuotaBlockUiModel) this.z, (String) this.x, (String) this.y, composer26, RecomposeScopeImplKt.updateChangedFlags(1), this.w);
                break;
        }
        return changedInstance;
    }
}
