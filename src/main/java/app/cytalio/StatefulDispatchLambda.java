/*
 * Captures the arguments of one of five composable calls and replays that call when invoked with a
 * Composer and an Integer. kind comes from the constructor: 0 draws a task filter list, 1 a model
 * picker, 2 approval options, 3 approval feedback, and 4 binds conversation effects for a voice
 * history session. The slots first, second, name, tag, callback and listener are shared. Each
 * constructor fills them with its own types, and each branch casts them back in the same roles.
 * Every branch builds its changed mask from flags with the lowest bit set.
 */
package app.cytalio;

import app.chat.ApprovalComposablesKt;
import app.chat.ByteImageComposable;
import app.chat.ComposerModelGroups;
import app.components.Conversation;
import app.diagnostics.AppLanguage;
import app.model.Approval;
import app.model.AvailableModel;
import app.model.OwnerLookup;
import app.model.PermissionDecision;
import app.cytalio.ui.QbotUiHelpers;
import app.voice6.VoiceHistoryScreenKt;
import app.voice6.VoiceHistorySession;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.foundation.lazy.LazyListState;

public final class StatefulDispatchLambda implements Function2 {
    public final int kind;
    public final boolean flag;
    public final Object callback;
    public final Object first;
    public final int flags;
    public final Object second;
    public final Object listener;
    public final Object name;
    public final Object tag;

    /**
     * Kind 2: tag holds the AppLanguage and name holds a String, while callback is a Function1 and
     * listener a Function3.
     */
    public StatefulDispatchLambda(
            Approval first,
            OwnerLookup second,
            boolean flag,
            AppLanguage tag,
            String name,
            Function1 callback,
            Function3 listener,
            int flags) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.tag = tag;
        this.name = name;
        this.callback = callback;
        this.listener = listener;
        this.flags = flags;
    }

    /**
     * Kind 1: name holds the Modifier and tag holds a ComposableLambdaImpl, whatever the slot
     * names suggest; listener is a Function2.
     */
    public StatefulDispatchLambda(ComposerModelGroups first, AvailableModel second, boolean flag, Function1 callback, Modifier name, ComposableLambdaImpl tag, Function2 listener, int flags) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.callback = callback;
        this.name = name;
        this.tag = tag;
        this.listener = listener;
        this.flags = flags;
    }

    /**
     * Kind 3: second is the AppLanguage, name and tag are Strings, callback is a Function1 and
     * listener a Function0.
     */
    public StatefulDispatchLambda(PermissionDecision first, AppLanguage second, String name, boolean flag, String tag, Function1 callback, Function0 listener, int flags) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.name = name;
        this.flag = flag;
        this.tag = tag;
        this.callback = callback;
        this.listener = listener;
        this.flags = flags;
    }

    /**
     * Kind 0 stores the list state, an ArrayList and two Strings, along with a Function0 listener
     * and a Function1 callback.
     */
    public StatefulDispatchLambda(LazyListState first, ArrayList second, String name, String tag, boolean flag, Function0 listener, Function1 callback, int flags) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.name = name;
        this.tag = tag;
        this.flag = flag;
        this.listener = listener;
        this.callback = callback;
        this.flags = flags;
    }

    /**
     * Kind 4 places four Conversation values into second, tag, listener and callback, and invoke
     * reads them back in that order for bindConversationEffects.
     */
    public StatefulDispatchLambda(VoiceHistorySession first, Conversation second, Conversation tag, Conversation listener, Conversation callback, String name, boolean flag, int flags) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.tag = tag;
        this.listener = listener;
        this.callback = callback;
        this.name = name;
        this.flag = flag;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        // Each constructor fixes kind to one of 0 to 4, so only kind 4 reaches the default branch.
        switch (this.kind) {
            case 0:
                LazyListState first = (LazyListState) this.first;
                ArrayList second = (ArrayList) this.second;
                String name = (String) this.name;
                String tag = (String) this.tag;
                boolean flag = this.flag;
                Function0 listener = (Function0) this.listener;
                Function1 callback = (Function1) this.callback;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                // The Integer argument is cast and then discarded; only a null or non-Integer
                // value has any effect, throwing before rendering.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The arguments reach TaskFilterList in constructor order, with name before tag,
                // then flag, listener and callback.
                QbotUiHelpers.TaskFilterList(first, second, name, tag, flag, listener, callback, composer, changed);
                break;
            case 1:
                ComposerModelGroups first2 = (ComposerModelGroups) this.first;
                AvailableModel second2 = (AvailableModel) this.second;
                boolean flag2 = this.flag;
                Function1 callback2 = (Function1) this.callback;
                Modifier name2 = (Modifier) this.name;
                ComposableLambdaImpl tag2 = (ComposableLambdaImpl) this.tag;
                Function2 listener2 = (Function2) this.listener;
                Composer composer2 = (Composer) arg1;
                ((Integer) arg2).getClass();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // renderModelPicker receives the Modifier from name and the ComposableLambdaImpl
                // from tag, in that order, after callback.
                ByteImageComposable.renderModelPicker(first2, second2, flag2, callback2, name2, tag2, listener2, composer2, changed2);
                break;
            case 2:
                Approval first3 = (Approval) this.first;
                OwnerLookup second3 = (OwnerLookup) this.second;
                boolean flag3 = this.flag;
                AppLanguage tag3 = (AppLanguage) this.tag;
                String name3 = (String) this.name;
                Function1 callback3 = (Function1) this.callback;
                Function3 listener3 = (Function3) this.listener;
                Composer composer3 = (Composer) arg1;
                ((Integer) arg2).intValue();
                // intValue in this and the later branches checks the argument the same way
                // getClass does above, unboxing it without keeping the number.
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // renderOptions takes tag, which holds the language, before name.
                ApprovalComposablesKt.renderOptions(first3, second3, flag3, tag3, name3, callback3, listener3, composer3, changed3);
                break;
            case 3:
                PermissionDecision first4 = (PermissionDecision) this.first;
                AppLanguage second4 = (AppLanguage) this.second;
                String name4 = (String) this.name;
                boolean flag4 = this.flag;
                String tag4 = (String) this.tag;
                Function1 callback4 = (Function1) this.callback;
                Function0 listener4 = (Function0) this.listener;
                Composer composer4 = (Composer) arg1;
                ((Integer) arg2).intValue();
                int changed4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // renderFeedback keeps the constructor's order, with the String in name ahead of
                // flag and the String in tag after it.
                ApprovalComposablesKt.renderFeedback(first4, second4, name4, flag4, tag4, callback4, listener4, composer4, changed4);
                break;
            default:
                VoiceHistorySession first5 = (VoiceHistorySession) this.first;
                Conversation second5 = (Conversation) this.second;
                Conversation tag5 = (Conversation) this.tag;
                Conversation listener5 = (Conversation) this.listener;
                Conversation callback5 = (Conversation) this.callback;
                String name5 = (String) this.name;
                boolean flag5 = this.flag;
                Composer composer5 = (Composer) arg1;
                ((Integer) arg2).intValue();
                int changed5 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The Conversations are passed as second, tag, listener and callback, matching the
                // order in which the constructor received them.
                VoiceHistoryScreenKt.bindConversationEffects(first5, second5, tag5, listener5, callback5, name5, flag5, composer5, changed5);
                break;
        }
        return Unit.INSTANCE;
    }
}
