package app.common;

import app.emoji.EmojiMatcher;
import app.emoji.StartCallback;
import app.runtime.AppEnvironment;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

/**
 * SystemInformation — holds a string value; the no-argument constructor reads the
 * application's current version name from the Android PackageManager, and
 * getInstance() caches such an instance using double-checked locking.
 *
 * <p>getUtdid() returns the UTDevice id of the application.</p>
 *
 * <p>The value is also used as the separator of {@link #joinTo} and as the text
 * checked by {@link #matches}.</p>
 */
public class SystemInformation implements EmojiMatcher {
    public static SystemInformation instance;
    public final int kind;
    public final String value;

    public SystemInformation(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Returns the UTDevice id for the current application.
     */
    public static String getUtdid() {
        return UTDevice.getUtdid(AppEnvironment.getInstance().getContext());
    }

    public static CharSequence toCharSequence(Object object) {
        // A null object throws NullPointerException. A CharSequence is returned as is, and
        // anything else is converted with toString().
        Objects.requireNonNull(object);
        if (object instanceof CharSequence) {
            return (CharSequence)object;
        }
        return object.toString();
    }

    /**
     * Reads the version name from the package manager.  Logs a warning and
     * stores null if package info is unavailable.
     */
    public SystemInformation() {
        this.kind = 0;
        PackageManager pm = AppEnvironment.getInstance().getContext().getPackageManager();
        String versionName;
        try {
            versionName = pm.getPackageInfo(AppEnvironment.getInstance().getContext().getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException ex) {
            // value stays null here. This instance has kind 0, so toString still gives the
            // identity string.
            EvoLog.warn("SystemInformation", "System information constructed with a context that apparently doesn't exist.");
            versionName = null;
        }
        this.value = versionName;
    }

    public void joinTo(StringBuilder builder, Iterator iterator) {
        try {
            // The separator goes only between items. Items a, b and c with value "," give "a,b,c",
            // and an empty iterator appends nothing.
            if (iterator.hasNext()) {
                ((Appendable) builder).append(SystemInformation.toCharSequence(iterator.next()));
                while (iterator.hasNext()) {
                    ((Appendable) builder).append((CharSequence)this.value);
                    ((Appendable) builder).append(SystemInformation.toCharSequence(iterator.next()));
                }
            }
            return;
        }
        catch (IOException iOException) {
            // StringBuilder never throws IOException. The catch exists only because Appendable
            // declares it.
            throw new AssertionError((Object)iOException);
        }
    }

    public SystemInformation(String value) {
        this.kind = 3;
        // Throws NullPointerException at once for a null value.
        value.getClass();
        this.value = value;
    }

    /**
     * Retrieves or creates the singleton instance of SystemInformation.
     *
     * @return the singleton SystemInformation instance
     */
    public static SystemInformation getInstance() {
        if (instance == null) {
            synchronized (SystemInformation.class) {
                // The second check, made under the lock, keeps a single instance when two threads
                // pass the first check together.
                if (instance == null) {
                    instance = new SystemInformation();
                }
            }
        }
        return instance;
    }

    @Override
    public Object getResult() {
        return this;
    }

    @Override
    public String toString() {
        // Only kind 2 returns the stored value. Kinds 0 and 3 use Object's identity string.
        switch (this.kind) {
            case 2:
                return this.value;
            default:
                return super.toString();
        }
    }

    /**
     * Checks whether the given range of the text equals the stored value.
     *
     * <p>If it does, keeps the two low bits of {@link StartCallback#state},
     * sets bit value 4 and returns false; otherwise returns true.</p>
     *
     * @param charSequence full input text
     * @param start        match start offset
     * @param end          match end offset
     * @param callback     callback holder whose state is updated on a match
     * @return false if matched; true if not a match
     */
    @Override
    public boolean matches(CharSequence charSequence, int start, int end, StartCallback callback) {
        // subSequence throws IndexOutOfBoundsException for an invalid range. The comparison is by
        // content.
        if (TextUtils.equals(charSequence.subSequence(start, end), this.value)) {
            // The & runs before the |: bits 0 and 1 are kept, higher bits are cleared, and bit 2
            // is set. For example, state 11 becomes 7.
            callback.state = callback.state & 3 | 4;
            return false;
        }
        return true;
    }
}
