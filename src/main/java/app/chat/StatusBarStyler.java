/*
 * Runnable that applies system bar styling to a window. When applyColors is true and the window is
 * non-null, it sets the status and navigation bar colors and the light-status-bar appearance, each
 * only if its value is non-null. The light-navigation-bar appearance is applied whatever
 * applyColors is. The two appearance settings also need a non-null insets controller.
 */
package app.chat;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;
import java.lang.Runnable;

public final class StatusBarStyler implements Runnable {
    public final boolean applyColors;
    public final Window window;
    public final Integer statusBarColor;
    public final Integer navigationBarColor;
    public final Boolean lightStatusBars;
    public final WindowInsetsControllerCompat insetsController;
    public final Boolean lightNavigationBars;

    public StatusBarStyler(boolean applyColors, Window window, Integer statusBarColor, Integer navigationBarColor,
            Boolean lightStatusBars, WindowInsetsControllerCompat insetsController, Boolean lightNavigationBars) {
        this.applyColors = applyColors;
        this.window = window;
        this.statusBarColor = statusBarColor;
        this.navigationBarColor = navigationBarColor;
        this.lightStatusBars = lightStatusBars;
        this.insetsController = insetsController;
        this.lightNavigationBars = lightNavigationBars;
    }

    @Override
    public final void run() {
        boolean applyColors = this.applyColors;
        WindowInsetsControllerCompat insetsController = this.insetsController;
        // Example: applyColors false, lightNavigationBars true and a controller present changes
        // only the navigation bar appearance. The colors and the status bar appearance are left as
        // they are.
        if (applyColors) {
            Window window = this.window;
            if (window != null) {
                Integer statusBarColor = this.statusBarColor;
                if (statusBarColor != null) {
                    window.setStatusBarColor(statusBarColor);
                }
                Integer navigationBarColor = this.navigationBarColor;
                if (navigationBarColor != null) {
                    window.setNavigationBarColor(navigationBarColor);
                }
                Boolean lightStatusBars = this.lightStatusBars;
                // This check sits inside the window check, so a null window also skips the status
                // bar appearance, even though that setting needs only the controller.
                if (lightStatusBars != null && insetsController != null) {
                    insetsController.setAppearanceLightStatusBars(lightStatusBars);
                }
            }
        }
        Boolean lightNavigationBars = this.lightNavigationBars;
        if (lightNavigationBars != null && insetsController != null) {
            insetsController.setAppearanceLightNavigationBars(lightNavigationBars);
        }
    }
}
