package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A message of the specialist message list.
 */
public class MessageBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
