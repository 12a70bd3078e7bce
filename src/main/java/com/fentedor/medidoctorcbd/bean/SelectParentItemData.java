/*
 * Pairs a SelectItemData with a parent id; the constructor stores both references as given,
 * without copying or null checks.
 */
package com.fentedor.medidoctorcbd.bean;

public class SelectParentItemData {
    public String patentId;
    public SelectItemData selectItemData;

    public SelectParentItemData(String patentId, SelectItemData selectItemData) {
        this.patentId = patentId;
        this.selectItemData = selectItemData;
    }
}
