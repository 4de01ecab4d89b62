package app.cytalio;

import app.state.ViewState;

/**
 * Status starts Idle and state starts null until something is stored.
 */
public final class StateHolder {

    public final O0.j0_2 status = O0.b_2.y(ViewState.Idle);
    public final O0.j0_2 state = O0.b_2.y(null);

    public final Object getState() {
        return this.state.getValue();
    }
}
