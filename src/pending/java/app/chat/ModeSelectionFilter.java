package app.chat;

import app.model.ComposerModes;

/**
 * Effect that keeps the active composer part only while that part still has content, otherwise
 * resets it to null.
 */
public final class ModeSelectionFilter extends bc.i_2 implements jc.n_2 {
    public final O0.a0_2 activeMode;
    public final ComposerModes modes;

    public ModeSelectionFilter(O0.a0_2 activeMode, ComposerModes modes, Zb.d_2 continuation) {
        super(2, continuation);
        this.activeMode = activeMode;
        this.modes = modes;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Bd.B_2 coroutineScope = (Bd.B_2) scope;
        ModeSelectionFilter filter = (ModeSelectionFilter) k((Zb.d_2) continuation, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        filter.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object scope) {
        return new ModeSelectionFilter(this.activeMode, this.modes, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        O0.a0_2 activeMode = this.activeMode;
        // When nothing is active, the null is written back unchanged.
        ComposerPart current = (ComposerPart) activeMode.getValue();
        // Clears the active part when it no longer has anything to show.
        ComposerPart composerPart = null;
        if (current != null) {
            ComposerModes modes = this.modes;
            ComposerPart value;
            switch (current) {
                case TODO:
                    // Re-reads the state rather than using current; both come from the same state
                    // read with no write in between.
                    value = (ComposerPart) activeMode.getValue();
                    if (modes.todo != null) {
                        composerPart = value;
                    }
                    break;
                case AGENTS:
                    value = (ComposerPart) activeMode.getValue();
                    // Agents stay selected only while there are pending agents, experts only while
                    // there are done agents.
                    if (!modes.getPendingAgents().isEmpty()) {
                        composerPart = value;
                    }
                    break;
                case EXPERTS:
                    value = (ComposerPart) activeMode.getValue();
                    if (!modes.getDoneAgents().isEmpty()) {
                        composerPart = value;
                    }
                    break;
                default:
                    // Any part other than the three handled ones throws instead of being cleared.
                    throw new Bd.u_2();
            }
        }
        activeMode.setValue(composerPart);
        return Vb.r_2.a;
    }
}
