/*
 * Gives its two subclasses one show routine, which picks a layout from the stored entries. With no
 * entries it shows a text field and delivers the trimmed, non-empty input. With multiChoice it
 * shows a checklist and delivers the checked entries joined by commas in list order. Otherwise it
 * shows a plain list and delivers the tapped entry. Subclasses supply only the field's input type
 * and where the value goes. Changing the entries or the mode while the dialog is open dismisses it
 * and shows it again, rebuilt.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared body of OptionDialog and NumberPickerDialog: with entries set it offers them to choose
 * from (several at once when choice is enabled), without entries it asks for a typed value.
 * Entries set while the dialog is open replace its content.
 */
abstract class ChoiceInputDialog {

    protected final Context context;
    /**
     * The caller's list is copied in here, so later changes to that list do not reach the dialog.
     */
    private final List<String> entries = new ArrayList<>();
    private boolean multiChoice;
    private AlertDialog dialog;

    ChoiceInputDialog(Context context) {
        this.context = context;
    }

    /**
     * Input type of the typed value (android.text.InputType).
     */
    abstract int inputType();

    /**
     * Hands the chosen or typed value on.
     */
    abstract void deliver(String value);

    void setEntries(List<String> list) {
        entries.clear();
        if (list != null) {
            entries.addAll(list);
        }
        // Only an open dialog is rebuilt. Before show, or after it closes, the new entries simply
        // wait for the next show.
        refresh();
    }

    void setMultiChoice(boolean enabled) {
        multiChoice = enabled;
        refresh();
    }

    private void refresh() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // The rebuilt dialog starts fresh, so any ticks or typed text are lost.
            show();
        }
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setNegativeButton("取消", null);
        // A snapshot for the listeners below, so which always indexes the array this dialog was
        // built from.
        final String[] items = entries.toArray(new String[0]);
        if (items.length == 0) {
            final EditText input = new EditText(context);
            input.setInputType(inputType());
            builder.setView(input).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    String value = input.getText().toString().trim();
                    // Blank or whitespace-only input closes the dialog without delivering
                    // anything.
                    if (!value.isEmpty()) {
                        deliver(value);
                    }
                }
            });
        } else if (multiChoice) {
            // All boxes start unchecked on each show. The array follows every tick so the OK
            // button can read the final state.
            final boolean[] checked = new boolean[items.length];
            builder.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface d, int which, boolean isChecked) {
                    checked[which] = isChecked;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    StringBuilder joined = new StringBuilder();
                    for (int i = 0; i < items.length; i++) {
                        if (checked[i]) {
                            // Example: items A, B and C with A and C checked give "A,C". With
                            // nothing checked, nothing is delivered.
                            if (joined.length() > 0) {
                                joined.append(',');
                            }
                            joined.append(items[i]);
                        }
                    }
                    if (joined.length() > 0) {
                        deliver(joined.toString());
                    }
                }
            });
        } else {
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    deliver(items[which]);
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }
}
