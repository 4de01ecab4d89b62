// Kind 2 of the MultiContentLambda restart bag (app/ui/MultiContentLambda.java): the restart of ChatMessageUtilsKt's
// renderFeedbackBar, whose only constructor call is in that renderer, which no file calls (it stands in
// app/chat/ChatMessageUtilsKt.uncalled.kt). Its constructor and case are moved here line for line, out of the build
// (listed in repeats.txt).
package app.ui;

import app.chat.ChatMessageUtilsKt;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MultiContentLambda {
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

    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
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
        }
    }
}
