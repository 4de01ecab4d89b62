/*
 * Declares the operations an automation store offers: refreshing a draft, and updating, removing,
 * saving and loading items. Every method returns Object. refresh and updateItem end with a
 * ContinuationImpl, which is the shape a Kotlin suspend function takes when it is called from
 * Java.
 */
package app.automation;

import app.model.RemoteEnvironment;
import app.auth3.CacheGenerationKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public interface AutomationRepository {
    Object refresh(AutomationDraft draft, RemoteEnvironment environment, CacheGenerationKey session, ContinuationImpl continuation);

    Object updateItem(AutomationTask task, RemoteEnvironment environment, boolean merged, CacheGenerationKey session, ContinuationImpl continuation);

    Object removeItem(AutomationTask task, int index, MergeSessionItems onEmpty);

    Object saveItems(AutomationTask request, boolean isUpdate, SuspendLambda save);

    Object loadItems(int sessions, AutomationSyncJob load);
}
