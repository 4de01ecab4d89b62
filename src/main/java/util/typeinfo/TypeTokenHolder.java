/*
 * Singleton with a mutable static LruBitmapCache field that starts null.
 */
package util.typeinfo;

import app.handler.LruBitmapCache;

public final class TypeTokenHolder {
   public static final TypeTokenHolder INSTANCE = new TypeTokenHolder();
   public static LruBitmapCache defaultBinder;
}
