package app.ui;

import app.network.AppHelpers;
import app.ui3.HomeScreenComposables;
import app.ui3.HomeScreenKt;
import app.notification.InAppTaskCompletionBannerItem;
import app.benefits.CampaignGuideFeature;
import app.benefits.CreditCampaignController;
import app.benefits.CreditCampaignUiState;
import app.chat.ui.SessionRequest;
import app.chat.ui.EditorActions;
import app.chat.ui.EditorState;
import app.chat.BlockRenderer;
import app.chat.TextBoundsOffsetModifier;
import app.chat.ChatMessageUtilsKt;
import app.chat.DeviceScreens;
import app.chat.BackNavigationBar;
import app.chat.ArtifactComposablesKt;
import app.session2.RemoteDeviceRepository;
import app.core.AppUtils;
import app.core2.TaggedWrapper;
import app.sellerel.AgentUiUtils;
import app.automation.AutomationDetailTarget;
import app.automation.AutomationScreensKt;
import app.automation.AutomationUiState;
import app.automation.AutomationViewModel2;
import app.automation.AutomationTask;
import app.voice3.MessageRole;
import app.voice6.Message2;
import app.voice6.VoiceHistoryScreenKt;
import app.settings.SettingsScreenKt;
import app.settings.QuotaBlockUiModel;
import app.cytalio.QbotAvatarKt;
import app.cytalio.QbotMessageUi;
import app.cytalio.QbotPanelState;
import app.cytalio.QbotCardDraft;
import com.alnevio.mobile.features.qbot.QbotItem;
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor;
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation;
import java.util.List;

/**
 * Restart lambda shared by many composables: variant picks which call to replay, and x, y, z carry
 * its arguments with the meaning each case gives them.
 */
public final class SwitchLambda implements jc.n_2 {
    // Selects which composable call this lambda restarts.
    public final int variant;
    public final Object x;
    public final Object y;
    public final Object z;
    public final int w;

    /**
     * Stores obj in z and obj2 in x, the opposite of the boolean overload; the caller must pass
     * arguments in the order its variant's case expects.
     */
    public SwitchLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.variant = i2;
        this.z = obj;
        this.x = obj2;
        this.y = obj3;
        this.w = i;
    }

    /**
     * The boolean is never stored; unlike the other overload, obj2 goes to y and obj3 to x.
     */
    public SwitchLambda(Object obj, Object obj2, Object obj3, boolean z, int i, int i2) {
        this.variant = i2;
        this.z = obj;
        this.y = obj2;
        this.x = obj3;
        this.w = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object changedInstance;
        switch (this.variant) {
            case 0:
                O0.p_2 composer = (O0.p_2) obj;
                ((Number) obj2).intValue();
                // Or-ing in 1 sets the low changed bit so the replayed call does not skip itself;
                // the result goes through O0.b_2.K before being passed on.
                int updateChangedFlags = O0.b_2.K(this.w | 1);
                AppHelpers.ImagePreviewDialog(this.z, (a1.r_2) this.x, (jc.a_2) this.y, composer, updateChangedFlags);
                changedInstance = Vb.r_2.a;
                break;
            case 1:
                O0.p_2 composer2 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                // Variant 1 passes a fixed 385 as the changed flags and hands w through as the
                // trailing argument, so w holds the defaults mask here rather than changed bits.
                HomeScreenKt.RenderContent((a1.r_2) this.x, (jc.a_2) this.y, (W0.d_2) this.z, composer2, O0.b_2.K(385), this.w);
                changedInstance = Vb.r_2.a;
                break;
            case 2:
                O0.p_2 composer3 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                HomeScreenComposables.TaskHeader((String) this.z, (InAppTaskCompletionBannerItem) this.x, (String) this.y, composer3, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 3:
                O0.p_2 composer4 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ((CampaignGuideFeature) this.z).showDialog((CreditCampaignController) this.x, (SessionRequest) this.y, composer4, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 4:
                O0.p_2 composer5 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ia.s_2.a((r0.w_2) this.z, (CreditCampaignUiState) this.x, (jc.a_2) this.y, composer5, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 5:
                O0.p_2 composer6 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                QbotAvatarKt.AvatarPainterOrPlaceholder((m1.b_2) this.z, (a1.r_2) this.x, (h1.u_2) this.y, composer6, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 6:
                O0.p_2 composer7 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                QbotAvatarKt.AvatarFromCache((String) this.z, (String) this.y, (a1.r_2) this.x, composer7, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 7:
                O0.p_2 composer8 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                QbotMessageUi.ExchangeItem((QbotItem) this.z, (QbotExchangeAnchor) this.x, (jc.k_2) this.y, composer8, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 8:
                O0.p_2 composer9 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                QbotMessageUi.ForwardedLine((QbotItem) this.z, (String) this.x, (jc.a_2) this.y, composer9, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 9:
                O0.p_2 composer10 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                AppUtils.QbotItemContainer((QbotItem) this.z, (QbotCardDraft) this.x, (W0.d_2) this.y, composer10, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 10:
                O0.p_2 composer11 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                AppUtils.QbotStatusView((QbotItem) this.z, (QbotCardDraft) this.x, (QbotPanelState) this.y, composer11, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 11:
                O0.p_2 composer12 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                BlockRenderer.renderFootnoteList((List) this.z, (O0.a0_2) this.x, (TextBoundsOffsetModifier) this.y, composer12, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 12:
                O0.p_2 composer13 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ChatMessageUtilsKt.renderSourceLink((Style) this.z, (String) this.x, (jc.a_2) this.y, composer13, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 13:
                O0.p_2 composer14 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                DeviceScreens.DeviceSettingsSheet((String) this.z, (RemoteDeviceRepository) this.x, (jc.a_2) this.y, composer14, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 14:
                O0.p_2 composer15 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                BackNavigationBar.BackButton((jc.a_2) this.y, (a1.r_2) this.x, (Style) this.z, composer15, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 15:
                O0.p_2 composer16 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ((TaggedWrapper) this.z).renderContent((EditorState) this.x, (EditorActions) this.y, composer16, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 16:
                O0.p_2 composer17 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                ArtifactComposablesKt.AvatarCard((h1.e_2) this.z, (jc.a_2) this.y, (a1.r_2) this.x, composer17, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 17:
                O0.p_2 composer18 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                AgentUiUtils.automationDetailScreen((jc.a_2) this.y, (jc.k_2) this.z, (AutomationDetailTarget) this.x, composer18, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 18:
                O0.p_2 composer19 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                AutomationScreensKt.OperationStatusRow((LocalAutomationOperation) this.z, (AutomationUiState) this.x, (AutomationViewModel2) this.y, composer19, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 19:
                O0.p_2 composer20 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags2 = O0.b_2.K(this.w | 1);
                AutomationTask automationTask = (AutomationTask) this.y;
                // OperationList takes flags and composer first; z is the state and x the view
                // model, the reverse of the slot order in variant 18.
                AutomationScreensKt.OperationList(updateChangedFlags2, composer20, automationTask, (AutomationUiState) this.z, (AutomationViewModel2) this.x);
                changedInstance = Vb.r_2.a;
                break;
            case 20:
                O0.p_2 composer21 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                AutomationScreensKt.PullRefreshContent((AutomationUiState) this.z, (AutomationViewModel2) this.x, (jc.k_2) this.y, composer21, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 21:
                O0.p_2 composer22 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                // ErrorState also takes flags and composer before its data arguments.
                AutomationScreensKt.ErrorState(O0.b_2.K(this.w | 1), composer22, (String) this.z, (String) this.x, (jc.a_2) this.y);
                changedInstance = Vb.r_2.a;
                break;
            case 22:
                O0.p_2 composer23 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                Y2.f_2.c((MessageRole) this.z, (String) this.x, (W0.d_2) this.y, composer23, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 23:
                O0.p_2 composer24 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                VoiceHistoryScreenKt.renderMessageBubble((Message2) this.z, (String) this.x, (jc.n_2) this.y, composer24, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            case 24:
                O0.p_2 composer25 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                SettingsScreenKt.AboutScreen((List) this.z, (jc.a_2) this.y, (jc.n_2) this.x, composer25, O0.b_2.K(this.w | 1));
                changedInstance = Vb.r_2.a;
                break;
            // Every variant from 25 upward lands here; only the QuotaBlockUiModel constructor sets
            // 25.
            default:
                O0.p_2 composer26 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                changedInstance = Vb.r_2.a;
                // As in variant 1, flags are a fixed K(1) and w is passed as the defaults mask.
                SettingsScreenKt.UsageQuotaDetails((QuotaBlockUiModel) this.z, (String) this.x, (String) this.y, composer26, O0.b_2.K(1), this.w);
                break;
        }
        return changedInstance;
    }

    /**
     * Sets variant 1 itself and stores i2, not i, in w, because case 1 treats w as the defaults
     * mask.
     */
    public SwitchLambda(a1.r_2 modifier2, jc.a_2 actionCallback, W0.d_2 contentSlot, int i, int i2) {
        this.variant = 1;
        this.x = modifier2;
        this.y = actionCallback;
        this.z = contentSlot;
        this.w = i2;
    }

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

    /**
     * Callback in y, target in x, as case 17 reads them.
     */
    public SwitchLambda(jc.a_2 actionCallback, jc.k_2 valueCallback2, AutomationDetailTarget automationDetailTarget, int i) {
        this.variant = 17;
        this.y = actionCallback;
        this.z = valueCallback2;
        this.x = automationDetailTarget;
        this.w = i;
    }

    /**
     * Callback in y, style in z, as case 14 reads them.
     */
    public SwitchLambda(jc.a_2 actionCallback, a1.r_2 modifier2, Style style, int i) {
        this.variant = 14;
        this.y = actionCallback;
        this.x = modifier2;
        this.z = style;
        this.w = i;
    }
}
