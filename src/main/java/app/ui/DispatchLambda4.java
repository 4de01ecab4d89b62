/*
 * Packs two captured objects, an int and a case number into one Function2 whose caseId selects
 * what invoke does. Most cases re-run a composable: they cast first and second to the types that
 * branch expects, take the Composer from arg1 and pass changedFlags with bit 0 set through
 * updateChangedFlags. Case 3 is a loading and error callback for the benefits page instead,
 * reading two Booleans from the arguments and using changedFlags as a generation number. A wrong
 * pairing of caseId and field types shows up only at invoke, as a ClassCastException.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import app.benefits.BenefitsCenterScope;
import app.benefits.BenefitsCenterViewModel;
import app.benefits.BenefitsPageState;
import app.chat.ApprovalStatus;
import app.chat.ArtifactRenderer;
import app.chat.ByteImageComposable;
import app.chat.ChatHelpers;
import app.chat.ComposerActionsHost;
import app.chat.DeviceScreens;
import app.chat.FileImageKt;
import app.chat.PdfDocument;
import app.chat.StorageLocation;
import app.chat.TaskListUiKt;
import app.chat.ToolRowsKt;
import app.chat.ui.SelectionActions;
import app.model.MergedGroup;
import app.cytalio.AttachmentUi;
import app.cytalio.QbotChatKt;
import app.cytalio.QbotConversationState;
import app.cytalio.QbotMessageUi;
import app.cytalio.QbotRoutes;
import app.cytalio.QbotScheduleListState;
import app.settings.DeviceQrComposablesKt;
import app.settings.FlagSet;
import app.ui3.ConversationLayer;
import app.ui3.ConversationNavigation;
import app.update.UpdateDialogs;
import com.alnevio.mobile.features.qbot.QbotAttachment;
import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.Unit;
import androidx.navigation.NavBackStackEntry;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import java.util.ArrayList;

public final class DispatchLambda4 implements Function2 {
    /**
     * first and second are typed Object because their real types depend on caseId; each branch
     * casts them, so whichever constructor set caseId also decides what they must hold.
     */
    public final Object first;
    public final Object second;
    /**
     * Holds Compose changed bits for the composable cases but the request generation for case 3.
     */
    public final int changedFlags;
    public final int caseId;

    /**
     * Fixes caseId 18, the ActionRow branch.
     */
    public DispatchLambda4(MergedGroup group, Function0 onClick, int changedFlags) {
        this.caseId = 18;
        this.first = group;
        this.second = onClick;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseId 3 and stores generation in changedFlags, where the case 3 branch compares it
     * with viewModel.generation.
     */
    public DispatchLambda4(BenefitsCenterViewModel viewModel, int generation, BenefitsCenterScope scope) {
        this.caseId = 3;
        this.first = viewModel;
        this.changedFlags = generation;
        this.second = scope;
    }

    /**
     * Any caseId outside 0 to 18 falls to the default branch and renders the QR code, so first and
     * second must then be a FlagSet and a Modifier.
     */
    public DispatchLambda4(Object first, Object second, int changedFlags, int caseId) {
        this.caseId = caseId;

        this.first = first;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseId 10, the ZoomableImage branch.
     */
    public DispatchLambda4(PdfDocument document, String path, int changedFlags) {
        this.caseId = 10;
        this.first = document;
        this.second = path;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (caseId) {


            case 1: {
                ConversationNavigation.renderTitle(
                        (QbotRoutes) this.first,
                        (NavBackStackEntry) this.second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            }

            // Case 2, like case 8, calls an instance method on the object held in first rather
            // than a static function.
            case 2: {
                ConversationLayer conversationLayer = (ConversationLayer) first;
                NavBackStackEntry routeKey = (NavBackStackEntry) second;

                conversationLayer.renderEntry(
                        routeKey, (Composer) arg1, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            }
            case 3: {
                BenefitsCenterViewModel viewModel = (BenefitsCenterViewModel) first;
                BenefitsCenterScope scope = (BenefitsCenterScope) second;

                // Here the arguments are not a Composer and an Integer but the loading and error
                // Booleans; unboxing a null throws.
                boolean isLoading = (Boolean) arg1;
                boolean hasError = (Boolean) arg2;

                // The update runs only while the view model is not cleared, its state is not
                // expired and no newer generation has begun: built with generation 5 while
                // viewModel.generation is now 6, the call does nothing.
                if (!viewModel.getCleared()
                        && !((BenefitsPageState) viewModel.getStateFlow().getValue()).getExpired()
                        && changedFlags == viewModel.generation) {
                    // Within a live generation, a scope that isCurrentRequest rejects expires the
                    // view model instead of writing state.
                    if (viewModel.isCurrentRequest(scope)) {
                        BenefitsPageState current = (BenefitsPageState) viewModel.getStateFlow().getValue();
                        // The copy keeps url, expired and reloadId, writes the new loading and
                        // error flags, sets the fourth field only when hasError holds, a page view
                        // exists and it reports unsupported, and turns the preview to null on
                        // error while keeping it otherwise.
                        viewModel.getStateFlow().setValue(current.copy(
                                current.getUrl(),
                                isLoading,
                                hasError,
                                hasError && viewModel.getPageView() != null && viewModel.getPageView().unsupported,
                                current.getExpired(), current.getReloadId(),
                                hasError ? null : ((BenefitsPageState) viewModel.getStateFlow().getValue()).getPreview()));
                    } else {
                        // the page belongs to an outdated request
                        viewModel.expire();
                    }
                }
                break;
            }

            case 5:
                AttachmentUi.renderClickableAttachment(
                        (QbotAttachment) first,
                        (Function0) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 6:
                QbotMessageUi.CustomizeActions(
                        (QbotItem) first,
                        (Function0) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 8:
                ((QbotRoutes) first).renderIfEnabled(
                        (Function2) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 10:
                FileImageKt.ZoomableImage(
                        (PdfDocument) first,
                        (String) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 12:
                ByteImageComposable.renderWithModifier(
                        (Modifier) first,
                        (Function2) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 13:
                ArtifactRenderer.renderOverflowBadge(
                        (Integer) first,
                        (Function1) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 15:
                ChatHelpers.FocusContainer(
                        (State) first,
                        (Function2) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 17:
                ToolRowsKt.StatusText(
                        (ApprovalStatus) first,
                        (Modifier) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), 0);
                break;
            case 18:
                // The trailing int is the Compose defaults mask: 4 sets bit 2, so the third
                // parameter, passed as null, takes its default, while StatusText above gets 0 and
                // uses no defaults.
                ToolRowsKt.ActionRow(
                        (MergedGroup) first,
                        (Function0) second, null,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), 4);

                break;
            // caseIds 0, 4, 7, 9, 11, 14 and 16 have no branch of their own and land here too, as
            // does any value below 1 or above 18, so each must carry a FlagSet and a Modifier;
            // every invoke wraps the FlagSet's count and values in a new QrMatrix.
            default:
                DeviceQrComposablesKt.showQrCode(
                        new app.settings.QrMatrix(((FlagSet) first).count, ((FlagSet) first).values),
                        (Modifier) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
