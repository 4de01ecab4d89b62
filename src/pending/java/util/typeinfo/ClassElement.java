/*
 * Element pairing its ElementSource with a Class object.
 */
package util.typeinfo;

import util.model.Element;
import util.source.ElementSource;

public final class ClassElement extends AnnotatedElementBase implements Element {
   public final Class clazz;

   public ClassElement(ElementSource element, Class clazz) {
      super(element);
      this.clazz = clazz;
   }
}
