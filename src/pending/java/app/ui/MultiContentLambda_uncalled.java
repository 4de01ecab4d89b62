// Moved line for line from MultiContentLambda.java: the imports, constructors and cases of kinds 0,
// 2 and 3 (the former default), the restarts of ComposeSupportKt.SettingsToggle (an eight-value form over LayoutMode2,
// which no file holds), ChatMessageUtilsKt.renderFeedbackBar (its only constructor call is in that renderer, which no
// file calls: app/chat/ChatMessageUtilsKt_uncalled.kt) and TaskListKt.ThreadRow (only TaskListParts' private
// one-value row stands); no file constructs MultiContentLambda with these kinds. Kind 1 is in the class, whose default
// now throws. Kept in a comment, with no class header, so that this piece declares no class.
/*
import app.auth3.ComposeSupportKt;
import app.chat.ChatMessageUtilsKt;
import app.chat.TaskListKt;
import app.model.ConversationThread;
import java.time.Instant;
import java.util.List;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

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
*/
