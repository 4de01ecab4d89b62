/*
 * Runnable that clears the static Navigation.instance reference by setting it to null.
 */
package app.ui3;

import network.protocol.Navigation;
import java.lang.Runnable;

public final class ClearStaticRefTask implements Runnable {
    @Override
    public final void run() {
        Navigation.instance = null;
    }
}
