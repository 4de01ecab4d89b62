/*
 * Runs one deferred step on a BridgeWebView chosen by discriminator: 0 goes back, 1 goes forward,
 * 2 returns a Rejected message, and any other value reloads.
 */
package app.voice.text

class WebViewAction(val view: BridgeWebView, val discriminator: Int) : () -> Any {
  override fun invoke(): Any = when (discriminator) {
    0 -> {
      view.goBackSuper()
      Unit
    }
    1 -> {
      view.goForwardSuper()
      Unit
    }
    2 -> {
      val v = view
      // getIdentifier returns 0 when the resource is missing, so the platform title is used
      // instead.
      val resId = v.resources.getIdentifier("error_service_unavailable", "string", v.context.packageName)
      Rejected(v.context.getString(if (resId == 0) android.R.string.dialog_alert_title else resId))
    }
    else -> {
      view.reloadSuper()
      Unit
    }
  }
}
