/*
 * Replays one of several composable calls from arguments saved at construction, as a Function2
 * that takes a Composer and a changed mask. The kind field picks the target: 0 LabeledButton, 1
 * AppUtils.renderAsyncImage, 3 TitleWithSubtitle, 4 SuggestionList, 5 homeInputPanel, and any
 * other kind ExpandableCount. Five Object slots hold the arguments, and what each slot means
 * differs per kind, so a constructor and its matching case must agree on where every value lives.
 * Every branch passes flags with its lowest bit set and run through updateChangedFlags, and passes
 * extraFlags unchanged as the last argument.
 */
package app.ui;

import app.chat.ChatButtons;
import app.chat.ComposerAutomation;
import app.chat.ComposerStyle;
import app.chat.NewTaskScreens;
import app.chat.SessionComposerActions;
import app.chat.SessionComposerState;
import app.chat.TaskListUiKt;
import app.chat.ToolRowsKt;
import app.ui.qbot.QbotUiKt;

import java.util.List;
import java.util.Locale;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class DispatchLambda3 implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object first;
    public final Object fifth;
    /**
     * flags is the saved changed mask that invoke adjusts. extraFlags is handed to the target
     * untouched.
     */
    public final int flags;
    public final int extraFlags;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Kind 3 stores the subtitle in fifth and the action callback in fourth, which is exactly
     * where case 3 reads them back.
     */
    public DispatchLambda3(String taskId, String mode, Function0 onNavigateBack, String subtitle, Function0 actionButton, int flags, int extraFlags) {
        this.kind = 3;
        this.first = taskId;
        this.second = mode;
        this.third = onNavigateBack;
        this.fifth = subtitle;
        this.fourth = actionButton;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * The caller chooses the kind here. For cases 0, 4 and 5 the parameters first, second, fifth,
     * third and fourth are passed to the target in that same order. The value given as fourth must
     * fit the cast of the chosen case, for example a ComposableLambdaImpl for kind 0.
     */
    public DispatchLambda3(Object first, Object second, Object fifth, Object third, Function fourth, int flags, int extraFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fifth = fifth;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * Kind 1 stores url in first and painter in second, the reverse of the parameter order. Case 1
     * passes painter before url again.
     */
    public DispatchLambda3(Painter painter, String url, Object model, Modifier modifier, Function1 onState, int flags, int extraFlags) {
        this.kind = 1;
        this.second = painter;
        this.first = url;
        this.third = model;
        this.fifth = modifier;
        this.fourth = onState;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * Kind 6 stores placeholder in first even though it is the last parameter. The default branch
     * reads it from first and passes it last to ExpandableCount.
     */
    public DispatchLambda3(Integer count, Function0 onToggle, Modifier modifier, Function2 label, String placeholder, int flags, int extraFlags) {
        this.kind = 6;
        this.second = count;
        this.third = onToggle;
        this.fifth = modifier;
        this.fourth = label;
        this.first = placeholder;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selectedKind = this.kind;
        Composer composer = (Composer) composerArg;
        // Kinds without their own case, 6 among them, fall through to the default branch.
        switch (selectedKind) {
            case 0:
                String toolId = (String) this.first;
                String streamText = (String) this.second;
                Modifier modifier = (Modifier) this.fifth;
                Function0 onToggle = (Function0) this.third;
                ComposableLambdaImpl content = (ComposableLambdaImpl) this.fourth;
                ((Integer) changedArg).getClass();
                // Every branch handles the mask the same way: set the lowest bit to force the
                // call, then apply updateChangedFlags. The value of changedArg is never used
                // beyond its null check.
                int buttonFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The composable lambda saved in fourth becomes LabeledButton's Function2 content
                // slot.
                QbotUiKt.LabeledButton(toolId, streamText, modifier, onToggle, (Function2) content, composer, buttonFlags, this.extraFlags);
                return Unit.INSTANCE;
            case 1:
                Painter painter = (Painter) this.second;
                String url = (String) this.first;
                Modifier placeholderComposable = (Modifier) this.fifth;
                Function1 ratio = (Function1) this.fourth;
                ((Integer) changedArg).getClass();
                int imageFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The value in third is passed as a plain Object without a cast.
                AppUtils.INSTANCE.renderAsyncImage(painter, url, this.third, placeholderComposable, ratio, composer, imageFlags);
                return Unit.INSTANCE;
            case 3:
                String taskId = (String) this.first;
                String mode = (String) this.second;
                Function0 onNavigateBack = (Function0) this.third;
                String subtitle = (String) this.fifth;
                Function0 actionButton = (Function0) this.fourth;
                ((Integer) changedArg).getClass();
                int titleFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                NewTaskScreens.TitleWithSubtitle(taskId, mode, onNavigateBack, subtitle, actionButton, composer, titleFlags, this.extraFlags);
                return Unit.INSTANCE;
            case 4:
                List recentPaths = (List) this.first;
                Locale locale = (Locale) this.second;
                State onContentSizeChanged = (State) this.fifth;
                Function4 sendMessageWithForks = (Function4) this.third;
                Function1 onShowMore = (Function1) this.fourth;
                ((Integer) changedArg).getClass();
                int suggestionFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                TaskListUiKt.SuggestionList(recentPaths, locale, onContentSizeChanged, sendMessageWithForks, onShowMore, composer, suggestionFlags, this.extraFlags);
                return Unit.INSTANCE;
            case 5:
                SessionComposerState state2 = (SessionComposerState) this.first;
                SessionComposerActions handleLocalCommand = (SessionComposerActions) this.second;
                ComposerStyle onModeChange = (ComposerStyle) this.fifth;
                ComposerAutomation state3 = (ComposerAutomation) this.third;
                // The panel's overlay: the composable lambda its caller hands in.
                Function2 callbacks2 = (Function2) this.fourth;
                ((Integer) changedArg).getClass();
                int panelFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ChatButtons.homeInputPanel(state2, handleLocalCommand, onModeChange, state3, callbacks2, composer, panelFlags, this.extraFlags);
                return Unit.INSTANCE;
            default:
                Integer valueOf = (Integer) this.second;
                Function0 onToggle2 = (Function0) this.third;
                Modifier modifier3 = (Modifier) this.fifth;
                Function2 label = (Function2) this.fourth;
                String placeholder = (String) this.first;
                ((Integer) changedArg).getClass();
                int countFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Passes the Integer count, which may be null, together with the label content and
                // the placeholder read back from first.
                ToolRowsKt.ExpandableCount(valueOf, onToggle2, modifier3, label, placeholder, composer, countFlags, this.extraFlags);
                return Unit.INSTANCE;
        }
    }
}
