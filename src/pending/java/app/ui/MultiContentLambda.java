package app.ui;

import app.auth3.ComposeSupportKt;
import app.chat.ChatMessageUtilsKt;
import app.chat.TaskListKt;
import app.model.ConversationThread;

import java.time.Instant;
import java.util.List;

/**
 * Restart lambda for one of four composables; each constructor sets its own kind and packs its
 * values into the shared Object slots.
 */
public final class MultiContentLambda implements jc.n_2 {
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

    public MultiContentLambda(boolean flag, jc.k_2 trailingContent, a1.r_2 modifier, boolean enabled, String desc, boolean stateFlag, LayoutMode2 visualTransform, h1.t_2 colors, int flags, int extraFlags) {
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

    public MultiContentLambda(String prompt, String sessionId, boolean flag, boolean enabled, String model, jc.a_2 onResend, boolean stateFlag, jc.a_2 onEdit, int flags, int extraFlags) {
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

    public MultiContentLambda(boolean flag, boolean enabled, jc.a_2 onUsefulClick, jc.a_2 onUselessClick, jc.a_2 onCopyClick, List items, jc.a_2 onForkClick, boolean stateFlag, int flags, int extraFlags) {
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

    public MultiContentLambda(ConversationThread conversationThread, boolean flag, Instant instant, jc.a_2 onRename, boolean enabled, jc.k_2 onMenuExpand, a1.r_2 modifier, boolean stateFlag, int flags, int extraFlags) {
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
        O0.p_2 composer = (O0.p_2) composerArg;
        // Kind 0 is SettingsToggle, 1 is MessageBubble, 2 is the feedback bar, and any other value
        // is ThreadRow.
        switch (this.kind) {
            case 0:
                jc.k_2 trailingContent = (jc.k_2) this.fourth;
                a1.r_2 modifier2 = (a1.r_2) this.fifth;
                String desc = (String) this.first;
                LayoutMode2 visualTransform = (LayoutMode2) this.second;
                h1.t_2 colors = (h1.t_2) this.third;
                ((Integer) changedArg).getClass();
                // Every branch forces bit 1 on flags and passes extraFlags unchanged.
                int toggleFlags = O0.b_2.K(this.flags | 1);
                ComposeSupportKt.SettingsToggle(this.flag, trailingContent, modifier2, this.enabled, desc, this.stateFlag, visualTransform, colors, composer, toggleFlags, this.extraFlags);
                return Vb.r_2.a;
            case 1:
                String prompt = (String) this.first;
                String sessionId = (String) this.fourth;
                String model = (String) this.fifth;
                jc.a_2 onResend = (jc.a_2) this.second;
                jc.a_2 onEdit = (jc.a_2) this.third;
                ((Integer) changedArg).getClass();
                int messageFlags = O0.b_2.K(this.flags | 1);
                messages.BackgroundDrawer.MessageBubble(prompt, sessionId, this.flag, this.enabled, model, onResend, this.stateFlag, onEdit, composer, messageFlags, this.extraFlags);
                return Vb.r_2.a;
            case 2:
                jc.a_2 onUsefulClick = (jc.a_2) this.fourth;
                jc.a_2 onUselessClick = (jc.a_2) this.fifth;
                jc.a_2 onCopyClick = (jc.a_2) this.first;
                // The slot holds the items list given to the kind 2 constructor.
                List onHubClick = (List) this.second;
                jc.a_2 onForkClick = (jc.a_2) this.third;
                ((Integer) changedArg).getClass();
                int feedbackFlags = O0.b_2.K(this.flags | 1);
                ChatMessageUtilsKt.renderFeedbackBar(this.flag, this.enabled, onUsefulClick, onUselessClick, onCopyClick, onHubClick, onForkClick, this.stateFlag, composer, feedbackFlags, this.extraFlags);
                return Vb.r_2.a;
            default:
                ConversationThread thread = (ConversationThread) this.first;
                Instant nowInstant = (Instant) this.second;
                jc.a_2 onRename = (jc.a_2) this.third;
                jc.k_2 onMenuExpand = (jc.k_2) this.fourth;
                a1.r_2 menuContent = (a1.r_2) this.fifth;
                ((Integer) changedArg).getClass();
                int rowFlags = O0.b_2.K(this.flags | 1);
                TaskListKt.ThreadRow(thread, this.flag, nowInstant, onRename, this.enabled, onMenuExpand, menuContent, this.stateFlag, composer, rowFlags, this.extraFlags);
                return Vb.r_2.a;
        }
    }
}
