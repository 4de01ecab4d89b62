package app.chat;

import android.view.View;

import java.time.Instant;
import java.util.List;
import java.util.Set;

import app.navigation.ScreenContent;

// Composable wrapper combining config, state, and content lambda
public final class ComposeContentWrapper implements jc.n_2 {
    /**
     * Fields are stored as given and only read later in invoke, so the wrapper holds no state of
     * its own between calls.
     */
    public final a1.r_2 modifier;
    public final jc.a_2 content;
    public final M0.r_2 colors;
    public final O0.a0_2 enabledState;
    public final boolean expanded;
    public final O0.a0_2 labelState;
    public final View anchorView;
    public final ChatViewModel host;
    public final jc.k_2 onDismiss;
    public final long durationMillis;

    public final LayoutDensity theme;
    public final O0.b1_2 focusState;
    public final boolean visible;
    public final boolean selected;
    public final boolean pressed;
    public final boolean enabled;
    public final jc.k_2 onValueChange;
    public final boolean readOnly;
    public final Tag scope;
    public final boolean active;
    public final O0.a0_2 valueState;
    public final O0.a0_2 offsetState;
    public final O0.a0_2 sizeState;
    public final boolean hasIcon;
    public final List items;
    public final O0.a0_2 progressState;
    public final boolean indeterminate;
    public final ProjectAutomationWindow config;
    public final List actions;
    public final PinnedListState colorScheme;
    public final AutomationHomeSection typography;
    public final boolean loading;
    public final O0.a0_2 alphaState;
    public final jc.k_2 onTap;
    public final jc.n_2 contentBuilder;
    public final Instant timestamp;
    public final t0.w_2 timeZone;
    public final ErrorMessage keyboard;

    public final boolean expandable;
    public final boolean collapsed;
    public final boolean wrapped;
    public final boolean bordered;
    public final boolean elevated;
    public final boolean scrollable;
    public final GroupedListState insets;
    public final boolean autoFocus;
    public final List options;
    public final Set selection;
    public final int maxLines;

    public final O0.a0_2 leadingState;
    public final O0.a0_2 trailingState;
    public final O0.a0_2 prefixState;
    public final O0.a0_2 suffixState;
    public final O0.a0_2 iconState;
    public final O0.a0_2 hintState;

    /**
     * Parameters are positional and many share a type (O0.a0_2 and boolean). Swapping two
     * neighbours still compiles, so keep the order in step with the fields.
     */
    public ComposeContentWrapper(
        a1.r_2 modifier, jc.a_2 content, M0.t_2 colors,
        O0.a0_2 enabledState, boolean expanded, O0.a0_2 labelState,
        View anchorView,
        ChatViewModel host, jc.k_2 onDismiss, long durationMillis,
        LayoutDensity theme, O0.b1_2 focusState,
        boolean visible, boolean selected, boolean pressed, boolean enabled,
        jc.k_2 onValueChange, boolean readOnly, Tag scope,
        boolean active, O0.a0_2 valueState, O0.a0_2 offsetState,
        O0.a0_2 sizeState, boolean hasIcon, List items,
        O0.a0_2 progressState, boolean indeterminate, ProjectAutomationWindow config,
        List actions, PinnedListState colorScheme, AutomationHomeSection typography,
        boolean loading, O0.a0_2 alphaState, jc.k_2 onTap,
        jc.n_2 contentBuilder, Instant timestamp, t0.w_2 timeZone,
        ErrorMessage keyboard,
        boolean expandable, boolean collapsed, boolean wrapped, boolean bordered, boolean elevated, boolean scrollable, GroupedListState insets, boolean autoFocus, List options, Set selection, int maxLines,
        O0.a0_2 leadingState, O0.a0_2 trailingState, O0.a0_2 prefixState, O0.a0_2 suffixState, O0.a0_2 iconState, O0.a0_2 hintState) {
        this.modifier = modifier;
        this.content = content;
        this.colors = colors;
        this.enabledState = enabledState;
        this.expanded = expanded;
        this.labelState = labelState;
        this.anchorView = anchorView;
        this.host = host;
        this.onDismiss = onDismiss;
        this.durationMillis = durationMillis;
        this.theme = theme;
        this.focusState = focusState;
        this.visible = visible;
        this.selected = selected;
        this.pressed = pressed;
        this.enabled = enabled;
        this.onValueChange = onValueChange;
        this.readOnly = readOnly;
        this.scope = scope;
        this.active = active;
        this.valueState = valueState;
        this.offsetState = offsetState;
        this.sizeState = sizeState;
        this.hasIcon = hasIcon;
        this.items = items;
        this.progressState = progressState;
        this.indeterminate = indeterminate;
        this.config = config;
        this.actions = actions;
        this.colorScheme = colorScheme;
        this.typography = typography;
        this.loading = loading;
        this.alphaState = alphaState;
        this.onTap = onTap;
        this.contentBuilder = contentBuilder;
        this.timestamp = timestamp;
        this.timeZone = timeZone;
        this.keyboard = keyboard;
        this.expandable = expandable;
        this.collapsed = collapsed;
        this.wrapped = wrapped;
        this.bordered = bordered;
        this.elevated = elevated;
        this.scrollable = scrollable;
        this.insets = insets;
        this.autoFocus = autoFocus;
        this.options = options;
        this.selection = selection;
        this.maxLines = maxLines;
        this.leadingState = leadingState;
        this.trailingState = trailingState;
        this.prefixState = prefixState;
        this.suffixState = suffixState;
        this.iconState = iconState;
        this.hintState = hintState;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        O0.p_2 composer = (O0.p_2) obj0;
        int flags = ((Number) obj1).intValue();
        // The early return happens only when the two low bits of flags equal 2 and composer.E()
        // returns true. Then Y() is called and neither content lambda is built.
        if ((flags & 3) == 2 && composer.E()) {
            composer.Y();
            return Vb.r_2.a;
        }
        // The first argument below comes from enabledState's current value, not from the enabled
        // field. The enabled field goes into SessionsContent instead.
        boolean enabled = (Boolean) enabledState.getValue();
        // The caller's modifier is chained last, after the fixed 1.0f step and T6.a_2.k, so it
        // applies on top of them rather than replacing them.
        a1.r_2 mod = androidx.compose.foundation.layout.d_2.c(a1.o_2.a, 1.0f);
        mod = T6.a_2.k(mod);
        mod = mod.V(modifier);
        M0.r_2 colorScheme = colors;
        // The bottom content captures only colors, expanded and enabledState. Changes to the other
        // fields do not reach it through these arguments.
        W0.d_2 bottomContent = W0.e_2.e(-1021903934, composer,
            new ScreenContent(colorScheme,
                expanded, enabledState, 11));
        // Fields are copied into locals before being handed to the content lambda, so it receives
        // the values this instance held during this invoke.
        O0.a0_2 leadingState = this.leadingState;
        O0.a0_2 trailingState = this.trailingState;
        O0.a0_2 prefixState = this.prefixState;
        O0.a0_2 suffixState = this.suffixState;
        O0.a0_2 iconState = this.iconState;
        O0.a0_2 hintState = this.hintState;
        O0.a0_2 labelState = this.labelState;
        View anchorView = this.anchorView;
        ChatViewModel host = this.host;
        jc.k_2 onDismiss = this.onDismiss;
        long durationMillis = this.durationMillis;
        LayoutDensity theme = this.theme;
        O0.b1_2 focusState = this.focusState;
        boolean visible = this.visible;
        boolean expanded = this.expanded;
        boolean selected = this.selected;
        boolean pressed = this.pressed;
        // This local carries the enabled field under another name. It fills the enabled-flag slot
        // in the SessionsContent argument list.
        boolean intrinsicSize = this.enabled;
        jc.k_2 onValueChange = this.onValueChange;
        boolean readOnly = this.readOnly;
        Tag scope = this.scope;
        boolean active = this.active;
        O0.a0_2 valueState = this.valueState;
        O0.a0_2 offsetState = this.offsetState;
        O0.a0_2 sizeState = this.sizeState;
        boolean hasIcon = this.hasIcon;
        List items = this.items;
        O0.a0_2 progressState = this.progressState;
        boolean indeterminate = this.indeterminate;
        ProjectAutomationWindow config = this.config;
        List actions = this.actions;
        // The colorScheme field is a PinnedListState and is unrelated to the M0.r_2 colors local
        // also named colorScheme above. This rename keeps the two apart.
        PinnedListState colorScheme2 = this.colorScheme;
        AutomationHomeSection typography = this.typography;
        boolean loading = this.loading;
        O0.a0_2 alphaState = this.alphaState;
        jc.k_2 onTap = this.onTap;
        jc.n_2 contentBuilder = this.contentBuilder;
        Instant timestamp = this.timestamp;
        t0.w_2 timeZone = this.timeZone;
        ErrorMessage keyboard = this.keyboard;
        boolean expandable = this.expandable;
        boolean collapsed = this.collapsed;
        boolean wrapped = this.wrapped;
        boolean bordered = this.bordered;
        boolean elevated = this.elevated;
        boolean scrollable = this.scrollable;
        GroupedListState insets = this.insets;
        boolean autoFocus = this.autoFocus;
        List options = this.options;
        Set selection = this.selection;
        int maxLines = this.maxLines;
        // The arguments are passed strictly by position into SessionsContent. Many neighbouring
        // arguments share a type, so a reorder here or in its constructor compiles silently with
        // values in the wrong slots.
        W0.d_2 mainContent = W0.e_2.e(1969114657, composer,
            new SessionsContent(
                    labelState, anchorView, host, onDismiss, durationMillis, theme, focusState,
                    visible, expanded, selected, pressed, intrinsicSize, onValueChange,
                    readOnly, scope, active, valueState, offsetState, sizeState,
                    hasIcon, items, progressState, indeterminate, config, actions,
                    colorScheme2, typography, loading, alphaState, onTap, contentBuilder,
                    timestamp, timeZone, keyboard, expandable, collapsed, wrapped, bordered,
                    elevated, scrollable, insets, autoFocus, options, selection, maxLines,
                    leadingState, trailingState, prefixState, suffixState, iconState, hintState));

        // colorScheme here is the colors field, and null fills the fifth slot. The two content
        // lambdas built above are passed in bottom-then-main order.
        M0.i_2.a(enabled, content, mod, colorScheme, null,
            bottomContent, mainContent, composer, 1769472,
            16);
        // Both paths return the same Vb.r_2.a value, whether or not content was built.
        return Vb.r_2.a;
    }
}
