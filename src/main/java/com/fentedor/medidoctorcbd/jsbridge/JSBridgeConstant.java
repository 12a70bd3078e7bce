/*
 * String constants naming the status, code, data and msg entries used by the bridge.
 */
package com.fentedor.medidoctorcbd.jsbridge;

/**
 * <p>Description 常量 </p>
 */

public class JSBridgeConstant {

  public static final String STATUS = "status";
  public static final String CODE = "code";
  public static final String DATA = "data";
  public static final String MSG = "msg";


}
