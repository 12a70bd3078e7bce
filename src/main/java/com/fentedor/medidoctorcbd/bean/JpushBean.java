package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Payload of a push message: the route opened when it is tapped.
 */
public class JpushBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String route;

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
