/* Stand-in for the activityrouter annotation library, which is not served: only the @Router annotation the app's screens carry. */
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the routes ("router://name?...") that open the annotated activity. Query parameters are
 * passed as String extras, except those listed (comma separated) in boolExtra and longExtra,
 * which are passed as boolean and long extras.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {

    /** Route names. */
    String[] value();

    /** Comma-separated names of parameters passed as boolean extras. */
    String boolExtra() default "";

    /** Comma-separated names of parameters passed as long extras. */
    String longExtra() default "";
}
