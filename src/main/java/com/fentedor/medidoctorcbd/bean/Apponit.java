package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * One appointment-time choice offered when an order's service time is changed.
 */
public class Apponit implements Serializable {
    private static final long serialVersionUID = 1L;
}
