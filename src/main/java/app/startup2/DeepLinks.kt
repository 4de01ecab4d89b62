package app.startup2

import android.content.Intent
import android.net.Uri

/** The deep link an intent carries to MainActivity: its data URI, or null. */
fun extractDeepLink(intent: Intent?): Uri? = intent?.data
