/*
 * DisposableEffect body that attaches a NavHostController to the router when the effect starts:
 * kind 0 sets it as the router's controller, kind 1 binds it under "home", and any other kind
 * binds it under "qbot". Each branch returns a ClearOrNavTask built with the same host, controller
 * and kind, which serves as the effect's dispose result.
 */
package app.ui3

import androidx.compose.runtime.DisposableEffectScope
import app.auth3.NavigationRouter
import androidx.navigation.NavHostController

class DraftLifecycleEffect(val host: NavigationRouter, val navController: NavHostController, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val host = this.host
                val navController = this.navController
                p1 as DisposableEffectScope
                host.controller = navController
                return ClearOrNavTask(host, navController, 0)
            }

            1 -> {
                val host = this.host
                val navController = this.navController
                p1 as DisposableEffectScope
                host.bindController("home", navController)
                return ClearOrNavTask(host, navController, 1)
            }

            else -> {
                val host = this.host
                val navController = this.navController
                p1 as DisposableEffectScope
                host.bindController("qbot", navController)
                return ClearOrNavTask(host, navController, 2)
            }
        }
    }
}
