/*
 * Lazily builds one shared Bus with ThreadEnforcer.ANY on the first call and returns that same
 * instance afterwards; synchronized keeps concurrent first calls from building two.
 */
package com.fentedor.maxim.rxjava.rxbus;

import com.fentedor.maxim.rxjava.rxbus.thread.ThreadEnforcer;

/**
 * 单例，全局唯一的Bus
 */
public class RxBus {

    private static Bus sBus;

    public static synchronized Bus getDefault(){
        if (sBus == null){
            sBus = new Bus(ThreadEnforcer.ANY);
        }
        return sBus;
    }
}
