package app.chat.ui;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

/**
 * A unit of composable work identified by an id and an order value.
 */
public interface StepTask {
    void run(Composer composer, Function2 content);

    String getId();

    int getOrder();
}
