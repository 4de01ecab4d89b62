package app.update;

import app.settings.ChatInputField;

/**
 * Adapter invoked as a two-argument function with a composer and a changed-flags Integer; it
 * forwards the captured values to ChatInputField.render.
 */
public final class ScreenContentLambda implements jc.n_2 {
    public final int variant;
    public final AppUpdateChecker updateChecker;
    public final UpdateFatigueManager fatigueManager;
    public final int versionCode;
    public final String versionName;
    public final boolean enabled;
    public final String description;
    public final int changedFlags;
    public final int defaultFlags;

    public ScreenContentLambda(AppUpdateChecker updateChecker, UpdateFatigueManager fatigueManager, int versionCode, String versionName, boolean enabled, String description, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.updateChecker = updateChecker;
        this.fatigueManager = fatigueManager;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.enabled = enabled;
        this.description = description;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Every variant runs the same body, so the variant value never changes the rendered
        // output.
        switch (this.variant) {
            case 0: {
                O0.p_2 composer = (O0.p_2) p1;
                ((Integer) p2).intValue();
                // Bit 1 is always forced into the captured changed flags before they are passed
                // on, so the callee sees that bit set whatever the caller supplied.
                int flags = O0.b_2.K(this.changedFlags | 1);
                ChatInputField.render(this.updateChecker, this.fatigueManager, this.versionCode, this.versionName, this.enabled, this.description, composer, flags, this.defaultFlags);
                break;
            }
            case 1: {
                O0.p_2 composer = (O0.p_2) p1;
                ((Integer) p2).intValue();
                int flags = O0.b_2.K(this.changedFlags | 1);
                ChatInputField.render(this.updateChecker, this.fatigueManager, this.versionCode, this.versionName, this.enabled, this.description, composer, flags, this.defaultFlags);
                break;
            }
            case 2: {
                O0.p_2 composer = (O0.p_2) p1;
                ((Integer) p2).intValue();
                int flags = O0.b_2.K(this.changedFlags | 1);
                ChatInputField.render(this.updateChecker, this.fatigueManager, this.versionCode, this.versionName, this.enabled, this.description, composer, flags, this.defaultFlags);
                break;
            }
            default: {
                O0.p_2 composer = (O0.p_2) p1;
                ((Integer) p2).intValue();
                int flags = O0.b_2.K(this.changedFlags | 1);
                ChatInputField.render(this.updateChecker, this.fatigueManager, this.versionCode, this.versionName, this.enabled, this.description, composer, flags, this.defaultFlags);
                break;
            }
        }
        // The unit value is always returned, since the result only signals completion.
        return Vb.r_2.a;
    }
}
