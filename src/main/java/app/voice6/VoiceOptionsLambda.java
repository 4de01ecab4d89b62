/*
 * Composable callback with two shapes of captured data, selected by mode. The first constructor
 * takes its mode from the caller and stores header option arguments, which modes 0 and 1 forward
 * unchanged to renderHeaderOptions; the second always sets mode 2 and stores composer plus sheet
 * arguments for renderPlusSheet. Both shapes share the same untyped fields, so each branch of
 * invoke casts them back in the layout its constructor used. Every branch passes the changed mask
 * with its lowest bit set, the high changed mask through updateChangedFlags, and the defaults mask
 * untouched.
 */
package app.voice6;

import app.chat.PlusSheet;
import app.chat.ComposerGitHubSourceState;
import app.chat.ComposerPlusModeOptions;
import app.chat.ComposerPlusModelOptions;
import app.chat.ComposerPlusSheetActions;
import app.chat.PlusSheetDestination;
import app.chat.PanelMode2;
import app.voice3.ActiveKeyGate;
import app.voice4.VoiceHeaderScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class VoiceOptionsLambda implements Function2<Object, Object, Object> {
    // Modes 0 and 1 render the voice options, any other mode the composer plus sheet.
    public final int mode;
    /**
     * Untyped slots reused across shapes: subject is the conversation id or the first sheet
     * destination, context the header scope or the second destination, detail the subtitle string
     * or the sheet actions.
     */
    public final Object subject;
    public final Object context;
    public final Object detail;
    /**
     * action is the primary callback or the model options, gate the key gate or the GitHub source
     * state, and handler the value callback or the modifier.
     */
    public final Object action;
    public final Object gate;
    public final Object handler;
    public final boolean enabled;
    public final boolean visible;
    public final boolean expanded;
    public final boolean selected;
    /**
     * secondaryAction is a callback or the mode options, and tertiaryAction a callback or the
     * panel mode, depending on the constructor.
     */
    public final Object secondaryAction;
    public final Object tertiaryAction;
    public final boolean active;
    /**
     * Only the first mask gets bit 0 forced in invoke; changedHigh goes through updateChangedFlags
     * as captured.
     */
    public final int changed;
    public final int changedHigh;
    /**
     * Passed to the render functions as captured, without going through updateChangedFlags.
     */
    public final int defaults;

    public VoiceOptionsLambda(String string, VoiceHeaderScope voiceHeaderScope, String string2, Function0 actionCallback, ActiveKeyGate activeKeyGate, Function1 valueCallback, boolean bl, boolean bl2, boolean bl3, boolean bl4, Function0 actionCallback2, Function0 actionCallback3, boolean bl5, int n, int n2, int n3, int n4) {
        // Mode 2 must not come in here: the default branch would cast the non-null header objects
        // to sheet types and throw ClassCastException.
        this.mode = n4;
        this.subject = string;
        this.context = voiceHeaderScope;
        this.detail = string2;
        this.action = actionCallback;
        this.gate = activeKeyGate;
        this.handler = valueCallback;
        this.enabled = bl;
        this.visible = bl2;
        this.expanded = bl3;
        this.selected = bl4;
        this.secondaryAction = actionCallback2;
        this.tertiaryAction = actionCallback3;
        this.active = bl5;
        this.changed = n;
        this.changedHigh = n2;
        this.defaults = n3;
    }

    public VoiceOptionsLambda(boolean bl, PlusSheetDestination composerSection, ComposerPlusSheetActions composerPlusSheetActions, PlusSheetDestination composerSection2, ComposerPlusModelOptions composerPlusModelOptions, boolean bl2, ComposerPlusModeOptions composerPlusModeOptions, boolean bl3, boolean bl4, PanelMode2 panelMode, ComposerGitHubSourceState composerGitHubSourceState, boolean bl5, Modifier modifier, int n, int n2, int n3) {
        // Fixed mode, so objects built by this constructor always reach the plus sheet branch.
        this.mode = 2;
        this.enabled = bl;
        // Fields are assigned out of parameter order: the sheet actions go to detail and the
        // second destination to context, matching the casts in the default branch.
        this.subject = composerSection;
        this.detail = composerPlusSheetActions;
        this.context = composerSection2;
        this.action = composerPlusModelOptions;
        this.visible = bl2;
        this.secondaryAction = composerPlusModeOptions;
        this.expanded = bl3;
        this.selected = bl4;
        this.tertiaryAction = panelMode;
        this.gate = composerGitHubSourceState;
        this.active = bl5;
        this.handler = modifier;
        this.changed = n;
        this.changedHigh = n2;
        this.defaults = n3;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Modes 0 and 1 run the same code, so an instance built with mode 1 renders header options
        // exactly as one built with mode 0.
        switch (this.mode) {
            case 0: {
                String conversationId = (String) this.subject;
                VoiceHeaderScope voiceHeaderScope = (VoiceHeaderScope) this.context;
                String string = (String) this.detail;
                Function0 actionCallback = (Function0) this.action;
                ActiveKeyGate activeKeyGate = (ActiveKeyGate) this.gate;
                Function1 valueCallback = (Function1) this.handler;
                Function0 actionCallback2 = (Function0) this.secondaryAction;
                Function0 actionCallback3 = (Function0) this.tertiaryAction;
                Composer composer = (Composer) object;
                ((Integer) object2).getClass();
                // For a captured changed of 8, 8 | 1 gives 9 before updateChangedFlags.
                int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changedHigh);
                VoiceHeaderOptions.renderHeaderOptions(conversationId, voiceHeaderScope, string, actionCallback, activeKeyGate, valueCallback, this.enabled, this.visible, this.expanded, this.selected, actionCallback2, actionCallback3, this.active, composer, n, n2, this.defaults);
                break;
            }
            case 1: {
                String conversationId = (String) this.subject;
                VoiceHeaderScope voiceHeaderScope = (VoiceHeaderScope) this.context;
                String string = (String) this.detail;
                Function0 actionCallback = (Function0) this.action;
                ActiveKeyGate activeKeyGate = (ActiveKeyGate) this.gate;
                Function1 valueCallback = (Function1) this.handler;
                Function0 actionCallback2 = (Function0) this.secondaryAction;
                Function0 actionCallback3 = (Function0) this.tertiaryAction;
                Composer composer = (Composer) object;
                ((Integer) object2).getClass();
                int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changedHigh);
                VoiceHeaderOptions.renderHeaderOptions(conversationId, voiceHeaderScope, string, actionCallback, activeKeyGate, valueCallback, this.enabled, this.visible, this.expanded, this.selected, actionCallback2, actionCallback3, this.active, composer, n, n2, this.defaults);
                break;
            }
            default: {
                // These casts must mirror the second constructor's assignments; a mismatch shows
                // up only at runtime as a ClassCastException.
                PlusSheetDestination composerSection = (PlusSheetDestination) this.subject;
                ComposerPlusSheetActions composerPlusSheetActions = (ComposerPlusSheetActions) this.detail;
                PlusSheetDestination composerSection2 = (PlusSheetDestination) this.context;
                ComposerPlusModelOptions composerPlusModelOptions = (ComposerPlusModelOptions) this.action;
                ComposerPlusModeOptions composerPlusModeOptions = (ComposerPlusModeOptions) this.secondaryAction;
                PanelMode2 panelMode = (PanelMode2) this.tertiaryAction;
                ComposerGitHubSourceState composerGitHubSourceState = (ComposerGitHubSourceState) this.gate;
                Modifier modifier = (Modifier) this.handler;
                Composer composer = (Composer) object;
                ((Integer) object2).getClass();
                int n = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changedHigh);
                PlusSheet.renderPlusSheet(this.enabled, composerSection, composerPlusSheetActions, composerSection2, composerPlusModelOptions, this.visible, composerPlusModeOptions, this.expanded, this.selected, panelMode, composerGitHubSourceState, this.active, modifier, composer, n, n2, this.defaults);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
