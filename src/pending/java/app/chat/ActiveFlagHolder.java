package app.chat;

/**
 * The four state holders start as false, false, null and null; enabled starts true.
 */
public final class ActiveFlagHolder {

    public final O0.j0_2 activeState;

    public final O0.j0_2 flagState;

    public final O0.j0_2 valueState;

    public final O0.j0_2 extraValueState;

    public boolean enabled;

    public Object data;

    public Object target;

    public Object extra;

    public ActiveFlagHolder() {
        this.enabled = true;
        Boolean initial = Boolean.FALSE;
        this.activeState = O0.b_2.y(initial);
        this.flagState = O0.b_2.y(initial);
        this.valueState = O0.b_2.y(null);
        this.extraValueState = O0.b_2.y(null);
    }

    /**
     * Writes to the observable state so that readers are notified of the change.
     */
    public final void setActive(boolean active) {
        this.activeState.setValue(Boolean.valueOf(active));
    }
}
