/*
 * Builds a table once, at class load, that maps StreamPhase ordinals to 1, 2 or 3.
 */
package app.session2;

import app.model.StreamPhase;

/**
 * Maps ActivityPhase ordinals to switch case indices.
 */
public abstract class SwitchMapHolder {

    /**
     * Entries for the ordinals of any other constants stay 0.
     */
    public static final int[] $SwitchMap$model$ActivityPhase;

    static {
        int[] is = new int[StreamPhase.values().length];
        // A missing constant raises NoSuchFieldError, which is swallowed so the table still loads.
        try {
            is[StreamPhase.START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[StreamPhase.UPDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[StreamPhase.END.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$ActivityPhase = is;
    }
}
