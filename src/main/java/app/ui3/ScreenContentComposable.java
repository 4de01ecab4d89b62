/*
 * Holds the arguments of one of three composable calls in twelve value slots plus two flag words,
 * and replays the call when Compose invokes it with a Composer. kind picks the target: 0 is
 * HomeScreenKt.DetailRoute and 1 is ComposeRenderers.ArtifactItem. Kind 2, the default branch, is
 * ChatButtons.PlanItemContent. Each constructor writes the slots in the order invoke reads them
 * back with casts, and flags and extraFlags carry the changed-flag words for the replayed call.
 */
package app.ui3;

import app.auth3.NavigationRouter;
import app.chat.ComposerAutomation;
import app.chat.ChatButtons;
import app.chat.ChatViewModel;
import app.chat.ComposeRenderers;
import app.chat.ComposerFooterActions;
import app.chat.ComposerFooterState;
import app.chat.ComposerInputRowActions;
import app.chat.ComposerInputRowState;
import app.chat.ComposerStyle;
import app.chat.ComposerSurfaceDrafts;
import app.chat.ComposerMetrics;
import app.chat.SessionComposerActions;
import app.chat.SessionComposerState;
import app.diagnostics.DiagnosticsSink;
import app.model.ArtifactListItem;
import app.model.ArtifactAccessMode;
import app.navigation.NavigationEntry;
import app.navigation.StateTicket;
import app.notification.NotificationState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import java.util.Set;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenContentComposable implements Function2 {
    /**
     * Must match the constructor used. invoke casts every slot to the types that constructor
     * stored, so a wrong kind fails with ClassCastException.
     */
    public final int kind;
    public final Object primary;
    /**
     * The only slot typed as a function in every kind. It holds the last Function0 for kinds 0 and
     * 2, and the first Function0 for kind 1.
     */
    public final Function0 onBack;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object quinary;
    public final Object senary;
    public final Object septenary;
    public final Object octonary;
    public final Object nonary;
    public final Object denary;
    public final Object undenary;
    /**
     * First changed-flag word. invoke ORs in bit 1 to force the replayed call to recompose, then
     * updateChangedFlags adjusts it.
     */
    public final int flags;
    /**
     * Second changed-flag word. Kinds 0 and 2 pass it through updateChangedFlags, while kind 1
     * passes it raw.
     */
    public final int extraFlags;

    /**
     * Kind 2: the slots from primary to denary take, in order, the composer style, session state
     * and actions, metrics, automation, drafts, input row state and actions, and footer state and
     * actions. undenary holds the approval Function3.
     */
    public ScreenContentComposable(ComposerStyle composerStyle, SessionComposerState sessionComposerState, SessionComposerActions sessionComposerActions, ComposerMetrics composerSurfaceLayout, ComposerAutomation automationConfig, ComposerSurfaceDrafts composerSurfaceDrafts, ComposerInputRowState composerInputRowState, ComposerInputRowActions composerInputRowActions, ComposerFooterState composerFooterState, ComposerFooterActions composerFooterActions, Function0 actionCallback, Function3 approvalSubmitFunction, int i, int i2) {
        this.kind = 2;
        this.primary = composerStyle;
        this.secondary = sessionComposerState;
        this.tertiary = sessionComposerActions;
        this.quaternary = composerSurfaceLayout;
        this.quinary = automationConfig;
        this.senary = composerSurfaceDrafts;
        this.septenary = composerInputRowState;
        this.octonary = composerInputRowActions;
        this.nonary = composerFooterState;
        this.denary = composerFooterActions;
        this.onBack = actionCallback;
        this.undenary = approvalSubmitFunction;
        this.flags = i;
        this.extraFlags = i2;
    }

    /**
     * Kind 0: primary through undenary follow the parameter order, from the ChatViewModel and
     * route string to the NavigationEntry, so DetailRoute receives them unchanged.
     */
    public ScreenContentComposable(ChatViewModel chatViewModel, String str, Function2 function2, Function2 function22, NotificationState notificationState, DiagnosticsSink diagnosticsLog, Set set, NavigationRouter navigationRouter, ControllerViewModelStoreOwner controllerViewModelStoreOwner, StateTicket stateTicket, NavigationEntry navigationEntry, Function0 actionCallback, int i, int i2) {
        this.kind = 0;
        this.primary = chatViewModel;
        this.secondary = str;
        this.tertiary = function2;
        this.quaternary = function22;
        this.quinary = notificationState;
        this.senary = diagnosticsLog;
        this.septenary = set;
        this.octonary = navigationRouter;
        this.nonary = controllerViewModelStoreOwner;
        this.denary = stateTicket;
        this.undenary = navigationEntry;
        this.onBack = actionCallback;
        this.flags = i;
        this.extraFlags = i2;
    }

    /**
     * Kind 1: note that quinary, not tertiary, holds the second Function0; invoke reads it
     * back from quinary in the matching argument position.
     */
    public ScreenContentComposable(ArtifactListItem artifactListItem, Function0 actionCallback, ArtifactAccessMode messageSource, Function0 actionCallback2, Function2 function2, Function2 function22, Function3 approvalSubmitFunction, Function0 actionCallback3, Function2 function23, Function1 valueCallback2, Function3 approvalSubmitFunction2, Function3 approvalSubmitFunction3, int i, int i2) {
        this.kind = 1;
        this.primary = artifactListItem;
        this.onBack = actionCallback;
        this.secondary = messageSource;
        this.quinary = actionCallback2;
        this.tertiary = function2;
        this.quaternary = function22;
        this.senary = approvalSubmitFunction;
        this.septenary = actionCallback3;
        this.octonary = function23;
        this.nonary = valueCallback2;
        this.denary = approvalSubmitFunction2;
        this.undenary = approvalSubmitFunction3;
        this.flags = i;
        this.extraFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Example: stored flags of 6 become 7 here, setting the force bit that tells the
                // replayed composable to treat its inputs as changed.
                int i = this.flags | 1;
                HomeScreenKt.DetailRoute((ChatViewModel) this.primary, (String) this.secondary, (Function2) this.tertiary, (Function2) this.quaternary, (NotificationState) this.quinary, (DiagnosticsSink) this.senary, (Set) this.septenary, (NavigationRouter) this.octonary, (ControllerViewModelStoreOwner) this.nonary, (StateTicket) this.denary, (NavigationEntry) this.undenary, this.onBack, composer, RecomposeScopeImplKt.updateChangedFlags(i), RecomposeScopeImplKt.updateChangedFlags(this.extraFlags));
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = this.flags | 1;
                // Unlike the other two kinds, extraFlags is passed here without
                // updateChangedFlags, so whatever the caller supplied reaches ArtifactItem as is.
                ComposeRenderers.ArtifactItem((ArtifactListItem) this.primary, this.onBack, (ArtifactAccessMode) this.secondary, (Function0) this.quinary, (Function2) this.tertiary, (Function2) this.quaternary, (Function3) this.senary, (Function0) this.septenary, (Function2) this.octonary, (Function1) this.nonary, (Function3) this.denary, (Function3) this.undenary, composer2, RecomposeScopeImplKt.updateChangedFlags(i2), this.extraFlags);
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i3 = this.flags | 1;
                // PlanItemContent takes primary through denary in field order, then onBack, then
                // the Function3 in undenary, matching the kind 2 constructor.
                ChatButtons.PlanItemContent((ComposerStyle) this.primary, (SessionComposerState) this.secondary, (SessionComposerActions) this.tertiary, (ComposerMetrics) this.quaternary, (ComposerAutomation) this.quinary, (ComposerSurfaceDrafts) this.senary, (ComposerInputRowState) this.septenary, (ComposerInputRowActions) this.octonary, (ComposerFooterState) this.nonary, (ComposerFooterActions) this.denary, this.onBack, (Function3) this.undenary, composer3, RecomposeScopeImplKt.updateChangedFlags(i3), RecomposeScopeImplKt.updateChangedFlags(this.extraFlags));
                break;
        }
        return Unit.INSTANCE;
    }
}
