package common.rey.material.app;

import android.os.Bundle;
import android.view.View;

/**
 * Shows the dialog described by a Dialog.Builder and sends its button clicks back to the
 * builder's onPositiveActionClicked / onNegativeActionClicked.
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {

    private Dialog.Builder builder;

    public static DialogFragment newInstance(Dialog.Builder builder) {
        DialogFragment fragment = new DialogFragment();
        fragment.builder = builder;
        return fragment;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            // Recreated by the system after the builder was lost: onStart closes it again.
            return new android.app.Dialog(getActivity());
        }
        Dialog dialog = builder.build(getActivity());
        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onPositiveActionClicked(DialogFragment.this);
            }
        });
        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onNegativeActionClicked(DialogFragment.this);
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (builder == null) {
            dismissAllowingStateLoss();
        }
    }
}
