package com.fentedor.medidoctorcbd.fragment.specialty;

import java.lang.ref.WeakReference;

/**
 * The specialist home's delayed refresh: reloads the first page of referrals and the doctor's
 * data while the tab is still there.
 */
class SpecialtyRefreshTask implements Runnable {

    private final WeakReference<SpecialtyHomeFragment> ref;

    SpecialtyRefreshTask(SpecialtyHomeFragment fragment) {
        ref = new WeakReference<>(fragment);
    }

    @Override
    public void run() {
        SpecialtyHomeFragment fragment = ref.get();
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragment.page = 1;
        fragment.loadMode = 1;
        fragment.presenter.getRefrerralToDoList(fragment.page);
        fragment.presenter.getDoctorInfo();
    }
}
