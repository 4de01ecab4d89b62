/*
 * Composable content for one listed message. It holds every value renderMessage needs, and when
 * Compose runs it with a composer and a changed mask, it either skips or renders. To render, it
 * takes the lazy key of the item's value, looks up an instant under that key, formats a found
 * instant with the stored formatter, and passes the resulting text, or null, to renderMessage
 * along with all captured values and the listing. Every field is final and set only in the
 * constructor, so changed inputs need a new instance.
 */
package app.chat;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.automation.AutomationViewModel;
import app.session3.WindowPositioner;
import androidx.compose.ui.platform.ClipboardManager;
import app.model.ConversationThread;
import app.model.EnvironmentType;
import app.model.Listing;
import app.model.ArtifactAccessMode;
import androidx.compose.ui.focus.FocusManager;
import app.cache2.AttachmentStorage;

import java.time.Instant;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RenderSectionLambda implements Function2 {
    /**
     * Passed to renderMessage as the last captured value, after the automation view model and
     * before the formatted time.
     */
    public final Listing listing;
    /**
     * Cast to EventItem in invoke; its value's lazy key is the lookup key into instantsByKey.
     */
    public final KeyedItem keyedItem;
    /**
     * Maps lazy keys to instants; a key with no entry yields a null formatted time rather than an
     * error.
     */
    public final Map instantsByKey;
    /**
     * Turns a found instant into display text, and is also passed to renderMessage as its second
     * argument.
     */
    public final Function1 formatInstant;
    public final WindowPositioner detailController;
    public final ConversationThread thread;
    public final MutableState firstState;
    public final SessionController sessionController;
    public final boolean firstFlag;
    public final Map firstMap;
    public final ConversationThread otherThread;
    public final MutableState secondState;
    public final Function1 firstHandler;
    public final ActionHandler actionHandler;
    public final Function1 secondHandler;
    public final ArtifactAccessMode messageSource;
    public final EnvironmentType environmentType;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final FocusManager modifierHolder;
    public final CoroutineScope scope;
    public final String firstText;
    public final String secondText;
    public final MutableState sixthState;
    public final Map secondMap;
    public final boolean secondFlag;
    public final String thirdText;
    public final CloudSandboxBootUiState cloudSandboxBootUiState;
    public final StoppedTurnHintProjection stoppedTurnHintProjection;
    public final ChangeSetResult changeSetResult;
    public final Map thirdMap;
    public final Map fourthMap;
    public final String fourthText;
    public final TurnActionTargetDetails turnActionTargetDetails;
    public final String fifthText;
    public final RepositoryHost repositoryHost;
    public final ClipboardManager clickCallbacks;
    public final String sixthText;
    public final MutableState seventhState;
    public final MutableState eighthState;
    public final CoroutineScope otherScope;
    public final AttachmentStorage attachmentStorage;
    public final String seventhText;
    public final Context context;
    public final String eighthText;
    public final MutableState ninthState;
    public final Function1 thirdHandler;
    public final MutableState tenthState;
    public final AutomationViewModel automationViewModel;

    /**
     * Each argument is stored in the field of the same name. The order tracks renderMessage's
     * arguments, except that listing, keyedItem and instantsByKey lead here, and formatInstant
     * comes before detailController while renderMessage takes those two the other way round.
     */
    public RenderSectionLambda(Listing listing, KeyedItem keyedItem, Map instantsByKey, Function1 formatInstant, WindowPositioner detailController, ConversationThread thread, MutableState firstState, SessionController sessionController, boolean firstFlag, Map firstMap, ConversationThread otherThread, MutableState secondState, Function1 firstHandler, ActionHandler actionHandler, Function1 secondHandler, ArtifactAccessMode messageSource, EnvironmentType environmentType, MutableState thirdState, MutableState fourthState, MutableState fifthState, FocusManager modifierHolder, CoroutineScope scope, String firstText, String secondText, MutableState sixthState, Map secondMap, boolean secondFlag, String thirdText, CloudSandboxBootUiState cloudSandboxBootUiState, StoppedTurnHintProjection stoppedTurnHintProjection, ChangeSetResult changeSetResult, Map thirdMap, Map fourthMap, String fourthText, TurnActionTargetDetails turnActionTargetDetails, String fifthText, RepositoryHost repositoryHost, ClipboardManager clickCallbacks, String sixthText, MutableState seventhState, MutableState eighthState, CoroutineScope otherScope, AttachmentStorage attachmentStorage, String seventhText, Context context, String eighthText, MutableState ninthState, Function1 thirdHandler, MutableState tenthState, AutomationViewModel automationViewModel) {
        this.listing = listing;
        this.keyedItem = keyedItem;
        this.instantsByKey = instantsByKey;
        this.formatInstant = formatInstant;
        this.detailController = detailController;
        this.thread = thread;
        this.firstState = firstState;
        this.sessionController = sessionController;
        this.firstFlag = firstFlag;
        this.firstMap = firstMap;
        this.otherThread = otherThread;
        this.secondState = secondState;
        this.firstHandler = firstHandler;
        this.actionHandler = actionHandler;
        this.secondHandler = secondHandler;
        this.messageSource = messageSource;
        this.environmentType = environmentType;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.modifierHolder = modifierHolder;
        this.scope = scope;
        this.firstText = firstText;
        this.secondText = secondText;
        this.sixthState = sixthState;
        this.secondMap = secondMap;
        this.secondFlag = secondFlag;
        this.thirdText = thirdText;
        this.cloudSandboxBootUiState = cloudSandboxBootUiState;
        this.stoppedTurnHintProjection = stoppedTurnHintProjection;
        this.changeSetResult = changeSetResult;
        this.thirdMap = thirdMap;
        this.fourthMap = fourthMap;
        this.fourthText = fourthText;
        this.turnActionTargetDetails = turnActionTargetDetails;
        this.fifthText = fifthText;
        this.repositoryHost = repositoryHost;
        this.clickCallbacks = clickCallbacks;
        this.sixthText = sixthText;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
        this.otherScope = otherScope;
        this.attachmentStorage = attachmentStorage;
        this.seventhText = seventhText;
        this.context = context;
        this.eighthText = eighthText;
        this.ninthState = ninthState;
        this.thirdHandler = thirdHandler;
        this.tenthState = tenthState;
        this.automationViewModel = automationViewModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // When the low two bits of changed equal 2 and the composer is skipping, the group is
        // skipped and no lookup or rendering happens. Example: changed 6 has low bits 2 and may
        // skip, while changed 7 has low bits 3 and always renders.
        if ((((Number) changedObject).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The cast to EventItem throws ClassCastException if keyedItem is another kind of
            // KeyedItem.
            String key = ((EventItem) this.keyedItem).getValue().getLazyKey();
            Map map = this.instantsByKey;
            Instant instant = (Instant) map.get(key);
            Function1 formatInstant = this.formatInstant;
            // A missing or null instant gives null here without calling the formatter. Example:
            // with no map entry for the key, renderMessage receives null for the formatted time.
            String formatted = instant != null ? (String) formatInstant.invoke(instant) : null;
            // The trailing zeros are renderMessage's five changed and two default masks (every value
            // is given).
            ConversationDetailScreen.renderMessage(this.detailController, formatInstant, this.thread, this.firstState, this.sessionController, this.firstFlag, this.firstMap, this.otherThread, this.secondState, this.firstHandler, this.actionHandler, this.secondHandler, this.messageSource, this.environmentType, this.thirdState, this.fourthState, this.fifthState, this.modifierHolder, this.scope, this.firstText, this.secondText, this.sixthState, this.secondMap, this.secondFlag, this.thirdText, this.cloudSandboxBootUiState, this.stoppedTurnHintProjection, this.changeSetResult, this.thirdMap, this.fourthMap, this.fourthText, this.turnActionTargetDetails, this.fifthText, this.repositoryHost, this.clickCallbacks, this.sixthText, this.seventhState, this.eighthState, this.otherScope, this.attachmentStorage, this.seventhText, this.context, this.eighthText, this.ninthState, this.thirdHandler, this.tenthState, this.automationViewModel, this.listing, formatted, composer, 0, 0, 0, 0, 0, 0, 0);
        }
        // Unit is returned on both the skip path and the render path.
        return Unit.INSTANCE;
    }
}
