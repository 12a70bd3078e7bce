/*
 * Holds a title, a tips string and two bean lists, and makes them Parcelable so the object can be
 * written to and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the four fields in the same order, and CREATOR rebuilds the object through that
 * constructor.
 */
package com.fentedor.medidoctorcbd.hybrid.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.hybridsdk.param.HybridParamCallBack;
import com.fentedor.medidoctorcbd.bean.QrCodeModuleBean;
import com.fentedor.medidoctorcbd.bean.RightButtonBean;

import java.util.List;

public class HybridParamQrcode extends HybridParamCallBack implements Parcelable{
  private String qrcodeTitle;
  private String tips;
  private List<RightButtonBean> right;
  private List<QrCodeModuleBean> module;

    public String getQrcodeTitle() {
        return qrcodeTitle;
    }

    public void setQrcodeTitle(String qrcodeTitle) {
        this.qrcodeTitle = qrcodeTitle;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<RightButtonBean> getRight() {
        return right;
    }

    public void setRight(List<RightButtonBean> right) {
        this.right = right;
    }

    public List<QrCodeModuleBean> getModule() {
        return module;
    }

    public void setModule(List<QrCodeModuleBean> module) {
        this.module = module;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the four fields declared in this class, in this order. The Parcel
        // constructor reads them back in the same order, so adding or reordering a field means
        // changing both methods.
        dest.writeString(this.qrcodeTitle);
        dest.writeString(this.tips);
        // writeTypedList records a null list as a marker, and createTypedArrayList turns that
        // marker back into null, so null lists survive the round trip as null.
        dest.writeTypedList(this.right);
        dest.writeTypedList(this.module);
    }

    public HybridParamQrcode() {
    }

    protected HybridParamQrcode(Parcel in) {
        this.qrcodeTitle = in.readString();
        this.tips = in.readString();
        // Each element type's own CREATOR rebuilds the beans, so RightButtonBean and
        // QrCodeModuleBean must themselves be Parcelable.
        this.right = in.createTypedArrayList(RightButtonBean.CREATOR);
        this.module = in.createTypedArrayList(QrCodeModuleBean.CREATOR);
    }

    public static final Parcelable.Creator<HybridParamQrcode> CREATOR = new Parcelable.Creator<HybridParamQrcode>() {
        @Override
        public HybridParamQrcode createFromParcel(Parcel source) {
            return new HybridParamQrcode(source);
        }

        @Override
        public HybridParamQrcode[] newArray(int size) {
            return new HybridParamQrcode[size];
        }
    };
}
