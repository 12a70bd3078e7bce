package com.fentedor.maxim.rxjava.rxbus.thread;

/**
 * Where a subscriber method is called.
 */
public enum EventThread {
    /** Posted to the main looper. */
    MAIN_THREAD,
    /** Called at once on the posting thread. */
    IMMEDIATE,
    /** Called on RxJava's io scheduler. */
    IO
}
