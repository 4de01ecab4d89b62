/*
 * Re-runs one of sixteen composables when Compose restarts a recompose scope. invoke takes the
 * composer and does not use its second argument. It derives fresh change flags with
 * updateChangedFlags and calls the composable chosen by variant, passing the captured slots and
 * flag. Constructors differ only in which argument lands in which slot, so a variant must be
 * paired with a constructor whose layout matches the casts in its branch. Every branch returns
 * Unit.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.Unit;
import app.auth3.AuthOption;
import app.badges.CountBadgeKt;
import app.chat.ChatOptionGroup;
import app.chat.ChatOptionStyle;
import app.chat.ChatRowsKt;
import app.chat.FileItemKt;
import app.chat.ModelOptionRowKt;
import app.remote.ConfigEntry;
import app.config.ConfigHandler;
import app.config.ConfigValue;
import app.dialogs.ActionSheetKt;
import app.dialogs.ActionSheetState;
import app.fields.TextRowKt;
import app.listing.OptionListKt;
import app.lists.SelectableListKt;
import app.main.MainScreenState;
import app.models.ModelInfo;
import app.models.ModelOption;
import app.notification.PendingEventQueue;
import app.options.OptionGroup;
import app.panels.PanelItem;
import app.panels.PanelState;
import app.panels.PanelStyle;
import app.rows.PanelRowKt;
import app.schedules.ScheduleCardKt;

import com.alnevio.mobile.MainActivity;
import com.alnevio.mobile.features.qbot.QbotSchedule;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

// Restart lambda: re-invokes one of several composables with updated change flags.
public final class RecomposeLambda implements Function2 {
    /**
     * Values 0 to 14 pick named branches. Any other value, including the 15 set by the
     * ActionSheetState constructor, reaches the default ActionSheet branch.
     */
    public final int variant;
    /**
     * The three Object slots are cast per branch; for instance first is a PendingEventQueue in
     * variant 0 but a File in variant 7.
     */
    public final Object third;
    /**
     * flag goes to every branch's composable, but its position varies: second in TextRow, fourth
     * in ModelOptionRow, first in ActionSheet.
     */
    public final boolean flag;
    public final Object first;
    public final Object second;

    /**
     * Fixes variant 3 for PanelContainer. The Modifier goes to third, the PanelState to first and
     * the content lambda to second, matching the casts in that branch.
     */
    public RecomposeLambda(Modifier third, boolean flag, PanelState first, ComposableLambdaImpl second, int defaults) {
        variant = 3;
        this.third = third;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    /**
     * Stores its arguments in slot order first, second, third. The caller supplies variant, which
     * must match the branch that casts those slots, such as 12 for a ConfigEntry, ConfigValue and
     * ConfigHandler.
     */
    public RecomposeLambda(Object first, Object second, Object third, boolean flag, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /**
     * Same slot order, but the third value comes after flag and is a Function, as with the click
     * callbacks that variants 5, 6, 8 and 9 read from third.
     */
    public RecomposeLambda(Object first, Object second, boolean flag, Function third, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
    }

    /**
     * The second argument goes to third and the Function1 to second. This matches branches such as
     * 0, 1, 11 and 13, which read the callback from second.
     */
    public RecomposeLambda(Object first, Object third, boolean flag, Function1 second, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.third = third;
        this.flag = flag;
        this.second = second;
    }

    /**
     * flag is the second argument here, and first, second and third follow in order.
     */
    public RecomposeLambda(Object first, boolean flag, Object second, Object third, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes variant 2 for TextRow. The label goes to first, the value to third and the Function1
     * to second.
     */
    public RecomposeLambda(String first, boolean flag, String third, Function1 second, int defaults) {
        variant = 2;
        this.first = first;
        this.flag = flag;
        this.third = third;
        this.second = second;
    }

    /**
     * Fixes variant 15, which no case names, so invoke falls to the default branch and passes the
     * two Function0 values to ActionSheet as onConfirm and onDismiss.
     */
    public RecomposeLambda(boolean flag, Function0 first, Function0 second, ActionSheetState third, int defaults) {
        variant = 15;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int variant = this.variant;
        Object first = this.first;
        Unit unit = Unit.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        switch (variant) {
            case 0: {
                PendingEventQueue queue = (PendingEventQueue) first;
                Function1 onChange = (Function1) second;
                Modifier modifier = (Modifier) third;
                Composer composer = (Composer) composerObject;
                // updateChangedFlags turns the constant into the change flags for this restarted
                // call. The constant differs per branch, for example 3073 for PanelContainer and
                // ScheduleCard and 385 for CountBadge.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                PendingEventsKt.PendingEventsContent(queue, flag, onChange, modifier, composer, changed);
                return unit;
            }
            case 1: {
                List list = (List) first;
                AuthOption option = (AuthOption) third;
                Function1 onSelect = (Function1) second;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                SelectableListKt.SelectableList(list, option, flag, onSelect, composer, changed);
                return unit;
            }
            case 2: {
                String label = (String) first;
                String value = (String) third;
                Function1 onChange = (Function1) second;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                TextRowKt.TextRow(label, flag, value, onChange, composer, changed);
                return unit;
            }
            case 3: {
                Modifier modifier = (Modifier) third;
                PanelState state = (PanelState) first;
                ComposableLambdaImpl content = (ComposableLambdaImpl) second;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
                // PanelContainer takes the modifier first and flag second, an order unlike the
                // field layout.
                app.panels.PanelContainerKt.PanelContainer(modifier, flag, state, content, composer, changed);
                return unit;
            }
            case 4: {
                QbotSchedule schedule = (QbotSchedule) first;
                Function1 onChange = (Function1) second;
                ComposableLambdaImpl content = (ComposableLambdaImpl) third;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
                ScheduleCardKt.ScheduleCard(schedule, flag, onChange, content, composer, changed);
                return unit;
            }
            case 5: {
                Integer count = (Integer) first;
                String label = (String) second;
                Function0 onClick = (Function0) third;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(385);
                CountBadgeKt.CountBadge(count, flag, label, onClick, composer, changed);
                return unit;
            }
            case 6: {
                PanelItem item = (PanelItem) first;
                PanelStyle style = (PanelStyle) second;
                Function0 onClick = (Function0) third;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                PanelRowKt.PanelRow(item, style, flag, onClick, composer, changed);
                return unit;
            }
            case 7: {
                File file = (File) first;
                Function0 onClick = (Function0) second;
                Modifier modifier = (Modifier) third;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                FileItemKt.FileItem(file, flag, onClick, modifier, composer, changed);
                return unit;
            }
            case 8: {
                ModelInfo model = (ModelInfo) first;
                ModelOption option = (ModelOption) second;
                Function0 onClick = (Function0) third;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                // flag comes after onClick here, unlike PanelRow, which takes flag before its
                // callback.
                ModelOptionRowKt.ModelOptionRow(model, option, onClick, flag, composer, changed);
                return unit;
            }
            case 9: {
                kotlinx.coroutines.flow.Flow element = (kotlinx.coroutines.flow.Flow) second;
                Function0 onClick = (Function0) third;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                // first is passed without a cast, while second is cast to Flow.
                ChatRowsKt.ValueRow(this.first, element, flag, onClick, composer, changed);
                return unit;
            }
            case 10: {
                ChatOptionGroup group = (ChatOptionGroup) first;
                String label = (String) second;
                ChatOptionStyle style = (ChatOptionStyle) third;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatRowsKt.LabeledRow(group, label, style, flag, composer, changed);
                return unit;
            }
            case 11: {
                ConfigEntry entry = (ConfigEntry) first;
                ConfigValue value = (ConfigValue) third;
                Function1 onChange = (Function1) second;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                app.config.ConfigRowsKt.ConfigValueRow(entry, value, flag, onChange, composer, changed);
                return unit;
            }
            case 12: {
                ConfigEntry entry = (ConfigEntry) first;
                ConfigValue value = (ConfigValue) second;
                ConfigHandler handler = (ConfigHandler) third;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                app.config.ConfigRowsKt.ConfigHandlerRow(entry, value, handler, flag, composer, changed);
                return unit;
            }
            case 13: {
                List list = (List) first;
                OptionGroup group = (OptionGroup) third;
                Function1 onSelect = (Function1) second;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                OptionListKt.OptionList(list, group, flag, onSelect, composer, changed);
                return unit;
            }
            case 14: {
                MainActivity activity = (MainActivity) first;
                MainScreenState state = (MainScreenState) second;
                ComposableLambdaImpl content = (ComposableLambdaImpl) third;
                Composer composer = (Composer) composerObject;
                int screenFlags = MainActivity.screenFlags;
                int changed = RecomposeScopeImplKt.updateChangedFlags(393);
                // The screen is drawn through an instance method of the held activity, given the
                // state, flag and content lambda.
                activity.ScreenContent(state, flag, content, composer, changed);
                return unit;
            }
            // Reached by variant 15 and by any variant value that has no case.
            default: {
                Function0 onConfirm = (Function0) first;
                Function0 onDismiss = (Function0) second;
                ActionSheetState state = (ActionSheetState) third;
                Composer composer = (Composer) composerObject;
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ActionSheetKt.ActionSheet(flag, onConfirm, onDismiss, state, composer, changed);
                return unit;
            }
        }
    }
}
