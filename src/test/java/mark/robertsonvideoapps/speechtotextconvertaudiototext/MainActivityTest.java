/*
 * Runs the main screen end to end: dictation through the shadow recognizer and the dictionary,
 * undo with the word counter, and the save, new, open, rename and delete file flows. It also
 * covers the language picker, share and link-out actions, back handling with the drawer, the
 * keyboard toggle, and the autosave and startup-note preferences. Each test sets any preferences
 * or files it needs, then starts the activity through the base class. Results are read from views,
 * toasts, dialogs, started intents and the files in the app's folder.
 */
package mark.robertsonvideoapps.speechtotextconvertaudiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * The app's folder under external storage, named after app_name, where the file flows save and
     * list notes.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));

    /** The row of this file in the open file list. */
    private int position(String name) {
        // Dialogs that list choices keep their list under R.id.file.
        ListView list = (ListView) dialog().findViewById(R.id.file);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(name)) {
                return i;
            }
        }
        // Fails the test instead of returning an index that a later pick would misuse.
        throw new AssertionError(name + " is not listed");
    }

    private void pick(int position) {
        assertTrue(dialog().isShowing());
        ListView list = (ListView) dialog().findViewById(R.id.file);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Picking a row closes the list dialog.
        assertFalse(dialog().isShowing());
    }

    private int micIcon() {
        // The mic background shows the listening state: microphone_pressed while listening,
        // microphone_unpressed otherwise.
        return resourceOf(activity.findViewById(R.id.speak).getBackground());
    }

    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share actions wrap their intent in a chooser; the intent inside is the EXTRA_INTENT
        // extra.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private void write(String name, String text) throws IOException {
        // Creates the folder if needed, so files can be written before the app has made it.
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, name))) {
            writer.write(text);
        }
    }

    private String read(String name) throws IOException {
        // Reads raw bytes so line endings compare exactly, such as the "\r\n" a save writes.
        return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void startShowsNewNote() {
        start();
        // A new note is named "Speech_", eight digits, "_", six digits, ".txt".
        assertTrue(text(R.id.file_name), text(R.id.file_name).matches("Speech_\\d{8}_\\d{6}\\.txt"));
        assertEquals("0", text(R.id.word_counter));
        // Launching asks for the record-audio permission.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void dictationGoesThroughTheDictionaryAndStopsWithPendingText() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 is set before launch so the test can see it drop to 0 while listening and come
        // back to 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        startWithSpeechService();
        activity.findViewById(R.id.speak).performClick();
        assertEquals(R.drawable.microphone_pressed, micIcon());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        recognizer().triggerOnResults(results("hello comma commander full stop"));
        // "comma" and "full stop" become punctuation with no space before them, while "commander"
        // is left whole and the first letter is capitalized.
        assertEquals("Hello, commander.", text(R.id.txt).trim());
        // Two words, "Hello" and "commander"; the punctuation is not counted.
        assertEquals("2", text(R.id.word_counter));

        // This partial has stable "and" with empty unstable text.
        recognizer().triggerOnPartialResults(results("and"));
        Bundle stableOnly = results("and more");
        stableOnly.remove("android.speech.extra.UNSTABLE_TEXT");
        // The second partial lacks the unstable key; the later text "and more" is the one kept.
        recognizer().triggerOnPartialResults(stableOnly);
        activity.findViewById(R.id.speak).performClick();
        // Stopping the mic adds the pending partial, capitalized after the full stop.
        assertEquals("Hello, commander. And more", text(R.id.txt).trim());
        assertEquals(R.drawable.microphone_unpressed, micIcon());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A server error stops listening and resets the mic.
        activity.findViewById(R.id.speak).performClick();
        recognizer().triggerOnError(SpeechRecognizer.ERROR_SERVER);
        assertEquals(R.drawable.microphone_unpressed, micIcon());
        // The server error toast starts with "SERVER ERROR".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SERVER ERROR"));
    }

    @Test
    public void dictationStartsAgainOnANewRecognizerAfterStopPauseAndNoMatch() {
        startWithSpeechService();
        activity.findViewById(R.id.speak).performClick();
        // The recognizer of the first start, which the next click stops.
        SpeechRecognizer stopped = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        activity.findViewById(R.id.speak).performClick();
        // Pause and resume fall between the stop and the next start.
        controller.pause().resume();
        activity.findViewById(R.id.speak).performClick();
        SpeechRecognizer restarted = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // After no match, the latest recognizer is a third one, so no-match started listening
        // again.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // Each start listens on a new recognizer; a destroyed one is not used again.
        assertTrue(shadowOf(stopped).isDestroyed());
        assertTrue(shadowOf(restarted).isDestroyed());
        assertFalse(recognizer().isDestroyed());
        // Results reach the recognizer that no-match brought up.
        recognizer().triggerOnResults(results("again"));
        assertEquals("Again", text(R.id.txt).trim());
    }

    @Test
    public void withoutSpeechServiceTheMicOnlyToasts() {
        start();
        activity.findViewById(R.id.speak).performClick();
        assertEquals(context.getString(R.string.SelectDefaultSpeech), ShadowToast.getTextOfLatestToast());
        // A null last intent means listening never started on the latest recognizer.
        assertNull(recognizer().getLastRecognizerIntent());
    }

    @Test
    public void undoStepsBackOneDictationAndTheCounterFollows() {
        startWithSpeechService();
        activity.findViewById(R.id.speak).performClick();
        recognizer().triggerOnResults(results("one"));
        recognizer().triggerOnResults(results("two three"));
        // "one" then "two three" gives three words.
        assertEquals("3", text(R.id.word_counter));
        tap(activity, context.getString(R.string.Undo));
        // Undo removes the whole last dictation, both words, and keeps "One".
        assertEquals("One", text(R.id.txt).trim());
        assertEquals("1", text(R.id.word_counter));
    }

    @Test
    public void saveRefusesEmptyTextAndNamesThenWritesTheFile() throws IOException {
        start();
        drawer(R.id.nav_save);
        // Saving an empty editor only toasts.
        assertEquals(context.getString(R.string.The_file_is_empty), ShadowToast.getTextOfLatestToast());

        type("first line\nsecond");
        String name = text(R.id.file_name);
        drawer(R.id.nav_save);
        // The name dialog is filled with the current file name without ".txt".
        assertEquals(name.replace(".txt", ""), dialogText(R.id.edit));
        name("");
        assertEquals(context.getString(R.string.File_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // An empty name would give ".txt"; its absence shows nothing was written.
        assertFalse(new File(folder, ".txt").exists());
        name("note");
        // ".txt" is added to the name, and each "\n" is written as "\r\n".
        assertEquals("first line\r\nsecond", read("note.txt"));
        assertEquals("note.txt " + context.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

        // A name that exists is refused and the file is left as it was.
        type("other");
        drawer(R.id.nav_save);
        name("note");
        assertEquals(context.getString(R.string.File_with_this_name_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals("first line\r\nsecond", read("note.txt"));
    }

    @Test
    public void newAsksToSaveChangedTextFirst() throws IOException {
        start();
        drawer(R.id.nav_new);
        // With unchanged text, New asks nothing; dialog() is null when no dialog has ever been
        // shown.
        assertFalse(dialog() != null && dialog().isShowing());

        type("draft");
        drawer(R.id.nav_new);
        assertEquals(context.getString(R.string.Do_you_want_to_save_changes), dialogText(R.id.title));
        Dialog prompt = dialog();
        click(R.id.ok);
        // Confirming closes the prompt and opens the name dialog.
        assertFalse(prompt.isShowing());
        // Leaving the name dialog with back keeps the text, still unsaved.
        dialog().onBackPressed();
        assertEquals("draft", text(R.id.txt));
        drawer(R.id.nav_new);
        assertEquals(context.getString(R.string.Do_you_want_to_save_changes), dialogText(R.id.title));
        click(R.id.ok);
        name("draft");
        assertEquals("draft", read("draft.txt"));
        // After the save, New clears the editor.
        assertEquals("", text(R.id.txt));
    }

    @Test
    public void openListsTheFolderThenRenameAndDeleteTheOpenedFile() throws IOException {
        start();
        drawer(R.id.nav_open);
        // An empty folder gives a titled dialog instead of a list; R.id.cancle closes it.
        assertEquals(context.getString(R.string.There_is_no_files), dialogText(R.id.title));
        click(R.id.cancle);

        write("old.txt", "kept");
        write("taken.txt", "other");
        type("draft");
        drawer(R.id.nav_open);
        // Changed text is offered for saving before the file list opens.
        assertEquals(context.getString(R.string.Do_you_want_to_save_changes), dialogText(R.id.title));
        click(R.id.ok);
        name("draft");
        // Runs pending main-thread work, after which the file list is showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.Select_a_file), dialogText(R.id.title));
        // The draft saved a moment ago is listed with the other files.
        assertTrue(position("draft.txt") >= 0);
        pick(position("old.txt"));
        // The opened text reads back with a "\n" added after its last line, and the file name view
        // shows the opened file.
        assertEquals("kept\n", text(R.id.txt));
        assertEquals("old.txt", text(R.id.file_name));

        tap(activity, context.getString(R.string.Rename));
        // Rename is filled with the name without ".txt".
        assertEquals("old", dialogText(R.id.edit));
        name("taken");
        assertEquals(context.getString(R.string.File_with_this_name_already_exists), ShadowToast.getTextOfLatestToast());
        // A taken name is refused, and the old file stays.
        assertTrue(new File(folder, "old.txt").exists());
        name("renamed");
        assertEquals("renamed.txt", text(R.id.file_name));
        // The file is renamed on disk and in the name view.
        assertFalse(new File(folder, "old.txt").exists());
        // The opened text is saved under the new name.
        assertEquals("renamed", dialogText(R.id.edit));
        click(R.id.ok);
        // "kept\n" from the editor is saved as "kept\r\n".
        assertEquals("kept\r\n", read("renamed.txt"));

        drawer(R.id.nav_open);
        pick(position("taken.txt"));
        drawer(R.id.nav_delete);
        // The delete prompt shows the file name as its message.
        assertEquals("taken.txt", dialogText(R.id.message));
        click(R.id.ok);
        assertFalse(new File(folder, "taken.txt").exists());
        assertEquals("", text(R.id.txt));
        assertTrue(text(R.id.file_name).startsWith("Speech_"));
        // Deleting clears the editor, starts a new "Speech_" name and toasts the deleted name.
        assertEquals("taken.txt " + context.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languagePickerStoresTheChoiceForToolbarAndDictation() {
        startWithSpeechService();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        MenuItem language = toolbar.getMenu().findItem(R.id.action_lang_change);
        // The toolbar's language item shows the current code, en-US by default.
        assertEquals("en-US", language.getTitle().toString());
        activity.onOptionsItemSelected(language);
        // Runs pending main-thread work so the picker dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) dialog().findViewById(R.id.file);
        // Row 24 carries the check while en-US is current, and row 11 is German (Germany).
        assertEquals(R.drawable.check, markOf(list, 24));
        assertEquals("German (Germany)", list.getAdapter().getItem(11));
        // Clicks the row view itself, so the row's own click listener makes the choice.
        list.getAdapter().getView(11, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog().isShowing());
        // The dialog closes and the toolbar shows the chosen code.
        assertEquals("de-DE", toolbar.getMenu().findItem(R.id.action_lang_change).getTitle().toString());
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_lang_change));
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) dialog().findViewById(R.id.file);
        // Reopened, the picker marks the new choice.
        assertEquals(R.drawable.check, markOf(list, 11));
        click(R.id.cancle);

        activity.findViewById(R.id.speak).performClick();
        // Listening asks the recognizer for the stored language.
        assertEquals("de-DE", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void sendSharePrivacyAndRateLeaveForTheirPages() {
        start();
        type("note text");
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_send));
        // Send shares the editor text.
        assertEquals("note text", sharedIntent().getStringExtra(Intent.EXTRA_TEXT));

        drawer(R.id.nav_shareApp);
        // Share app sends the message with the package name appended.
        assertEquals(context.getString(R.string.ShareApp_message) + context.getPackageName(),
                sharedIntent().getStringExtra(Intent.EXTRA_TEXT));

        drawer(R.id.nav_privacy);
        // Privacy shows an alert dialog whose view is a WebView loading the Policy string as its
        // URL.
        WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(context.getString(R.string.Policy), shadowOf(page).getLastLoadedUrl());

        drawer(R.id.nav_rate);
        // Rate starts an intent for the package's market page.
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenLeavesOnASecondPressWithinTwoSeconds() {
        start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back with the drawer open only closes the drawer.
        activity.onBackPressed();
        for (int i = 0; i < 10; i++) { // runs the drawer's closing slide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The first back with the drawer closed only toasts the double-tap hint.
        assertEquals(context.getString(R.string.DoubleTapToExit), ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next back counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Two presses within the window finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardButtonTogglesTheSoftKeyboard() {
        start();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        tap(activity, context.getString(R.string.Keyboard));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        tap(activity, context.getString(R.string.Keyboard));
        // The same button hides the keyboard again.
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void autoSaveWritesOnLeavingAndStartupNoteOffReopensIt() throws IOException {
        // Autosave on and startup note off make the app reopen the last file instead of a new
        // note.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("key_pref_autosave", true).putBoolean("key_pref_startupnote", false).apply();
        write("last.txt", "last words");
        // The last file is read from the "Settings" preferences under "LastFile".
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("LastFile", "last.txt").apply();
        start();
        assertEquals("last.txt", text(R.id.file_name));
        // The reopened text gets a "\n" after its last line.
        assertEquals("last words\n", text(R.id.txt));

        type("changed\nnote");
        controller.pause();
        // Pausing with autosave on writes the editor to the open file, with "\r\n" line endings.
        assertEquals("changed\r\nnote", read("last.txt"));
    }
}
