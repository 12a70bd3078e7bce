/*
 * Double-checked singleton whose clazz method passes a class to the NativeMethodInjectHelper
 * singleton and returns that helper's result, so calls can be chained.
 */
package com.fentedor.medidoctorcbd.jsbridge;

/**
 * <p>Description 供外部使用 </p>
 */

public class JSBridge {
  /**
   * volatile makes the instance built inside the lock visible, fully constructed, to threads that
   * skip the lock.
   */
  private static volatile JSBridge sInstance = null;

  private JSBridge() {

  }

  public static JSBridge getInstance() {
      if (sInstance == null) {
          synchronized (JSBridge.class) {
              if (sInstance == null) {
                  sInstance = new JSBridge();
              }
          }
      }
      return sInstance;
  }

  public NativeMethodInjectHelper clazz(Class clazz) {
      return NativeMethodInjectHelper.getInstance().clazz(clazz);
  }


}
