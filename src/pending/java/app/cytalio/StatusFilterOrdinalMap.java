package app.cytalio;

// Maps StatusFilter ordinals to switch case indexes.
public abstract class StatusFilterOrdinalMap {

    /**
     * Index is an ordinal, value is a case number from 1; 0 means that constant has no case.
     */
    public static final int[] $SwitchMap$app$qbot$StatusFilter;

    static {
        final int[] arr = new int[StatusFilter.values().length];
        // Each entry is guarded so a constant missing at runtime skips only its own entry.
        try {
            arr[StatusFilter.All.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[StatusFilter.Active.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[StatusFilter.Paused.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$qbot$StatusFilter = arr;
    }
}
