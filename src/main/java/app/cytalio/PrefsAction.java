package app.cytalio;

import android.content.SharedPreferences;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 reads a boolean flag defaulting to false; any other kind sets it to true.
 */
public final class PrefsAction implements Function0 {

  public final int kind;

  public PrefsAction(SharedPreferences sharedPreferences, String str, int type) {
    this.kind = type;
    this.prefs = sharedPreferences;
    this.key = str;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:

        return Boolean.valueOf(prefs.getBoolean(key, false));
      default:

        // apply writes in the background, so a read right after may run before the write is
        // stored.
        this.prefs.edit().putBoolean(this.key, true).apply();
        return Unit.INSTANCE;
    }
  }

  public final SharedPreferences prefs;

  public final String key;
}
