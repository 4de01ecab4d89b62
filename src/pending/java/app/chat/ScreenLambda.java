package app.chat;

import app.model.ActionMenuTarget;
import app.model.ArtifactListItem;
import app.model.ConversationThread;
import app.model.RemoteEnvironment;
import app.model.SessionScope;
import app.model.SessionSort;
import app.model.ToolUseGroup;
import app.ui.IconGlyph;
import app.voice4.VoiceSessionInput;
import app.voice6.VoiceHistoryComposerGate;
import app.voice6.VoiceHistoryDetailState;
import app.voice6.VoiceHistoryDetailVoice;
import app.voice6.VoiceHistoryScreenKt;
import app.voice6.VoiceResumeHandler;
import java.time.Instant;
import java.util.Map;
import java.util.Set;

/**
 * One two-argument callable shared by several screen items; variant picks which composable runs
 * and how the generic fields are cast back.
 */
public final class ScreenLambda implements jc.n_2 {
    public final int variant;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object label;
    public final Object extra;
    public final Object callback;
    public final boolean enabled;
    public final Object modifier;
    public final int changedFlags;

    /**
     * Variant 0 (environment item); each constructor fixes its variant, so the casts in invoke
     * match the types stored here.
     */
    public ScreenLambda(RemoteEnvironment primary, IconGlyph secondary, String label,
            String extra, boolean enabled, jc.a_2 callback, jc.k_2 tertiary, jc.k_2 modifier,
            int changedFlags) {
        this.variant = 0;
        this.primary = primary;
        this.secondary = secondary;
        this.label = label;
        this.extra = extra;
        this.enabled = enabled;
        this.callback = callback;
        this.tertiary = tertiary;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 2 (sort button); note label holds the SessionSort and extra the modifier, unlike
     * variant 0.
     */
    public ScreenLambda(SessionScope primary, SessionSort label, boolean enabled,
            jc.a_2 callback, jc.k_2 tertiary, a1.r_2 extra,
            IconGlyph secondary, jc.a_2 modifier, int changedFlags) {
        this.variant = 2;
        this.primary = primary;
        this.label = label;
        this.enabled = enabled;
        this.callback = callback;
        this.tertiary = tertiary;
        this.extra = extra;
        this.secondary = secondary;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 5 (tool-use row); label holds the modifier and callback holds the Map.
     */
    public ScreenLambda(ToolUseGroup primary, Instant secondary, jc.k_2 tertiary,
            a1.r_2 label, Set extra, Map callback, boolean enabled,
            jc.k_2 modifier, int changedFlags) {
        this.variant = 5;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.label = label;
        this.extra = extra;
        this.callback = callback;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 1 (artifact image); primary stays untyped and is passed through as is.
     */
    public ScreenLambda(Object primary, ArtifactListItem secondary, String label,
            jc.a_2 callback, jc.a_2 extra, jc.a_2 tertiary,
            a1.r_2 modifier, boolean enabled, int changedFlags) {
        this.variant = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.label = label;
        this.callback = callback;
        this.extra = extra;
        this.tertiary = tertiary;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 6, which invoke reaches through the default branch, so any unknown variant also
     * lands there.
     */
    public ScreenLambda(VoiceHistoryDetailState primary, VoiceHistoryDetailVoice secondary,
            VoiceResumeHandler label, VoiceHistoryComposerGate extra,
            VoiceSessionInput tertiary, jc.a_2 callback, boolean enabled,
            O0.a0_2 modifier, int changedFlags) {
        this.variant = 6;
        this.primary = primary;
        this.secondary = secondary;
        this.label = label;
        this.extra = extra;
        this.tertiary = tertiary;
        this.callback = callback;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * The caller chooses the variant here; only 3 or 4 fit these field types, since other cases
     * would cast to the wrong types.
     */
    public ScreenLambda(boolean enabled, Object primary, jc.a_2 callback, jc.a_2 secondary,
            jc.a_2 label, jc.a_2 extra, jc.a_2 tertiary,
            a1.r_2 modifier, int changedFlags, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.primary = primary;
        this.callback = callback;
        this.secondary = secondary;
        this.label = label;
        this.extra = extra;
        this.tertiary = tertiary;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object object1, Object object2) {
        // Each case must read the same fields its constructor wrote; reordering constructor
        // arguments without updating the matching case gives a ClassCastException.
        switch (variant) {
            case 0: {
                RemoteEnvironment environment = (RemoteEnvironment) primary;
                IconGlyph icon = (IconGlyph) secondary;
                String title = (String) label;
                String subtitle = (String) extra;
                boolean isOnline = enabled;
                jc.a_2 onClick = (jc.a_2) callback;
                jc.k_2 onSelect = (jc.k_2) tertiary;
                jc.k_2 modifier = (jc.k_2) this.modifier;
                // The second argument must be an Integer; the cast fails fast on anything else,
                // and its value is not used.
                O0.p_2 composer = (O0.p_2) object1;
                ((Integer) object2).getClass();
                // Bit 0 is always forced on in the flags passed down, whatever changedFlags held.
                int flags = O0.b_2.K(changedFlags | 1);
                EnvironmentScreensKt.EnvironmentItem(environment, icon, title, subtitle, isOnline, onClick, onSelect,
                        modifier, composer, flags);
                break;
            }
            case 1: {
                ArtifactListItem item = (ArtifactListItem) secondary;
                String title = (String) label;
                jc.a_2 onClick = (jc.a_2) callback;
                jc.a_2 onSecondary = (jc.a_2) extra;
                jc.a_2 onTertiary = (jc.a_2) tertiary;
                a1.r_2 itemModifier = (a1.r_2) modifier;
                O0.p_2 composer = (O0.p_2) object1;
                ((Integer) object2).intValue();
                int flags = O0.b_2.K(changedFlags | 1);
                DeviceScreens.AsyncImageWithDecoder(primary, item, title, onClick, onSecondary, onTertiary, itemModifier,
                        enabled, composer, flags);
                break;
            }
            case 2: {
                SessionScope scope = (SessionScope) primary;
                SessionSort sort = (SessionSort) label;
                boolean isEnabled = enabled;
                jc.a_2 onClick = (jc.a_2) callback;
                jc.k_2 onSelect = (jc.k_2) tertiary;
                a1.r_2 itemModifier = (a1.r_2) extra;
                IconGlyph icon = (IconGlyph) secondary;
                jc.a_2 onDismiss = (jc.a_2) modifier;
                O0.p_2 composer = (O0.p_2) object1;
                ((Integer) object2).getClass();
                int flags = O0.b_2.K(changedFlags | 1);
                TaskListUi.showSortButton(scope, sort, isEnabled, onClick, onSelect, itemModifier, icon, onDismiss,
                        composer, flags);
                break;
            }
            case 3: {
                ActionMenuTarget target = (ActionMenuTarget) primary;
                jc.a_2 firstAction = (jc.a_2) callback;
                jc.a_2 secondAction = (jc.a_2) secondary;
                jc.a_2 thirdAction = (jc.a_2) label;
                jc.a_2 fourthAction = (jc.a_2) extra;
                jc.a_2 fifthAction = (jc.a_2) tertiary;
                a1.r_2 itemModifier = (a1.r_2) modifier;
                O0.p_2 composer = (O0.p_2) object1;
                ((Integer) object2).getClass();
                int flags = O0.b_2.K(changedFlags | 1);
                ArtifactComposablesKt.renderActionMenu(enabled, target, firstAction, secondAction, thirdAction,
                        fourthAction, fifthAction, itemModifier, composer, flags);
                break;
            }
            case 4: {
                ConversationThread thread = (ConversationThread) primary;
                jc.a_2 firstAction = (jc.a_2) callback;
                jc.a_2 secondAction = (jc.a_2) secondary;
                jc.a_2 thirdAction = (jc.a_2) label;
                jc.a_2 fourthAction = (jc.a_2) extra;
                jc.a_2 fifthAction = (jc.a_2) tertiary;
                a1.r_2 itemModifier = (a1.r_2) modifier;
                O0.p_2 composer = (O0.p_2) object1;
                ((Integer) object2).getClass();
                int flags = O0.b_2.K(changedFlags | 1);
                ArtifactComposablesKt.ItemActionsMenu(enabled, thread, firstAction, secondAction, thirdAction,
                        fourthAction, fifthAction, itemModifier, composer, flags);
                break;
            }
            case 5: {
                ToolUseGroup group = (ToolUseGroup) primary;
                Instant now = (Instant) secondary;
                jc.k_2 onSelect = (jc.k_2) tertiary;
                a1.r_2 itemModifier = (a1.r_2) label;
                Set expandedIds = (Set) extra;
                boolean isExpanded = enabled;
                jc.k_2 onToggle = (jc.k_2) modifier;
                O0.p_2 composer = (O0.p_2) object1;
                ((Integer) object2).getClass();
                int flags = O0.b_2.K(changedFlags | 1);
                ToolRowsKt.MessageItem(group, now, onSelect, itemModifier, expandedIds, (Map) callback, isExpanded,
                        onToggle, composer, flags);
                break;
            }
            // Reached for variant 6 and for any variant number without its own case.
            default: {
                VoiceHistoryDetailState detailState = (VoiceHistoryDetailState) primary;
                VoiceHistoryDetailVoice voice = (VoiceHistoryDetailVoice) secondary;
                VoiceResumeHandler resumeHandler = (VoiceResumeHandler) label;
                VoiceHistoryComposerGate composerGate = (VoiceHistoryComposerGate) extra;
                VoiceSessionInput sessionInput = (VoiceSessionInput) tertiary;
                jc.a_2 onClick = (jc.a_2) callback;
                boolean composerBehavior = enabled;
                O0.a0_2 composerState = (O0.a0_2) modifier;
                O0.p_2 composer = (O0.p_2) object1;
                ((Integer) object2).intValue();
                int flags = O0.b_2.K(changedFlags | 1);
                VoiceHistoryScreenKt.renderComposerBar(detailState, voice, resumeHandler, composerGate, sessionInput,
                        onClick, composerBehavior, composerState, composer, flags);
                break;
            }
        }
        // Always returns the same shared unit value.
        return Vb.r_2.a;
    }
}
