/*
 * Clicks call the stored no-argument function when type is 5, 6 or 7; any other type makes a click
 * do nothing.
 */
package app.push

import android.view.View

class ClickHandler(val type: Int, val target: Any?) : View.OnClickListener {

    constructor(action: Function0<*>) : this(7, action)

    override fun onClick(v: View) {
        when (type) {
            7 -> (target as Function0<*>).invoke()
            6 -> (target as Function0<*>).invoke()
            5 -> (target as Function0<*>).invoke()
        }
    }
}
