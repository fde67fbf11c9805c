/*
 * Opens the power-mode editor: createIntent packs a ModeInfo into the intent as an extra, and
 * onCreate reads it back and hands it to ModeEditFragment in the layout's container.
 */
package com.calvetec.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvetec.battery.R;
import com.calvetec.clean.ModeEditFragment;
import com.calvetec.mode.ModeInfo;

/**
 * Edits the user's power mode (ModeEditFragment); Apply in the fragment applies, saves and
 * closes it.
 */
public class ModeEditActivity extends AppCompatActivity {
    static final String EXTRA_MODE = "com.calvetec.battery.extra_edit_mode";

    public static Intent createIntent(Context context, ModeInfo mode) {
        Intent intent = new Intent(context, ModeEditActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_edit);
        setTitle(R.string.title_mode);
        if (savedInstanceState == null) {
            // Read only on first creation, because after a recreation the restored fragment keeps
            // its own state; if the extra is missing, this gives null.
            ModeInfo mode = (ModeInfo) getIntent().getSerializableExtra(EXTRA_MODE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mode_edit_container, ModeEditFragment.newInstance(mode))
                    .commit();
        }
    }
}
