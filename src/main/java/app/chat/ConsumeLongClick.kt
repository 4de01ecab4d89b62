package app.chat

import android.view.View

/** A long-click listener that consumes the long click, so that a web view with selection off starts no selection (SelectableWebView). */
internal class ConsumeLongClick : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = true
}
