@file:JvmName("t1_2")

package com.google.android.gms.internal.measurement

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.alnevio.mobile.R

// The R8 bag under this library name that the first commit's Java lambdas call for some of the app's own composables
// (no file holds it; part shell, shellJ, writes only the members its brought-in callers use).

/** app.ui3.DispatchAction's kind 1, in the Java call form: a "Retry" text button that runs [onRetry]. (A guess: its one argument is a tap.) */
fun m(changed: Int, composer: Composer, onRetry: () -> Unit) = app.navigation.restart(composer, changed) {
    TextButton(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
}
