package com.fentedor.medidoctorcbd.fragment.specialty;

import android.view.View;
import android.widget.AdapterView;

import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.utils.RefrerralJumpUtils;

import java.lang.ref.WeakReference;

/**
 * Tap on a referral of the specialist home: opens the screen its status calls for (confirm,
 * discharge or the referral page), through RefrerralJumpUtils.
 */
class SpecialtyItemClickListener implements AdapterView.OnItemClickListener {

    private final WeakReference<SpecialtyHomeFragment> ref;

    SpecialtyItemClickListener(SpecialtyHomeFragment fragment) {
        ref = new WeakReference<>(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpecialtyHomeFragment fragment = ref.get();
        Object item = parent.getItemAtPosition(position);
        if (fragment != null && fragment.getActivity() != null && item instanceof OrderBean) {
            RefrerralJumpUtils.startSpecialtyActivity((OrderBean) item, fragment.getActivity());
        }
    }
}
