/*
 * Integer codes shared between screens; no two values are equal.
 */
package com.fentedor.medidoctorcbd.common.data;

/**
 * 整型数据
 */
public class IntType {
    public static final int SELECT_ZK_HOSPATIL = 4;
    public static final int SELECT_QK_HOSPATIL = 5;
    public static final int CHATING_ACTIVITY_BACK = 10;
}
