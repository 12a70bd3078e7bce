/*
 * Tests the share sheet reached from settings. After a doctor is seeded, the recommend screen is
 * opened through its settings row. Tapping share shows a sheet; choosing WeChat friends closes it
 * and a success toast follows.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import android.app.Dialog;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.personal.PersonalTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;

/**
 * Recommending the app from the settings: the share sheet offers WeChat, moments, QQ and Weibo;
 * a share reports that it was shared and the sheet closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFriendsActivityTest {

    @After
    public void tearDown() throws Exception {
        PersonalTests.cleanUp();
    }

    private static RecommendFriendsActivity open() throws Exception {
        PersonalTests.doctor("");
        SettingActivity settings = PersonalTests.open(SettingActivity.class, "router://setting");
        settings.findViewById(R.id.viewRecommendFriends).performClick();
        return PersonalTests.next(settings, RecommendFriendsActivity.class);
    }

    @Test
    public void sharingToWechatReportsThatItWasShared() throws Exception {
        RecommendFriendsActivity screen = open();
        screen.findViewById(R.id.btnShare).performClick();
        // The sheet is held before the click so its closed state can be checked afterwards.
        Dialog sheet = PersonalTests.dialog();
        PersonalTests.clickInDialog("微信好友");
        assertFalse(sheet.isShowing());
        // The toast is polled for, since the share result may arrive after the click returns.
        TestSupport.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
