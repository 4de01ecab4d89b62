package app.cytalio;

// Maps FilterMode ordinals to switch case indexes.
public abstract class StatusFilterOrdinalMap {

    /**
     * Indexed by FilterMode ordinal: All maps to 1, Active to 2, Paused to 3, and any other
     * constant to 0.
     */
    public static final int[] $SwitchMap$app$qbot$StatusFilter;

    static {
        final int[] arr = new int[FilterMode.values().length];
        // Catching NoSuchFieldError lets a missing constant leave its slot at 0 instead of failing
        // class setup.
        try {
            arr[FilterMode.All.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[FilterMode.Active.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            arr[FilterMode.Paused.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$qbot$StatusFilter = arr;
    }
}
