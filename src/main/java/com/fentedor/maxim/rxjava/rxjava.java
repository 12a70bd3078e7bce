package com.fentedor.maxim.rxjava;

/**
 * function：集成rxjava 相关内容，rxbus层
 */
public class rxjava {
}
