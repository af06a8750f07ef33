/*
 * Documented annotation for methods and constructors, kept in class files but not at run time,
 * with three optional elements.
 */
package org.jetbrains.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(value = {ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(value = RetentionPolicy.CLASS)
public @interface f_2 {
    // Defaults to an empty string, so a bare use of the annotation supplies no text.
    @NonNls
    String value() default "";

    // False unless set explicitly.
    boolean pure() default false;

    @ApiStatus.Experimental
    @NonNls
    String mutates() default "";
}
