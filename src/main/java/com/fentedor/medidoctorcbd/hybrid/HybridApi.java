/*
 * Fills the inherited static table mHybridApiMap with sixteen string names, each tied to an action
 * class from the action package. The table gets these entries only when initBusinessHybridApi
 * runs. Several names differ from the class they select: updateChcLoginConfig selects
 * HybridActionPushKey, download selects HybridActionBrowser and sendCard selects
 * HybridActionBusiness, so a lookup has to use the name written here, not the class name.
 */
package com.fentedor.medidoctorcbd.hybrid;

import com.hybridsdk.core.HybridApiConfig;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionBack;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionBrowser;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionBusiness;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionClose;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionForward;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionLocation;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionLoginConfig;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionLogout;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionPushKey;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionQrCode;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionRecord;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionSelectCity;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionShare;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionShelves;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionShowDialog;
import com.fentedor.medidoctorcbd.hybrid.action.HybridActionVideoChat;

public class HybridApi extends HybridApiConfig
{
    /**
     * Each name is put once, so calling this again just puts the same sixteen pairs again;
     * renaming a key here changes only the lookup name, not the action class behind it.
     */
    public static void initBusinessHybridApi() {
        mHybridApiMap.put("openNewPage", HybridActionForward.class);
        mHybridApiMap.put("share", HybridActionShare.class);
        mHybridApiMap.put("getLocation", HybridActionLocation.class);
        mHybridApiMap.put("showDialog", HybridActionShowDialog.class);
        mHybridApiMap.put("updateChcLoginConfig", HybridActionPushKey.class);
        mHybridApiMap.put("startRecord", HybridActionRecord.class);
        mHybridApiMap.put("selectLocationCity", HybridActionSelectCity.class);
        mHybridApiMap.put("back", HybridActionBack.class);
        mHybridApiMap.put("QRcode", HybridActionQrCode.class);
        mHybridApiMap.put("download", HybridActionBrowser.class);
        mHybridApiMap.put("loginConfig", HybridActionLoginConfig.class);
        mHybridApiMap.put("videoChat", HybridActionVideoChat.class);
        mHybridApiMap.put("sendCard", HybridActionBusiness.class);
        mHybridApiMap.put("sendShelves", HybridActionShelves.class);
        mHybridApiMap.put("close", HybridActionClose.class);
        mHybridApiMap.put("logout", HybridActionLogout.class);
    }
}
