/*
 * Holds a large set of screen values captured at construction and, when Compose invokes it, lays
 * them out inside a pull-to-refresh box. invoke reads the refresh flag from enabledState and
 * builds a modifier that fills the space and clips to its bounds. It then builds two remembered
 * composable lambdas: ScreenContent from the pull-to-refresh state, expanded and enabledState, and
 * SessionsContent from every field except modifier, content, colors and enabledState. Both
 * lambdas, the modifier and the content callback go to PullToRefreshKt.PullToRefreshBox. The
 * fields are final, but the MutableState objects they hold can change value between calls.
 */
package app.chat;

import android.view.View;

import java.time.Instant;
import java.util.List;
import java.util.Set;

import app.navigation.ScreenContent;
import androidx.compose.ui.draw.ClipKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// Composable wrapper combining config, state, and content lambda
public final class ComposeContentWrapper implements Function2<Object, Object, Object> {
    /**
     * Used only in invoke's modifier chain; SessionsContent never receives it.
     */
    public final Modifier modifier;
    /**
     * Passed unchanged as PullToRefreshBox's onRefresh argument; invoke never calls it itself.
     */
    public final Function0 content;
    /**
     * Fills PullToRefreshBox's state argument and is also captured by ScreenContent, so both see
     * the same state object.
     */
    public final PullToRefreshState colors;
    /**
     * Read on every invoke as the isRefreshing value; its value must be a non-null Boolean, or the
     * cast and unboxing throw.
     */
    public final MutableState enabledState;
    /**
     * The one field given to both ScreenContent and SessionsContent.
     */
    public final boolean expanded;
    public final MutableState labelState;
    public final View anchorView;
    public final ChatViewModel host;
    public final Function1 onDismiss;
    public final long durationMillis;

    public final LayoutDensity theme;
    public final State focusState;
    public final boolean visible;
    public final boolean selected;
    public final boolean pressed;
    /**
     * Renamed to the local intrinsicSize in invoke before it reaches SessionsContent.
     */
    public final boolean enabled;
    public final Function1 onValueChange;
    public final boolean readOnly;
    public final Tag scope;
    public final boolean active;
    public final MutableState valueState;
    public final MutableState offsetState;
    public final MutableState sizeState;
    public final boolean hasIcon;
    public final List items;
    public final MutableState progressState;
    public final boolean indeterminate;
    public final ProjectAutomationWindow config;
    public final List actions;
    public final PinnedListState colorScheme;
    public final AutomationHomeSection typography;
    public final boolean loading;
    public final MutableState alphaState;
    public final Function1 onTap;
    public final Function2 contentBuilder;
    public final Instant timestamp;
    public final LazyListState timeZone;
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

    public final MutableState leadingState;
    public final MutableState trailingState;
    public final MutableState prefixState;
    public final MutableState suffixState;
    public final MutableState iconState;
    public final MutableState hintState;

    /**
     * Parameters are positional and many share a type (MutableState and boolean). Swapping two
     * neighbours still compiles, so keep the order in step with the fields.
     */
    public ComposeContentWrapper(
        Modifier modifier, Function0 content, PullToRefreshState colors,
        MutableState enabledState, boolean expanded, MutableState labelState,
        View anchorView,
        ChatViewModel host, Function1 onDismiss, long durationMillis,
        LayoutDensity theme, State focusState,
        boolean visible, boolean selected, boolean pressed, boolean enabled,
        Function1 onValueChange, boolean readOnly, Tag scope,
        boolean active, MutableState valueState, MutableState offsetState,
        MutableState sizeState, boolean hasIcon, List items,
        MutableState progressState, boolean indeterminate, ProjectAutomationWindow config,
        List actions, PinnedListState colorScheme, AutomationHomeSection typography,
        boolean loading, MutableState alphaState, Function1 onTap,
        Function2 contentBuilder, Instant timestamp, LazyListState timeZone,
        ErrorMessage keyboard,
        boolean expandable, boolean collapsed, boolean wrapped, boolean bordered, boolean elevated, boolean scrollable, GroupedListState insets, boolean autoFocus, List options, Set selection, int maxLines,
        MutableState leadingState, MutableState trailingState, MutableState prefixState, MutableState suffixState, MutableState iconState, MutableState hintState) {
        // Each argument is stored as is, with no checks; the lists and the set are kept by
        // reference, so later changes to them by the caller show up here.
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
        Composer composer = (Composer) obj0;
        // obj1 carries the changed flags and must be a Number, or the cast throws before anything
        // is drawn.
        int flags = ((Number) obj1).intValue();
        // The early return happens only when the two low bits of flags equal 2 and composer.getSkipping()
        // returns true. Then Y() is called and neither content lambda is built.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            // Lets Compose keep this group's previous output, without running the body.
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Read before the lambdas are built, so each run passes the current refresh flag. Reading
        // a State during composition also makes this scope recompose when the value changes.
        boolean enabled = (Boolean) enabledState.getValue();
        // The caller's modifier is chained last, after the fixed 1.0f step and ClipKt.clipToBounds, so it
        // applies on top of them rather than replacing them.
        Modifier mod = androidx.compose.foundation.layout.SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
        mod = ClipKt.clipToBounds(mod);
        mod = mod.then(modifier);
        // Copied to a local so that ScreenContent and PullToRefreshBox receive the same state
        // object.
        PullToRefreshState colorScheme = colors;
        // rememberComposableLambda keys the lambda by the fixed id -1021903934. With tracking on,
        // it keeps one instance across recompositions and updates it with each new ScreenContent
        // block. The trailing 54 is passed as its changed argument.
        ComposableLambda bottomContent = ComposableLambdaKt.rememberComposableLambda(-1021903934, true, new ScreenContent(colorScheme,
                expanded, enabledState, 11), composer, 54);
        // Every field used by SessionsContent is copied into a local first; the values are
        // identical, so the locals only make the long argument list easier to follow.
        MutableState leadingState = this.leadingState;
        MutableState trailingState = this.trailingState;
        MutableState prefixState = this.prefixState;
        MutableState suffixState = this.suffixState;
        MutableState iconState = this.iconState;
        MutableState hintState = this.hintState;
        MutableState labelState = this.labelState;
        View anchorView = this.anchorView;
        ChatViewModel host = this.host;
        Function1 onDismiss = this.onDismiss;
        long durationMillis = this.durationMillis;
        LayoutDensity theme = this.theme;
        State focusState = this.focusState;
        boolean visible = this.visible;
        boolean expanded = this.expanded;
        boolean selected = this.selected;
        boolean pressed = this.pressed;
        // The local intrinsicSize carries the enabled field and fills SessionsContent's twelfth
        // argument, after pressed.
        boolean intrinsicSize = this.enabled;
        Function1 onValueChange = this.onValueChange;
        boolean readOnly = this.readOnly;
        Tag scope = this.scope;
        boolean active = this.active;
        MutableState valueState = this.valueState;
        MutableState offsetState = this.offsetState;
        MutableState sizeState = this.sizeState;
        boolean hasIcon = this.hasIcon;
        List items = this.items;
        MutableState progressState = this.progressState;
        boolean indeterminate = this.indeterminate;
        ProjectAutomationWindow config = this.config;
        List actions = this.actions;
        // Named colorScheme2 because the local colorScheme already holds the PullToRefreshState
        // from colors; the two are unrelated types.
        PinnedListState colorScheme2 = this.colorScheme;
        AutomationHomeSection typography = this.typography;
        boolean loading = this.loading;
        MutableState alphaState = this.alphaState;
        Function1 onTap = this.onTap;
        Function2 contentBuilder = this.contentBuilder;
        Instant timestamp = this.timestamp;
        LazyListState timeZone = this.timeZone;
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
        // Uses a different key from bottomContent, so the two remembered lambdas stay separate.
        // Arguments follow field order from labelState on, except expanded, which sits between
        // visible and selected. Many neighbours share a type, so a swap still compiles, and the
        // order must match SessionsContent's constructor.
        ComposableLambda mainContent = ComposableLambdaKt.rememberComposableLambda(1969114657, true, new SessionsContent(
                    labelState, anchorView, host, onDismiss, durationMillis, theme, focusState,
                    visible, expanded, selected, pressed, intrinsicSize, onValueChange,
                    readOnly, scope, active, valueState, offsetState, sizeState,
                    hasIcon, items, progressState, indeterminate, config, actions,
                    colorScheme2, typography, loading, alphaState, onTap, contentBuilder,
                    timestamp, timeZone, keyboard, expandable, collapsed, wrapped, bordered,
                    elevated, scrollable, insets, autoFocus, options, selection, maxLines,
                    leadingState, trailingState, prefixState, suffixState, iconState, hintState), composer, 54);

        // In order, the arguments fill isRefreshing, onRefresh, modifier, state, contentAlignment,
        // indicator and content. The null with default mask 16, which is bit 4, makes the fifth
        // one, contentAlignment, take its default. bottomContent fills the indicator slot and
        // mainContent fills the content slot, and both casts rely on them being three-argument
        // composable lambdas.
        PullToRefreshKt.PullToRefreshBox(enabled, content, mod, colorScheme, null,
            (Function3) bottomContent, (Function3) mainContent, composer, 1769472,
            16);
        // Both paths return the same Unit.INSTANCE value, whether or not content was built.
        return Unit.INSTANCE;
    }
}
