// The login and composer restart bag LoginContentDispatcher: variants 1-7 and their constructors. No file constructs it (its only other mention is an
// import in app/chat/ChatHelpers_uncalled.kt), and its kind 3 calls ChatHelpers.ShowCatalogEntry, which stands in that piece.
// Moved here whole, line for line. Variant 0, the default, their constructors and the fields went back
// to app/auth2/LoginContentDispatcher.java (built by nothing); the rest stays out of the build.
package app.auth2;

import app.chat.ArtifactComposablesKt;
import app.chat.ChatHelpers;
import app.chat.ConversationComponents;
import app.chat.ConversationTimelineKt;
import app.chat.DraftListKt2;
import app.chat.HomeComposerBinding;
import app.chat.HomeComposerEntryAction;
import app.chat.HomeComposerEventHandler;
import app.chat.RenderRowKey;
import app.model.ChatMessage;
import app.cytalio.ConnectorBindings;
import app.cytalio.QbotConnectorState;
import app.update.UpdateDialogs;
import app.voice5.EnrollmentPhase;
import app.voice5.VoiceprintSettingsKt;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

/**
 * A constructor stores the arguments of one composable call in the generic fields first to fourth
 * plus flag and records which call it is in variant. invoke then casts the fields back and makes
 * that call with the supplied Composer. The type each field holds depends entirely on which
 * constructor was used.
 */
public final class LoginContentDispatcher implements Function2<Object, Object, Object> {
    /**
     * Variant 1: first and second hold the connector state and bindings, third holds a String and
     * fourth a Function1, all forwarded to UpdateDialogs.showUpdatePrompt.
     */
    public LoginContentDispatcher(QbotConnectorState first, ConnectorBindings second, boolean flag, String third, Function1 fourth, int changed) {
        this.variant = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Variant 4: the two Strings go into third and fourth and the two actions into first and
     * second, and invoke reorders them into showUrlPreview's argument order.
     */
    public LoginContentDispatcher(String third, String fourth, boolean flag, Function0 first, Function0 second, int changed) {
        this.variant = 4;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    /**
     * This is the only constructor whose variant comes from the caller, and the branches for 2 and
     * 5 read its fields. first is a List in both, but second is a Function1 for 2 and a String for
     * 5, and fourth is a Modifier for 2 and a Function1 for 5. Callers must pass 2 or 5, because
     * other branches cast these fields to other types.
     */
    public LoginContentDispatcher(List list, Object second, Function1 third, Object fourth, boolean flag, int changed, int variant) {
        this.variant = variant;
        this.first = list;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
    }

    /**
     * Variant 6: the row key, content and callback go in first to third, and the composable slot
     * goes in fourth.
     */
    public LoginContentDispatcher(RenderRowKey first, Function2 second, Function1 third, boolean flag, ComposableLambdaImpl fourth, int changed) {
        this.variant = 6;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
        this.fourth = fourth;
    }

    /**
     * Variant 3: the argument order differs from the field order, with the action in first and the
     * entry action in second.
     */
    public LoginContentDispatcher(HomeComposerEntryAction second, boolean flag, HomeComposerBinding third, Function0 first, HomeComposerEventHandler fourth, int changed) {
        this.variant = 3;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.first = first;
        this.fourth = fourth;
    }

    /**
     * Variant 7: the Modifier goes to fourth and the content Function2 to third, swapped relative
     * to the parameter order.
     */
    public LoginContentDispatcher(ChatMessage first, Function1 second, Modifier fourth, Function2 third, boolean flag, int changed) {
        this.variant = 7;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 1: {
                QbotConnectorState connectorState = (QbotConnectorState) this.first;
                ConnectorBindings connectorBindings = (ConnectorBindings) this.second;
                String text = (String) this.third;
                Function1 callback = (Function1) this.fourth;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                // In this call the boolean flag sits between the bindings and the text, not where
                // the constructor took it.
                UpdateDialogs.showUpdatePrompt(connectorState, connectorBindings, this.flag, text, callback, composer, changed);
                break;
            }
            case 2: {
                // first was filled by the List constructor when it was called with variant 2.
                List items = (List) this.first;
                Function1 firstCallback = (Function1) this.second;
                Function1 secondCallback = (Function1) this.third;
                Modifier modifier = (Modifier) this.fourth;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                DraftListKt2.showDraftList(items, firstCallback, secondCallback, modifier, this.flag, composer, changed);
                break;
            }
            case 3: {
                // The fields are read back in the same swapped order that the variant 3
                // constructor wrote them.
                HomeComposerEntryAction entryAction = (HomeComposerEntryAction) this.second;
                HomeComposerBinding binding = (HomeComposerBinding) this.third;
                Function0 action = (Function0) this.first;
                HomeComposerEventHandler eventHandler = (HomeComposerEventHandler) this.fourth;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatHelpers.ShowCatalogEntry(entryAction, this.flag, binding, action, eventHandler, composer, changed);
                break;
            }
            case 4: {
                String firstText = (String) this.third;
                String secondText = (String) this.fourth;
                Function0 firstAction = (Function0) this.first;
                Function0 secondAction = (Function0) this.second;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ArtifactComposablesKt.showUrlPreview(firstText, secondText, this.flag, firstAction, secondAction, composer, changed);
                break;
            }
            case 5: {
                // For variant 5 the second field is a String, unlike variant 2, where it holds a
                // callback.
                String text = (String) this.second;
                Function1 firstCallback = (Function1) this.third;
                Function1 secondCallback = (Function1) this.fourth;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                // The list is cast inline here; both 2 and 5 take it from first.
                ConversationTimelineKt.renderFiles((List) this.first, text, firstCallback, secondCallback, this.flag, composer, changed);
                break;
            }
            case 6: {
                RenderRowKey rowKey = (RenderRowKey) this.first;
                Function2 content = (Function2) this.second;
                Function1 callback = (Function1) this.third;
                ComposableLambdaImpl slot = (ComposableLambdaImpl) this.fourth;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Only this case uses 24577 instead of 1 as the base mask.
                int changed = RecomposeScopeImplKt.updateChangedFlags(24577);
                ConversationTimelineKt.renderTimelineRow(rowKey, content, callback, this.flag, slot, composer, changed);
                break;
            }
            case 7: {
                ChatMessage message = (ChatMessage) this.first;
                Function1 callback = (Function1) this.second;
                Modifier modifier = (Modifier) this.fourth;
                // third holds the content Function2 and fourth the Modifier, matching the
                // assignments in the variant 7 constructor.
                Function2 content = (Function2) this.third;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ConversationComponents.showConversationRow(message, callback, modifier, content, this.flag, composer, changed);
                break;
            }
        }
        return unit;
    }
}
