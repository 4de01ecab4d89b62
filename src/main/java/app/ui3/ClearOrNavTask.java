/*
 * Runnable that releases a NavHostController from a NavigationRouter, chosen by kind: 0 clears the
 * router's controller field only if it still holds this exact controller, 1 unbinds it under
 * "home", and any other value unbinds it under "qbot".
 */
package app.ui3;

import app.auth3.NavigationRouter;
import androidx.navigation.NavHostController;
import java.lang.Runnable;

public final class ClearOrNavTask implements Runnable {
    public final NavigationRouter controller;
    public final NavHostController session;
    public final int kind;

    public ClearOrNavTask(NavigationRouter navigationRouter, NavHostController navController, int kind) {
        this.kind = kind;
        this.controller = navigationRouter;
        this.session = navController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NavigationRouter controller = this.controller;
                NavHostController navController = this.session;
                // getClass() acts as a null check, so a null router throws here before its field
                // is read.
                controller.getClass();
                // The comparison is by identity, so a router that has since been bound to a
                // different controller keeps that controller.
                if (controller.controller == navController) {
                    controller.controller = null;
                    break;
                }
                break;
            case 1:
                this.controller.unbindController("home", this.session);
                break;
            default:
                this.controller.unbindController("qbot", this.session);
                break;
        }
    }
}
