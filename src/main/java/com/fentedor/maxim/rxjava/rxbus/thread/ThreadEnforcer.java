package com.fentedor.maxim.rxjava.rxbus.thread;

import android.os.Looper;

import com.fentedor.maxim.rxjava.rxbus.Bus;

/**
 * Checks the thread a {@link Bus} is used from.
 */
public interface ThreadEnforcer {

    /**
     * Throws IllegalStateException when bus may not be used from the current thread.
     */
    void enforce(Bus bus);

    /** Allows any thread. */
    ThreadEnforcer ANY = new ThreadEnforcer() {
        @Override
        public void enforce(Bus bus) {
        }
    };

    /** Allows only the main thread. */
    ThreadEnforcer MAIN = new ThreadEnforcer() {
        @Override
        public void enforce(Bus bus) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Event bus " + bus + " accessed from non-main thread "
                        + Thread.currentThread().getName());
            }
        }
    };
}
