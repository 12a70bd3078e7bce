package com.fentedor.maxim.rxjava.rxbus.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A tag a {@link com.fentedor.maxim.rxjava.rxbus.Subscribe} method listens to. Events posted
 * without a tag carry {@link #DEFAULT}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Tag {

    String DEFAULT = "rxbus_default_tag";

    String value() default DEFAULT;
}
