/*
 * Opens the settings screen from the main drawer and checks that the autosave and startup-note
 * rows flip their default shared preferences and toggle icons. It also checks that the font-size
 * picker stores the chosen size and that the main editor uses it once the main screen resumes.
 */
package mark.robertsonvideoapps.speechtotextconvertaudiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest extends AppTestBase {

    @Test
    public void rowsFlipTheirSettingAndTheFontSizeReachesTheEditor() {
        start();
        // Pausing first lets the later resume() run, after which the editor's text size is read.
        controller.pause();
        drawer(R.id.nav_settings);
        MRKRBTSON_MySettingActivity settings = opened(MRKRBTSON_MySettingActivity.class);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        ImageView auto = (ImageView) settings.findViewById(R.id.auto);
        ImageView startup = (ImageView) settings.findViewById(R.id.startup);
        assertEquals(R.drawable.toggle_off, resourceOf(auto.getDrawable()));
        // By default autosave is off and the startup note is on.
        assertEquals(R.drawable.toggle_on, resourceOf(startup.getDrawable()));

        // The click goes to the row layout, not the toggle image.
        settings.findViewById(R.id.autoLay).performClick();
        assertTrue(preferences.getBoolean("key_pref_autosave", false));
        assertEquals(R.drawable.toggle_on, resourceOf(auto.getDrawable()));
        settings.findViewById(R.id.autoLay).performClick();
        // The default passed here is true, so only a stored false passes.
        assertFalse(preferences.getBoolean("key_pref_autosave", true));
        assertEquals(R.drawable.toggle_off, resourceOf(auto.getDrawable()));
        settings.findViewById(R.id.startupLay).performClick();
        assertFalse(preferences.getBoolean("key_pref_startupnote", true));
        assertEquals(R.drawable.toggle_off, resourceOf(startup.getDrawable()));

        settings.findViewById(R.id.font).performClick();
        assertEquals(context.getString(R.string.font_size), dialogText(R.id.title));
        ListView sizes = (ListView) dialog().findViewById(R.id.file);
        String[] fontsize = context.getResources().getStringArray(R.array.fontsize);
        // 18 is the size checked by default; its index comes from the fontsize array, so the test
        // follows that array's order.
        int current = Arrays.asList(fontsize).indexOf("18");
        assertEquals(R.drawable.check, markOf(sizes, current));
        assertEquals(R.drawable.uncheck, markOf(sizes, current + 1));
        // Picks the next size in the array, which is stored as a string.
        sizes.getAdapter().getView(current + 1, null, sizes).performClick();
        assertEquals(fontsize[current + 1], preferences.getString("key_pref_fontsize", null));
        assertFalse(dialog().isShowing());

        settings.finish();
        // Settings is finished and the paused main screen resumes.
        controller.resume();
        float size = Float.parseFloat(fontsize[current + 1]);
        // The expected size is the chosen value in sp converted to pixels with the display
        // metrics, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()),
                ((EditText) activity.findViewById(R.id.txt)).getTextSize(), 0.01f);
    }
}
