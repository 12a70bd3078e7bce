/*
 * Runs a signing request through a presenter and a dialog. sign records the doctor id in a shared
 * map and asks the presenter for a template; the getSignTemplate view callback shows the dialog
 * filled with that template. When the user submits a reason, the map gets the reason, title and
 * status and goes to applySign, and signSuccess broadcasts SIGN_SUCCESS_REFRESH. The map lives as
 * long as this object, so keys written by one request are still there on the next.
 */
package com.fentedor.medidoctorcbd.common;

import android.content.Context;
import android.content.Intent;

import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.SignBean;
import com.fentedor.medidoctorcbd.constant.BroadcastConstant;
import com.fentedor.medidoctorcbd.dialog.SignDialog;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.SignPresentImpl;
import com.fentedor.medidoctorcbd.mvp.presenter.SignPresent;
import com.fentedor.medidoctorcbd.mvp.view.SignView;

import java.util.HashMap;

public class SignTool implements SignView {

    private Context mContext;
    private SignDialog signDialog;
    private SignPresent signPresent;
    private HashMap<String, Object> map = new HashMap<>();
    private DoctorBean bean;

    public SignTool(Context mContext) {
        this.mContext = mContext;
        signDialog = new SignDialog(mContext);
        signPresent = new SignPresentImpl(mContext, this);
    }

    public void sign(DoctorBean bean) {
        this.bean = bean;
        // A null doctor removes any id left from an earlier call, so an old doctor is not sent
        // again.
        if (bean != null) {
            map.put("signedDoctorId", bean.getId());
        } else {
            map.remove("signedDoctorId");
        }
        signPresent.getSignTemplate();
    }

    @Override
    public void getSignTemplate(SignBean signBean) {
        showSignDialog(signBean);
    }

    @Override
    public void signSuccess() {
        mContext.sendBroadcast(new Intent().setAction(BroadcastConstant.SIGN_SUCCESS_REFRESH));
    }

    private void showSignDialog(final SignBean signBean) {
        signDialog.setSignCallBack(new SignDialog.SignCallBack() {
            @Override
            public void getReason(String content) {
                map.put("applyInfo", content);
                // The title starts as the typed reason and is replaced by the template title
                // whenever a template exists.
                map.put("title", content);
                map.put("status", 0);
                if (signBean != null) {
                    map.put("title", signBean.getTitle());
                }
                signPresent.applySign(map);
            }
        });
        signDialog.show();
        if (signBean != null) {
            if (bean != null) {
                signBean.setName(bean.getRealname());
            }
        }
        signDialog.setDialogContent(signBean);
    }
}
