package mark.robertsonvideoapps.speechtotextconvertaudiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsNewNote() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MRKRBTSON_MainActivity.class.getName(), launch.getComponent().getClassName());
        MRKRBTSON_MainActivity activity =
                Robolectric.buildActivity(MRKRBTSON_MainActivity.class, launch).setup().get();
        String name = ((TextView) activity.findViewById(R.id.file_name)).getText().toString();
        assertTrue(name, name.matches("Speech_\\d{8}_\\d{6}\\.txt"));
        assertEquals("0", ((TextView) activity.findViewById(R.id.word_counter)).getText().toString());
    }
}
