/*
 * Exercises the preference widgets on a PreferenceActivity that inflates the example preferences
 * XML. Rows are clicked through the ListView adapter, as a user tap would be, and results are
 * checked in the default SharedPreferences, in summaries and in dialogs. The latest dialog is
 * fetched from ShadowDialog, and the main looper is idled after clicks so posted work finishes.
 * The color picker is covered end to end: choosing a preset swatch, opening the custom editor,
 * rejecting and accepting typed hex, and the parseColor rules on their own.
 */
package com.kk.preferencelib.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.kk.preferencelib.R;
import com.kk.preferencelib.preferences.colorpicker.ColorPickerLayout;
import com.kk.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.kk.preferencelib.preferences.colorpicker.ui.ColorPickerDialog;
import com.kk.preferencelib.preferences.colorpicker.ui.ColorPickerPalette;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PreferenceWidgetsTest {
    /** A screen of the README example preferences. */
    public static class Host extends PreferenceActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the window and the AppCompat widgets in
            // the rows and dialogs are created under an AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_example);
        }
    }

    private Host host;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the list adapter is filled before any test
        // looks it up.
        host = Robolectric.buildActivity(Host.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(host);
    }

    /** Binds the preference's row and clicks it as the list does. */
    private View click(Preference preference) {
        // Finds the row by identity comparison with the adapter item. It builds a fresh row with a
        // null convertView and passes the position as the item id. A preference not on the screen
        // fails the test with its key.
        ListView list = host.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                View row = list.getAdapter().getView(i, null, list);
                list.performItemClick(row, i, i);
                ShadowLooper.idleMainLooper();
                return row;
            }
        }
        throw new AssertionError("not on the screen: " + preference.getKey());
    }

    @Test
    public void switchPreferencePersistsFromRowAndSwitch() {
        SwitchCompatPreference pref = (SwitchCompatPreference) host.findPreference("kk_example_switch");
        View row = click(pref);
        // The switch starts unchecked, so one row click turns it on and stores true.
        assertTrue(prefs.getBoolean("kk_example_switch", false));
        SwitchCompat widget = (SwitchCompat) row.findViewById(android.R.id.checkbox);
        assertTrue(widget.isChecked());
        // Toggling the switch widget itself must update both the preference object and the stored
        // value.
        widget.setChecked(false);
        assertFalse(pref.isChecked());
        assertFalse(prefs.getBoolean("kk_example_switch", true));

        // the list recycles the row for another switch preference
        SwitchCompatPreference other = new SwitchCompatPreference(host, null);
        other.setChecked(true);
        // The row is rebound with its old switch still attached. The first key staying false shows
        // that checking the other preference did not write through the old listener.
        other.getView(row, host.getListView());
        assertFalse(prefs.getBoolean("kk_example_switch", true));
    }

    @Test
    public void summaryListPersistsTheChoiceAndShowsIt() {
        SummaryListPreference pref = (SummaryListPreference) host.findPreference("kk_example_list");
        // The summary shows the entry text for the stored or default value, not the raw value.
        assertEquals("Medium", pref.getSummary().toString());
        click(pref);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 2. The stored value is the value string "2", while the summary shows its
        // entry text "Large".
        dialog.getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("2", prefs.getString("kk_example_list", null));
        assertEquals("Large", pref.getSummary().toString());
    }

    @Test
    public void borderAndDialogPreferencesFollowTheirAttributes() {
        // Position 0 is the border preference. Its attributes show the top border and hide the
        // bottom one.
        View border = host.getListView().getAdapter().getView(0, null, host.getListView());
        assertEquals(View.VISIBLE, border.findViewById(R.id.top_border).getVisibility());
        assertEquals(View.GONE, border.findViewById(R.id.bottom_border).getVisibility());

        MaterialDialogPreference pref = (MaterialDialogPreference) host.findPreference("kk_example_dialog");
        click(pref);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Put every icon back in its first place?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog preference records which button closed it.
        assertEquals(DialogInterface.BUTTON_POSITIVE, pref.mWhichButtonClicked);
    }

    @Test
    public void colorPickerReturnsPresetAndTypedHexAndRefusesBadHex() {
        ColorPickerPreference pref = (ColorPickerPreference) host.findPreference("kk_example_color");
        // The default color from the XML, before any choice.
        assertEquals(0xFFF44336, pref.getColor());
        click(pref);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The palette is laid out as TableRows of swatches.
        ColorPickerPalette palette = (ColorPickerPalette) dialog.findViewById(R.id.b);
        // first row, second swatch
        ((TableRow) palette.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // A chosen preset is stored as an int. It is also put first in a comma-separated list of
        // recent colors, written as its decimal string.
        assertEquals(ColorPickerDialog.PRESET_COLORS[1], prefs.getInt("kk_example_color", 0));
        assertEquals(String.valueOf(ColorPickerDialog.PRESET_COLORS[1]), prefs.getString("colorpickeropt.recent_colors", "").split(",")[0]);

        click(pref);
        palette = (ColorPickerPalette) ShadowDialog.getLatestDialog().findViewById(R.id.b);
        // In the last palette row, clicking every clickable child that is not a ViewGroup opens
        // the custom color dialog. The more flag fails the test if no such child exists.
        TableRow last = (TableRow) palette.getChildAt(palette.getChildCount() - 1);
        boolean more = false;
        for (int i = 0; i < last.getChildCount(); i++) {
            if (last.getChildAt(i).hasOnClickListeners() && !(last.getChildAt(i) instanceof ViewGroup)) {
                last.getChildAt(i).performClick();
                more = true;
            }
        }
        assertTrue(more);
        AlertDialog custom = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerLayout layout = find(custom.getWindow().getDecorView(), ColorPickerLayout.class);
        EditText hex = find(layout, EditText.class);
        // "#12" has too few digits. The field turns red and the layout keeps the preset color
        // chosen before.
        hex.setText("#12");
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Color.RED, hex.getCurrentTextColor());
        assertEquals(ColorPickerDialog.PRESET_COLORS[1], layout.getColor());
        // A full #AARRGGBB value is accepted and becomes the layout's color.
        hex.setText("#FF00FF00");
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0xFF00FF00, layout.getColor());
        custom.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF00FF00, prefs.getInt("kk_example_color", 0));
        // The summary shows the color as uppercase #AARRGGBB.
        assertEquals("#FF00FF00", pref.getSummary().toString());
    }

    @Test
    public void hexParsingRules() {
        // Six digits get an opaque alpha, so #00FF00 becomes 0xFF00FF00. The leading # is
        // optional, lowercase is accepted, and eight digits keep their own alpha of 0x80.
        assertEquals(0xFF00FF00, ColorPickerPreference.parseColor("#00FF00"));
        assertEquals(0x80FF0000, ColorPickerPreference.parseColor("80ff0000"));
        // Covers non-hex digits, too few digits, an empty string and too many digits. Each must
        // throw IllegalArgumentException; if parseColor returns instead, the test fails naming the
        // input.
        for (String bad : new String[] {"#GG0000", "#123", "", "#1234567890"}) {
            try {
                ColorPickerPreference.parseColor(bad);
                throw new AssertionError(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    /**
     * Depth-first, parent before children. Returns the first view of the type, or null when the
     * subtree has none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
