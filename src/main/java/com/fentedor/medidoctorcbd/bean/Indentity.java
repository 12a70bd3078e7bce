/*
 * Identity option with a url, title, type code and image id; strings start empty and numbers start
 * at zero.
 */
package com.fentedor.medidoctorcbd.bean;

public class Indentity {
    public String url;
    public String title;
    public int type;
    public int imageId;

    public Indentity() {
        url = "";
        title = "";
        type = 0;
        imageId = 0;
    }
}
