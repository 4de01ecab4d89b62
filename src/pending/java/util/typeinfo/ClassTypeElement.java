/*
 * Type element for a plain class: getType returns the raw Class itself, and getAnnotations always
 * returns the shared empty list.
 */
package util.typeinfo;

import java.lang.reflect.Type;
import java.util.Collection;

import util.collect.EmptyList2;
import util.model.TypeElement;

public final class ClassTypeElement extends CacheSnapshot implements TypeElement {
   public final Class rawClass;

   public ClassTypeElement(Class rawClass) {
      this.rawClass = rawClass;
   }

   @Override
   public final Type getType() {
      return this.rawClass;
   }

   @Override
   public final Collection getAnnotations() {
      return EmptyList2.INSTANCE;
   }
}
