package com.fentedor.medidoctorcbd.ui.patient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.fentedor.medidoctorcbd.R;

import org.robolectric.Robolectric;

/**
 * A plain screen that shows one fragment, for fragments that live inside the main screen (the
 * patient tab and the patient filter drawer).
 */
public class FragmentHostActivity extends AppCompatActivity {
    static final int CONTAINER = 0x7f0affff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }

    /** Starts a host showing the fragment and returns the host. */
    static FragmentHostActivity host(Fragment fragment) {
        FragmentHostActivity activity = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
        return activity;
    }
}
