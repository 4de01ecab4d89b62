/*
 * Adds a log snapshot to reports of uncaught JVM crashes under a fixed key.
 */
package app.diagnostics;

import app.feedback.PreferencesInitializer;
import app.startup2.TextUtils2;

import com.taobao.android.tcrash.JvmUncaughtCrashListener;

import java.util.Map;
import kotlin.collections.MapsKt;

public final class CrashSnapshotListener implements JvmUncaughtCrashListener {
   public final PreferencesInitializer snapshotProvider;

   public CrashSnapshotListener(PreferencesInitializer snapshotProvider) {
      this.snapshotProvider = snapshotProvider;
   }

   @Override
   public final Map onJvmUncaughtCrash(Thread thread, Throwable throwable) {
      // The provider is asked at crash time, so the snapshot reflects the state just before the
      // crash.
      String snapshot = (String)this.snapshotProvider.invoke();
      // An empty snapshot adds no entry, so reports never carry a blank value.
      if(snapshot.length() == 0) {
         return MapsKt.emptyMap();
      }

      return TextUtils2.INSTANCE.singletonMap("bqlog_snapshot", snapshot);
   }
}
