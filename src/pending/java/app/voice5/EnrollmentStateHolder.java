package app.voice5;

import Ed.C0_2;
import Ed.k0_2;

import app.automation.FlagSetterAction;

/**
 * Keeps the enrollment flag, starting false; callers read enabled and cannot write it.
 */
public final class EnrollmentStateHolder {
    public final FlagSetterAction repository;
    public final C0_2 mutableEnabled;
    public final k0_2 enabled;

    public EnrollmentStateHolder(FlagSetterAction repository) {
        this.repository = repository;
        mutableEnabled = Ed.x_2.c(Boolean.FALSE);
        enabled = new k0_2(mutableEnabled);
    }
}
