/*
 * Returns a new GlideLoader on every call; nothing is cached or shared between calls.
 */
package com.fentedor.medidoctorcbd.imageloader;

public class LoaderFactory implements IFactory {
    @Override
    public GlideLoader createGlideLoader() {
        return new GlideLoader();
    }
}
