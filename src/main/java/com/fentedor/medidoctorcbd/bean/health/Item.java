package com.fentedor.medidoctorcbd.bean.health;

import java.io.Serializable;

/**
 * An image entry of a health record.
 */
public class Item implements Serializable {
    private static final long serialVersionUID = 1L;
}
