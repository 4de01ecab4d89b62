/*
 * Builds a table from Category ordinal to case number once, at class load: Tasks gives 1,
 * Schedules gives 2, and any other constant stays 0.
 */
package app.cytalio;

/**
 * Maps {@link Category} constants to switch case labels.
 */
public abstract class AutomationTabSwitchMap {
    public static final int[] $SwitchMap$app$qbot$AutomationTab;

    static {
        int[] mapping = new int[Category.values().length];
        // If the constant is absent at run time, the error is caught and its slot stays 0.
        try {
            mapping[Category.Tasks.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[Category.Schedules.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$qbot$AutomationTab = mapping;
    }
}
