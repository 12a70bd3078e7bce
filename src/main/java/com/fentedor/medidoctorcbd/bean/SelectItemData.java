/*
 * Selectable item data that can be serialized; toString returns only the name, so anything that
 * displays the item through toString shows that name.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * 自定义选择的json数据
 */
public class SelectItemData implements Serializable {

	public String name = "";

	// 当前行的类型
	public int type = 0;
	public String id="";
	// 当前项是否被选中
	public boolean isSelect = false;

	@Override
	public String toString() {
		return name;
	}

}
