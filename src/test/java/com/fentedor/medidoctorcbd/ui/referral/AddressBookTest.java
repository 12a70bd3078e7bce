/*
 * Robolectric tests of the screen that picks a person for a referral. Each test opens the screen
 * through the router, switches the ViewPager to a tab, finds that tab's fragment, and lays its
 * list out at a fixed size so rows can be read and clicked. With the contacts permission granted,
 * the contacts tab shows sorted, de-duplicated phone contacts, and a click returns a name and
 * number. With the permission denied, that tab stays empty while the patients tab still lists the
 * seeded patients. setUp seeds the data, logs in the GP and installs four fake contacts, and
 * tearDown undoes the login.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.router.Routers;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.ui.invitation.PhoneContacts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address book's second tab lists the phone's contacts (read from the contacts provider),
 * sorted by pinyin; picking one hands its name and number back to the referral form.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    /**
     * Set again in setUp before each test, so no test sees another's application object.
     */
    private Application app;

    @After
    public void tearDown() {
        // Clears the login made in setUp, so the next test starts from a logged-out state.
        ReferralTestSupport.forgetLogin();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReferralTestSupport.seedDefault("");
        // The patients tab is expected to list two patients after this login, so the seed and the
        // GP account together decide what that tab shows.
        ReferralTestSupport.login(app, ReferralTestSupport.GP_MOBILE);
        // the phone's contacts: name, number, contact id
        PhoneContacts.install(new String[]{"张三", "138 0000 0021", "5"}, new String[]{"Amy", "139-0000-0022", "6"},
                new String[]{"李四", "13800000023", "7"}, new String[]{"张三（工作）", "13800000021", "8"});
    }

    /**
     * Takes the intent the router started rather than building one, so the route's own extras
     * reach the screen. setup() runs create, start and resume, and settle lets the work queued
     * during startup finish before the test reads the screen.
     */
    private AddressBookActivity open() throws Exception {
        Routers.open(app, "router://addressBook");
        Intent intent = ReferralTestSupport.nextScreen();
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, intent).setup().get();
        ReferralTestSupport.settle();
        return book;
    }

    /** The list on the tab of the given fragment class, shown and laid out. */
    static RecyclerView tab(AddressBookActivity book, int index, Class<? extends Fragment> page) {
        ((ViewPager) book.findViewById(R.id.viewpager)).setCurrentItem(index);
        // Stays null if no fragment is an instance of the given class, and then the findViewById
        // below throws. If several match, the last one in the fragment manager wins.
        View view = null;
        for (Fragment f : book.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                view = f.getView();
            }
        }
        RecyclerView list = view.findViewById(R.id.xRecyclerView);
        layout(list);
        return list;
    }

    /**
     * A RecyclerView only creates view holders for rows after it has been measured and laid out,
     * so findViewHolderForAdapterPosition returns null without this. The 480 by 800 exact size
     * leaves room for every row the tests read.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Reads the tvName text of a laid-out row. Throws if that position has no view holder, for
     * example when the list was not laid out again after new items arrived.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName))
                .getText().toString();
    }

    @Test
    public void picksAPhoneContactForTheReferral() throws Exception {
        AddressBookActivity book = open();
        // Tab index 1 holds MobileContractFragment. Its list is empty until the permission is
        // answered.
        RecyclerView list = tab(book, 1, MobileContractFragment.class);
        // the screen asks for the contacts permission, and the user allows it
        Intent ask = ReferralTestSupport.nextStarted();
        // The permission request is seen as a started intent, and its first requested permission
        // name must be READ_CONTACTS.
        assertEquals(Manifest.permission.READ_CONTACTS, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // The grant is recorded on the shadow application first and the activity callback is then
        // called by hand with PermissionsManager's request code. Code that checks the permission
        // afterwards therefore sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        book.onRequestPermissionsResult(PermissionsManager.REQUEST_CODE,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Four contacts were installed, but two share the number 13800000021 once spaces are
        // dropped, so three rows are expected. waitFor keeps polling until the adapter holds them.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Laid out again because the rows arrived after the first layout, which had no view
        // holders for them.
        layout(list);
        // sorted by pinyin; a number listed twice is kept once, without spaces or dashes
        assertEquals("Amy", name(list, 0));
        assertEquals("李四", name(list, 1));
        assertEquals("张三", name(list, 2));

        // Position 2 is the contact sorted under Z. The returned phone is digits only, and the
        // name is the plain one rather than the one marked as work.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        Intent result = shadowOf(book).getResultIntent();
        assertEquals("张三", result.getStringExtra("username"));
        assertEquals("13800000021", result.getStringExtra("phone"));
    }

    @Test
    public void withoutTheContactsPermissionOnlyTheDoctorsOwnPatientsAreListed() throws Exception {
        AddressBookActivity book = open();
        // Denial is delivered straight to the callback. No grant is recorded, so the contacts tab
        // must stay empty.
        book.onRequestPermissionsResult(PermissionsManager.REQUEST_CODE,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        // Runs the work posted to the main looper by the denial before the tabs are read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, tab(book, 1, MobileContractFragment.class).getAdapter().getItemCount());
        RecyclerView patients = tab(book, 0, DoctorPatientFragment.class);
        // Both of the doctor's seeded patients are listed on tab 0 even without the permission.
        assertEquals(2, patients.getAdapter().getItemCount());
        assertEquals("王大明", name(patients, 0));
        assertEquals("赵小兰", name(patients, 1));
    }
}
