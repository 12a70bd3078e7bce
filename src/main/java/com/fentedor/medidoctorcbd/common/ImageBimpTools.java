/*
 * Static state shared app-wide for picking images: a temporary list of selected ImageItem objects
 * and an int counter.
 */
package com.fentedor.medidoctorcbd.common;

import com.fentedor.medidoctorcbd.bean.ImageItem;

import java.util.ArrayList;

public class ImageBimpTools {
    /**
     * 用来临时存储 选择图片的队列
     */
    public static ArrayList<ImageItem> tempSelectImage = new ArrayList<ImageItem>();
    /**
     * 已经选择图片个数
     */
    public static int MAX = 0;
}
