/*
 * Abstracts how a GlideLoader is obtained; LoaderFactory is the implementation ImageLoader uses.
 */
package com.fentedor.medidoctorcbd.imageloader;

public interface IFactory {
    GlideLoader createGlideLoader();
}
