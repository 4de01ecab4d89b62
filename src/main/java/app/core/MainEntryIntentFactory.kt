package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alnevio.mobile.MainActivity

/**
 * Builds the intents that open the app at a destination: MainActivity with a VIEW of the link,
 * brought to the front of its task, where onNewIntent routes the link.
 */
class MainEntryIntentFactory {
    fun pushDestinationIntent(context: Context, uri: Uri): Intent =
        Intent(context, MainActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .setData(uri)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
}
