package app.time

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.time.Instant

/** The current instant, taken when this call first enters the composition (timestamp labels compare against it). */
@Composable
fun rememberCurrentInstant(): Instant = remember { Instant.now() }
