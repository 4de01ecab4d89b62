// Kind 2 of the MultiContentLambda restart bag (app/ui/MultiContentLambda.java): the restart of ChatMessageUtilsKt's
// renderFeedbackBar, whose only constructor call is in that renderer, which no file calls (it stands in
// app/chat/ChatMessageUtilsKt.uncalled.kt). Its constructor and case are moved here line for line, out of the build
// (listed in repeats.txt).
// Kinds 0, 1 and 3 (SettingsToggle, MessageBubble, ThreadRow) are constructed by no file either: the whole bag,
// moved here line for line from app/ui/MultiContentLambda.java.
package app.ui;

import app.auth3.ComposeSupportKt;
import app.chat.ChatMessageUtilsKt;
import app.chat.TaskListKt;
import app.model.ConversationThread;
import java.time.Instant;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;


/**
 * Restart lambda for one of four composables; each constructor sets its own kind and packs its
 * values into the shared Object slots.
 */
public final class MultiContentLambda implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * The slot meaning depends on kind, so invoke must cast each slot back in the same mapping its
     * constructor used.
     */
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final boolean enabled;
    public final Object fourth;
    public final Object fifth;
    public final boolean stateFlag;
    public final int flags;
    public final int extraFlags;

    public MultiContentLambda(boolean flag, Function1 trailingContent, Modifier modifier, boolean enabled, String desc, boolean stateFlag, LayoutMode2 visualTransform, Color colors, int flags, int extraFlags) {
        this.kind = 0;
        this.flag = flag;
        this.fourth = trailingContent;
        this.fifth = modifier;
        this.enabled = enabled;
        this.first = desc;
        this.stateFlag = stateFlag;
        this.second = visualTransform;
        this.third = colors;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    public MultiContentLambda(String prompt, String sessionId, boolean flag, boolean enabled, String model, Function0 onResend, boolean stateFlag, Function0 onEdit, int flags, int extraFlags) {
        this.kind = 1;
        this.first = prompt;
        this.fourth = sessionId;
        this.flag = flag;
        this.enabled = enabled;
        this.fifth = model;
        this.second = onResend;
        this.stateFlag = stateFlag;
        this.third = onEdit;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    public MultiContentLambda(boolean flag, boolean enabled, Function0 onUsefulClick, Function0 onUselessClick, Function0 onCopyClick, List items, Function0 onForkClick, boolean stateFlag, int flags, int extraFlags) {
        this.kind = 2;
        this.flag = flag;
        this.enabled = enabled;
        this.fourth = onUsefulClick;
        this.fifth = onUselessClick;
        this.first = onCopyClick;
        this.second = items;
        this.third = onForkClick;
        this.stateFlag = stateFlag;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    public MultiContentLambda(ConversationThread conversationThread, boolean flag, Instant instant, Function0 onRename, boolean enabled, Function1 onMenuExpand, Modifier modifier, boolean stateFlag, int flags, int extraFlags) {
        this.kind = 3;
        this.first = conversationThread;
        this.flag = flag;
        this.second = instant;
        this.third = onRename;
        this.enabled = enabled;
        this.fourth = onMenuExpand;
        this.fifth = modifier;
        this.stateFlag = stateFlag;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Kind 0 is SettingsToggle, 1 is MessageBubble, 2 is the feedback bar, and any other value
        // is ThreadRow.
        switch (this.kind) {
            case 0:
                Function1 trailingContent = (Function1) this.fourth;
                Modifier modifier2 = (Modifier) this.fifth;
                String desc = (String) this.first;
                LayoutMode2 visualTransform = (LayoutMode2) this.second;
                Color colors = (Color) this.third;
                ((Integer) changedArg).getClass();
                // Every branch forces bit 1 on flags and passes extraFlags unchanged.
                int toggleFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposeSupportKt.SettingsToggle(this.flag, trailingContent, modifier2, this.enabled, desc, this.stateFlag, visualTransform, colors, composer, toggleFlags, this.extraFlags);
                return Unit.INSTANCE;
            case 1:
                String prompt = (String) this.first;
                String sessionId = (String) this.fourth;
                String model = (String) this.fifth;
                Function0 onResend = (Function0) this.second;
                Function0 onEdit = (Function0) this.third;
                ((Integer) changedArg).getClass();
                int messageFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                messages.BackgroundDrawer.MessageBubble(prompt, sessionId, this.flag, this.enabled, model, onResend, this.stateFlag, onEdit, composer, messageFlags, this.extraFlags);
                return Unit.INSTANCE;
            case 2:
                Function0 onUsefulClick = (Function0) this.fourth;
                Function0 onUselessClick = (Function0) this.fifth;
                Function0 onCopyClick = (Function0) this.first;
                // The slot holds the items list given to the kind 2 constructor.
                List onHubClick = (List) this.second;
                Function0 onForkClick = (Function0) this.third;
                ((Integer) changedArg).getClass();
                int feedbackFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ChatMessageUtilsKt.renderFeedbackBar(this.flag, this.enabled, onUsefulClick, onUselessClick, onCopyClick, onHubClick, onForkClick, this.stateFlag, composer, feedbackFlags, this.extraFlags);
                return Unit.INSTANCE;
            default:
                ConversationThread thread = (ConversationThread) this.first;
                Instant nowInstant = (Instant) this.second;
                Function0 onRename = (Function0) this.third;
                Function1 onMenuExpand = (Function1) this.fourth;
                Modifier menuContent = (Modifier) this.fifth;
                ((Integer) changedArg).getClass();
                int rowFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                TaskListKt.ThreadRow(thread, this.flag, nowInstant, onRename, this.enabled, onMenuExpand, menuContent, this.stateFlag, composer, rowFlags, this.extraFlags);
                return Unit.INSTANCE;
        }
    }
}
