/*
 * Entry activity that starts NewMainActivity and closes itself at once, so it never stays on the
 * back stack.
 */
package com.fentedor.medidoctorcbd.ui.router;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.fentedor.medidoctorcbd.ui.main.NewMainActivity;

public class RouterRouseActivity extends AppCompatActivity {

    private long time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent().getData();

        Intent intent = new Intent(this, NewMainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the main screen be started from this activity even though
        // this activity finishes right after the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }


}
