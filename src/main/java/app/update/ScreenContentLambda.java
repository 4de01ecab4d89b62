/*
 * Captures the arguments of a ChatInputField.render call so it can be run again with a new
 * Composer. Each variant re-invokes render with the same checker, fatigue manager, version code
 * and name, enabled flag, description and default flags, then returns Unit. The second invoke
 * argument is only unboxed.
 */
package app.update;

import app.settings.ChatInputField;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenContentLambda implements Function2<Object, Object, Object> {
    public final int variant;
    public final AppUpdateChecker updateChecker;
    public final UpdateFatigueManager fatigueManager;
    public final int versionCode;
    public final String versionName;
    public final boolean enabled;
    public final String description;
    public final int changedFlags;
    /**
     * Passed to render unchanged, unlike changedFlags, which is adjusted on each call.
     */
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
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                // Setting bit 0 before updateChangedFlags keeps the mask's low bit on: a captured
                // changedFlags of 6 becomes 7, and one of 7 stays 7, before the update is applied.
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The composer comes from the invoke call, while every other argument comes from
                // the fields set in the constructor.
                ChatInputField.render(this.updateChecker, this.fatigueManager, this.versionCode, this.versionName, this.enabled, this.description, composer, flags, this.defaultFlags);
                break;
            }
            case 1: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatInputField.render(this.updateChecker, this.fatigueManager, this.versionCode, this.versionName, this.enabled, this.description, composer, flags, this.defaultFlags);
                break;
            }
            case 2: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatInputField.render(this.updateChecker, this.fatigueManager, this.versionCode, this.versionName, this.enabled, this.description, composer, flags, this.defaultFlags);
                break;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatInputField.render(this.updateChecker, this.fatigueManager, this.versionCode, this.versionName, this.enabled, this.description, composer, flags, this.defaultFlags);
                break;
            }
        }
        // Every branch ends here, so the lambda yields Unit whatever the variant.
        return Unit.INSTANCE;
    }
}
