package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * An image picked from the gallery.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
