/*
 * Gives the Robolectric tests one way to launch the main screen from the package's launch intent
 * and to drive it as a user would. Helpers type into the editor, run drawer items, click and fill
 * the latest dialog, tap labelled views and feed recognition results to the latest shadow speech
 * recognizer. start() or startWithSpeechService() must run first, because it fills controller and
 * activity, which the other instance helpers read. Screens that the main screen launches are
 * followed through opened(), which builds each one from the start intent Robolectric recorded.
 */
package mark.robertsonvideoapps.speechtotextconvertaudiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

/** Starts the app as its launcher does and works its screens and dialogs as a user does. */
public abstract class AppTestBase {
    /**
     * The Robolectric application, used for strings, resources, preferences, system services and
     * the package manager.
     */
    protected final Context context = RuntimeEnvironment.getApplication();
    protected ActivityController<MRKRBTSON_MainActivity> controller;
    protected MRKRBTSON_MainActivity activity;

    /** Starts the app the way the launcher does. */
    protected void start() {
        // The launch intent is the manifest's launcher entry, so the assertion fails if the
        // launcher points at any class other than the main activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MRKRBTSON_MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views and
        // menus exist before a test reads them.
        controller = Robolectric.buildActivity(MRKRBTSON_MainActivity.class, launch).setup();
        activity = controller.get();
    }

    protected void startWithSpeechService() {
        // Names a recognition service in the voice_recognition_service secure setting before
        // launch; without it the mic only toasts, as withoutSpeechServiceTheMicOnlyToasts shows.
        Settings.Secure.putString(context.getContentResolver(), "voice_recognition_service", "com.example/.Recognizer");
        start();
    }

    protected String text(int id) {
        // Throws ClassCastException if the id is not a TextView in the main screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void type(String text) {
        ((EditText) activity.findViewById(R.id.txt)).setText(text);
    }

    protected void drawer(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    protected Dialog dialog() {
        // The dialog shown most recently, even if it has since been dismissed, or null if none was
        // shown; every helper reads it again, so after a click opens a new dialog the next call
        // acts on the new one.
        return ShadowDialog.getLatestDialog();
    }

    protected String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        // Guards against clicking a dialog that an earlier step already closed.
        assertTrue(dialog().isShowing());
        dialog().findViewById(id).performClick();
    }

    /** Types a name in the open name dialog and confirms it. */
    protected void name(String name) {
        ((EditText) dialog().findViewById(R.id.edit)).setText(name);
        // The name dialog's confirm button is R.id.ok.
        click(R.id.ok);
    }

    /** Taps the view that shows this word, as the layout's android:onClick joins it. */
    private static boolean tap(View view, String word) {
        // Matches the whole text exactly, so a word inside a longer label is not found.
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            // Returns performClick's result, which is true only when a click listener ran; a
            // matching view with no listener lets the search go on to later siblings.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void tap(Activity screen, String word) {
        // The word doubles as the failure message when no view with that text takes the click.
        assertTrue(word, tap(screen.getWindow().getDecorView(), word));
    }

    protected ShadowSpeechRecognizer recognizer() {
        // Reads the recognizer created last, so after the app makes a new one the helper follows
        // it.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    protected static Bundle results(String text) {
        Bundle bundle = new Bundle();
        // One candidate carries the whole phrase, and the unstable text is empty; MainActivityTest
        // removes that key to build a bundle with only stable text.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        bundle.putStringArrayList("android.speech.extra.UNSTABLE_TEXT", new ArrayList<>(Arrays.asList("")));
        return bundle;
    }

    /** The screen that the main screen started last, brought up the way Android starts it. */
    protected <T extends Activity> T opened(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so a second call returns the next
        // start, not the same one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds a separate activity from that intent; pausing or resuming controller does not
        // drive it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The mark (check or uncheck) that a picker's row shows. */
    protected static int markOf(ListView rows, int position) {
        // A null convertView makes the adapter inflate a fresh row, and the mark is the background
        // of that row's R.id.radio view.
        return resourceOf(rows.getAdapter().getView(position, null, rows).findViewById(R.id.radio).getBackground());
    }

    /** The drawable resource that an image was made from. */
    protected static int resourceOf(Drawable image) {
        // getCreatedFromResId gives the id of the drawable resource the image was loaded from.
        return shadowOf(image).getCreatedFromResId();
    }
}
