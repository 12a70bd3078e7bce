/*
 * Shows a MaterialDialog listing strings through InsuraceDialogAdapter, with a left (negative) and
 * right (positive) button that each close the dialog and then run the caller's listener.
 */
package com.fentedor.medidoctorcbd.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.InsuraceDialogAdapter;

import common.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示列表拒绝or同意对话框
 */
public class ShowDialog {

    public static void showListIconDialog(Context context, ArrayList<String> data, String leftText, String rightText, final View.OnClickListener left, final View.OnClickListener right) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_insurance_item, null);
        ListView lvListView = (ListView) view.findViewById(R.id.lvListView);

        // Copying into a new list keeps the adapter independent of later changes to the caller's
        // list.
        List<String> mDataList = new ArrayList<>();
        mDataList.addAll(data);
        InsuraceDialogAdapter listMessageAdapter = new InsuraceDialogAdapter(context, mDataList);
        lvListView.setAdapter(listMessageAdapter);
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setView(view);
        dialog.setNegativeButton(leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed; left
                // and right must be non-null because they are called without a check.
                dialog.dismiss();
                left.onClick(v);
            }
        });
        dialog.setPositiveButton(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                right.onClick(v);
            }
        });
        dialog.show();

    }
}
