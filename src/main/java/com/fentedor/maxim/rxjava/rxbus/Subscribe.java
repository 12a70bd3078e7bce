package com.fentedor.maxim.rxjava.rxbus;

import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.rxjava.rxbus.thread.EventThread;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method of a registered object as receiving events posted with one of
 * its tags (the default tag when none is given) whose type fits the parameter.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    Tag[] tags() default {};

    EventThread thread() default EventThread.MAIN_THREAD;
}
