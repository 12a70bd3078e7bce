/*
 * Keeps the Android context and grid view given to its constructor in private fields.
 */
package com.fentedor.medidoctorcbd.common;

import android.content.Context;
import android.widget.GridView;

public class DynamicAddImage {
	
	private Context mContext;
	private GridView gridView;


	public DynamicAddImage(Context mContext, GridView gridView) {
		super();
		this.mContext = mContext;
		this.gridView = gridView;
	}
}
