package app.chat;

import O0.a0_2;
import Vb.r_2;
import jc.a_2;

/**
 * Reset action in two variants; both show the sheet, clear the hint and request runs on both job
 * runners.
 */
public final class ResetStateAction2 implements a_2 {
    public final int kind;
    public final a0_2 flag;
    public final DebouncedJobRunner sessionA;
    public final DebouncedJobRunner sessionB;
    public final a0_2 showBanner;
    public final a0_2 showDialog;
    public final a0_2 showHint;
    public final a0_2 showSheet;

    /**
     * Variant 1; extraState is accepted but not stored.
     */
    public ResetStateAction2(a0_2 flag, DebouncedJobRunner sessionA, DebouncedJobRunner sessionB, a0_2 showSheet, a0_2 showBanner, a0_2 showHint, a0_2 showDialog, a0_2 extraState) {
        this.kind = 1;
        this.flag = flag;
        this.sessionA = sessionA;
        this.sessionB = sessionB;
        this.showSheet = showSheet;
        this.showBanner = showBanner;
        this.showHint = showHint;
        this.showDialog = showDialog;
    }

    public ResetStateAction2(DebouncedJobRunner sessionA, DebouncedJobRunner sessionB, a0_2 flag, a0_2 showSheet, a0_2 showBanner, a0_2 showHint, a0_2 showDialog) {
        this.kind = 0;
        this.sessionA = sessionA;
        this.sessionB = sessionB;
        this.flag = flag;
        this.showSheet = showSheet;
        this.showBanner = showBanner;
        this.showHint = showHint;
        this.showDialog = showDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Variant 0 sets the flag and dialog to true and clears the banner.
            case 0: {
                Boolean bool = Boolean.TRUE;
                this.flag.setValue(bool);
                this.showSheet.setValue(bool);
                this.showBanner.setValue(null);
                this.showHint.setValue(null);
                this.showDialog.setValue(bool);
                // Runners are requested after all states are written, so each run sees the updated
                // values.
                DebouncedJobRunner.requestRun(this.sessionA);
                DebouncedJobRunner.requestRun(this.sessionB);
                break;
            }
            // Variant 1 clears the flag and dialog and shows the banner instead.
            default: {
                this.flag.setValue(null);
                Boolean bool = Boolean.TRUE;
                this.showSheet.setValue(bool);
                this.showBanner.setValue(bool);
                this.showHint.setValue(null);
                this.showDialog.setValue(null);
                DebouncedJobRunner.requestRun(this.sessionA);
                DebouncedJobRunner.requestRun(this.sessionB);
                break;
            }
        }
        return r_2.a;
    }
}
