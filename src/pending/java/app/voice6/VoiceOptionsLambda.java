package app.voice6;

import app.chat.ComposeRenderers;
import app.chat.ComposerGitHubSourceState;
import app.chat.ComposerPlusModeOptions;
import app.chat.ComposerPlusModelOptions;
import app.chat.ComposerPlusSheetActions;
import app.chat.ComposerSection;
import app.chat.PanelMode2;
import app.voice3.ActiveKeyGate;
import app.voice4.VoiceHeaderScope;

/**
 * One class backs two unrelated bodies. Field names fit the voice options mode, so in the
 * plus-sheet mode subject, context, detail, action and the others hold composer sections, options
 * and a modifier instead.
 */
public final class VoiceOptionsLambda implements jc.n_2 {
    // Modes 0 and 1 render the voice options, any other mode the composer plus sheet.
    public final int mode;
    public final Object subject;
    public final Object context;
    public final Object detail;
    public final Object action;
    public final Object gate;
    public final Object handler;
    public final boolean enabled;
    public final boolean visible;
    public final boolean expanded;
    public final boolean selected;
    public final Object secondaryAction;
    public final Object tertiaryAction;
    public final boolean active;
    public final int changed;
    public final int changedHigh;
    public final int defaults;

    /**
     * Voice options constructor; mode comes from the last argument, and 0 or 1 render the voice
     * options.
     */
    public VoiceOptionsLambda(String string, VoiceHeaderScope voiceHeaderScope, String string2, jc.a_2 actionCallback, ActiveKeyGate activeKeyGate, jc.k_2 valueCallback, boolean bl, boolean bl2, boolean bl3, boolean bl4, jc.a_2 actionCallback2, jc.a_2 actionCallback3, boolean bl5, int n, int n2, int n3, int n4) {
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

    /**
     * Plus-sheet constructor, which always sets mode 2. Note the crossed slots: detail holds the
     * sheet actions and context the second section.
     */
    public VoiceOptionsLambda(boolean bl, ComposerSection composerSection, ComposerPlusSheetActions composerPlusSheetActions, ComposerSection composerSection2, ComposerPlusModelOptions composerPlusModelOptions, boolean bl2, ComposerPlusModeOptions composerPlusModeOptions, boolean bl3, boolean bl4, PanelMode2 panelMode, ComposerGitHubSourceState composerGitHubSourceState, boolean bl5, a1.r_2 modifier, int n, int n2, int n3) {
        this.mode = 2;
        this.enabled = bl;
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
        // Every branch casts the fields back to its constructor's types, so a mode must never be
        // paired with the other constructor's field layout.
        switch (this.mode) {
            case 0: {
                String conversationId = (String) this.subject;
                VoiceHeaderScope voiceHeaderScope = (VoiceHeaderScope) this.context;
                String string = (String) this.detail;
                jc.a_2 actionCallback = (jc.a_2) this.action;
                ActiveKeyGate activeKeyGate = (ActiveKeyGate) this.gate;
                jc.k_2 valueCallback = (jc.k_2) this.handler;
                jc.a_2 actionCallback2 = (jc.a_2) this.secondaryAction;
                jc.a_2 actionCallback3 = (jc.a_2) this.tertiaryAction;
                O0.p_2 composer = (O0.p_2) object;
                ((Integer) object2).getClass();
                // The low flags get force bit 1. The high flags and defaults pass through
                // unchanged, as in the other branches.
                int n = O0.b_2.K(this.changed | 1);
                int n2 = O0.b_2.K(this.changedHigh);
                V6.g_2.c(conversationId, voiceHeaderScope, string, actionCallback, activeKeyGate, valueCallback, this.enabled, this.visible, this.expanded, this.selected, actionCallback2, actionCallback3, this.active, composer, n, n2, this.defaults);
                break;
            }
            // Identical to mode 0; both values render the same voice options.
            case 1: {
                String conversationId = (String) this.subject;
                VoiceHeaderScope voiceHeaderScope = (VoiceHeaderScope) this.context;
                String string = (String) this.detail;
                jc.a_2 actionCallback = (jc.a_2) this.action;
                ActiveKeyGate activeKeyGate = (ActiveKeyGate) this.gate;
                jc.k_2 valueCallback = (jc.k_2) this.handler;
                jc.a_2 actionCallback2 = (jc.a_2) this.secondaryAction;
                jc.a_2 actionCallback3 = (jc.a_2) this.tertiaryAction;
                O0.p_2 composer = (O0.p_2) object;
                ((Integer) object2).getClass();
                int n = O0.b_2.K(this.changed | 1);
                int n2 = O0.b_2.K(this.changedHigh);
                V6.g_2.c(conversationId, voiceHeaderScope, string, actionCallback, activeKeyGate, valueCallback, this.enabled, this.visible, this.expanded, this.selected, actionCallback2, actionCallback3, this.active, composer, n, n2, this.defaults);
                break;
            }
            default: {
                ComposerSection composerSection = (ComposerSection) this.subject;
                // The second section is read from context and the sheet actions from detail,
                // mirroring the crossed assignment in the constructor.
                ComposerPlusSheetActions composerPlusSheetActions = (ComposerPlusSheetActions) this.detail;
                ComposerSection composerSection2 = (ComposerSection) this.context;
                ComposerPlusModelOptions composerPlusModelOptions = (ComposerPlusModelOptions) this.action;
                ComposerPlusModeOptions composerPlusModeOptions = (ComposerPlusModeOptions) this.secondaryAction;
                PanelMode2 panelMode = (PanelMode2) this.tertiaryAction;
                ComposerGitHubSourceState composerGitHubSourceState = (ComposerGitHubSourceState) this.gate;
                a1.r_2 modifier = (a1.r_2) this.handler;
                O0.p_2 composer = (O0.p_2) object;
                ((Integer) object2).getClass();
                // Same flag handling as the voice options branches: only the low mask is forced.
                int n = O0.b_2.K(this.changed | 1);
                int n2 = O0.b_2.K(this.changedHigh);
                ComposeRenderers.renderPlusSheet(this.enabled, composerSection, composerPlusSheetActions, composerSection2, composerPlusModelOptions, this.visible, composerPlusModeOptions, this.expanded, this.selected, panelMode, composerGitHubSourceState, this.active, modifier, composer, n, n2, this.defaults);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
