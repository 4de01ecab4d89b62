/*
 * Element pairing its ElementSource with one enum constant.
 */
package util.typeinfo;

import util.model.Element;
import util.source.ElementSource;

public final class EnumElement extends AnnotatedElementBase implements Element {
   public final Enum constant;

   public EnumElement(ElementSource element, Enum constant) {
      super(element);
      this.constant = constant;
   }
}
