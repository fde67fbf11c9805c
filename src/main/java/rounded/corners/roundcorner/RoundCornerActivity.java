/*
 * A screen for the corner overlay with an on/off switch and a grid of styles. The switch shows as
 * on only when the saved preference is on and the overlay permission is granted. Turning it on
 * without permission unchecks it and opens the system permission page, and nothing is saved.
 * Otherwise the choice is saved and CornerManager shows or hides the overlay.
 */
package rounded.corners.roundcorner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import rounded.corners.roundcorner.adapter.ColorAdapter;
import rounded.corners.roundcorner.util.PrefUtil;

/**
 * The rounded-corners screen: a switch that turns the overlay on and off, and the style grid.
 */
public class RoundCornerActivity extends Activity {
    /**
     * The drawable ids handed to ColorAdapter for the style grid.
     */
    static final int[] STYLES = {R.drawable.style_default, R.drawable.style_bevel, R.drawable.style_smooth};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.round_corner_main);
        CompoundButton enable = (CompoundButton) findViewById(R.id.corner_enable);
        // If the permission was revoked, the switch shows as off even though the saved preference
        // stays true.
        enable.setChecked(PrefUtil.isCornerEnabled(this) && CornerManager.canDrawOverlay(this));
        // The listener isn't attached yet, so setChecked above didn't fire it; the overlay is
        // shown directly here.
        if (enable.isChecked()) {
            CornerManager.getInstance(this).show();
        }
        enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked && !CornerManager.canDrawOverlay(RoundCornerActivity.this)) {
                    // This re-enters the listener with isChecked false, which saves false and
                    // calls hide.
                    button.setChecked(false);
                    // The package: URI opens the overlay permission page for this app.
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                    return;
                }
                PrefUtil.setCornerEnabled(RoundCornerActivity.this, isChecked);
                if (isChecked) {
                    CornerManager.getInstance(RoundCornerActivity.this).show();
                } else {
                    CornerManager.getInstance(RoundCornerActivity.this).hide();
                }
            }
        });
        ColorAdapter adapter = new ColorAdapter(this, STYLES);
        RecyclerView grid = (RecyclerView) findViewById(R.id.style_grid);
        grid.setLayoutManager(adapter.getLayoutManager());
        grid.addItemDecoration(adapter.getDecoration());
        grid.setAdapter(adapter);
    }
}
