/*
 * Wraps a long count with value equality: instances are equal exactly when their values match, and
 * hashCode uses Long.hashCode, so equal instances hash alike.
 */
package app.chat;

import app.startup2.TextUtils2;

public final class Hours {

    public final long value;

    public Hours(long j) {
        this.value = j;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Hours) && this.value == ((Hours) obj).value;
    }

    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    public final String toString() {
        return TextUtils2.INSTANCE.concatWithLong("Hours(value=", ")", this.value);
    }
}
