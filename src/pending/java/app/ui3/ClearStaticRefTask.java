package app.ui3;

import network.protocol.Navigation;
import runtime.ResultFragment;

/**
 * Clears the static Navigation instance when run.
 */
public final class ClearStaticRefTask implements ResultFragment {
    @Override
    public final void run() {
        Navigation.instance = null;
    }
}
