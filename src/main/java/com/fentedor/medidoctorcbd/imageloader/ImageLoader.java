/*
 * Lazily created singleton that forwards every image call to an ILoader obtained from
 * LoaderFactory. The loader is not cached: each call asks the factory again, so every load and
 * each cache-clearing step works through a new GlideLoader instance.
 */
package com.fentedor.medidoctorcbd.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class ImageLoader {

  private static ImageLoader instance = null;

  private IFactory mIFactory;

  private ImageLoader() {
    mIFactory = new LoaderFactory();
  }

  public static ImageLoader getInstance() {
    if (null == instance) {
      instance = new ImageLoader();
    }
    return instance;
  }

  /**
   * The factory's return type is GlideLoader, and it is returned here as an ILoader.
   */
  private ILoader getLoader() {
    return mIFactory.createGlideLoader();
  }

  //图片加载
  public void loadImage(Context context, String url, ImageView imageView,
      int desID) {
    getLoader().loadImage(context, url, imageView, desID);
  }

  public void loadImage(Context context, Uri url, ImageView imageView, int desID) {
    getLoader().loadImage(context, url, imageView, desID);
  }


  public void loadImage(Context context, String url, ImageView imageView,int width, int height, int desID) {
    getLoader().loadImage(context, url, imageView,width, height, desID);
  }

  public void loadLocalImage(Context context, String filePath, ImageView imageView,
      int desID) {
    getLoader().loadLocalImage(context,filePath,imageView,desID);
  }


   //缓存清除
  public void clearImageCache(Context context) {
    // Memory is cleared before disk, and each step goes through its own new loader instance.
    getLoader().clearMemory(context);
    getLoader().clearDiskCache(context);
  }

}
