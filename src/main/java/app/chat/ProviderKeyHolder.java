/*
 * Holds a dispatcher that runs at most two tasks from Dispatchers.Default at a time.
 */
package app.chat;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class ProviderKeyHolder {
    public static final CoroutineDispatcher dispatcher = Dispatchers.getDefault().limitedParallelism(2, null);
}
