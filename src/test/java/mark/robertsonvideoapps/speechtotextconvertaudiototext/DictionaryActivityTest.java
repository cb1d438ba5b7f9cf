/*
 * Drives the dictionary screen, reached from the main screen's drawer, through adding, editing,
 * deleting and restoring word=replacement pairs. It also checks that a saved pair rewrites
 * dictated text on the main screen. Rows are read through the list adapter, and the edit dialog is
 * filled and saved through the base class helpers. The last test builds the activity without
 * setup, only to make an instance of its inner comparator.
 */
package mark.robertsonvideoapps.speechtotextconvertaudiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryActivityTest extends AppTestBase {
    /**
     * The pairs a fresh dictionary lists, in list order; Restore brings back exactly this list.
     */
    private static final List<String> DEFAULTS = Arrays.asList("Comma=,", "Exclamation point=!", "Full stop=.", "Question mark=?");
    private MRKRBTSON_DictionaryActivity dictionary;

    private void openDictionary() {
        drawer(R.id.nav_dictionary);
        // opened() reads the intent that the drawer item started.
        dictionary = opened(MRKRBTSON_DictionaryActivity.class);
    }

    private ListView list() {
        return (ListView) dictionary.findViewById(R.id.listView);
    }

    /** The listed pairs as word=replacement, drawn by the list's adapter. */
    private List<String> pairs() {
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) {
            // Each row is inflated fresh from the adapter, so the pairs come from its data and not
            // from recycled views.
            View row = list().getAdapter().getView(i, null, list());
            pairs.add(((TextView) row.findViewById(R.id.tv_word_match)).getText() + "="
                    + ((TextView) row.findViewById(R.id.tv_word_replace)).getText());
        }
        return pairs;
    }

    private void fill(String word, String replacement) {
        ((EditText) dialog().findViewById(R.id.word_from)).setText(word);
        ((EditText) dialog().findViewById(R.id.word_to)).setText(replacement);
        // Saving runs the dialog's checks; a refused pair leaves a toast and the list unchanged.
        click(R.id.save);
    }

    private void tapRow(int position) {
        // Passes the position as the id as well, so the item listener gets the same index either
        // way.
        list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
    }

    @Test
    public void addedPairIsListedAndUsedByDictation() {
        startWithSpeechService();
        openDictionary();
        assertEquals(DEFAULTS, pairs());

        tap(dictionary, context.getString(R.string.Add));
        // An empty replacement is refused even though the word is filled.
        fill("smiley", "");
        assertEquals(context.getString(R.string.Fields_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(DEFAULTS, pairs());

        tap(dictionary, context.getString(R.string.Add));
        fill("smiley", ":)");
        // Only presence is checked; the place where the new pair is listed is left open.
        assertTrue(pairs().contains("smiley=:)"));

        dictionary.onBackPressed();
        // Back finishes the dictionary and returns to the main screen, which the test then
        // dictates into.
        assertTrue(dictionary.isFinishing());
        activity.findViewById(R.id.speak).performClick();
        recognizer().triggerOnResults(results("hello smiley"));
        // "hello smiley" becomes "Hello:)": the first letter is capitalized, and "smiley" is
        // replaced with no space before the replacement.
        assertEquals("Hello:)", text(R.id.txt).trim());
    }

    @Test
    public void tappedPairIsEditedOrDeletedAndRestoreBringsBackTheDefaults() {
        start();
        openDictionary();
        tapRow(0);
        // Tapping a row opens the edit dialog filled with that row's word.
        assertEquals("Comma", ((EditText) dialog().findViewById(R.id.word_from)).getText().toString());
        fill("Semicolon", "");
        assertEquals(context.getString(R.string.Fields_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // A word containing "<sep>" is refused with a toast of its own.
        fill("Semi<sep>colon", ";");
        assertEquals(context.getString(R.string.Fields_cannot_contain_sep), ShadowToast.getTextOfLatestToast());
        fill("Semicolon", ";");
        // The edit replaces the Comma row rather than adding one, and Semicolon is listed after
        // Question mark.
        assertEquals(Arrays.asList("Exclamation point=!", "Full stop=.", "Question mark=?", "Semicolon=;"), pairs());

        tapRow(1);
        // Deletes the row at position 1, Full stop.
        click(R.id.delete);
        assertEquals(Arrays.asList("Exclamation point=!", "Question mark=?", "Semicolon=;"), pairs());
        // A pair added to an emptied dictionary is its only entry.
        while (list().getCount() > 0) {
            // Deleting always from the top empties the list whatever its length.
            tapRow(0);
            click(R.id.delete);
        }
        tap(dictionary, context.getString(R.string.Add));
        fill("smiley", ":)");
        assertEquals(Arrays.asList("smiley=:)"), pairs());

        tap(dictionary, context.getString(R.string.Restore));
        // Restore first asks for confirmation in a titled dialog.
        assertEquals(context.getString(R.string.Restore_default_dictionary), dialogText(R.id.title));
        click(R.id.ok);
        // Confirming drops the user's pair and brings back every default.
        assertEquals(DEFAULTS, pairs());
    }

    @Test
    public void comparatorSortsAWordThatStartsOrEndsWithAnotherBeforeIt() {
        // Without setup() no lifecycle method runs; the comparator needs only an outer instance.
        Comparator<String> order = Robolectric.buildActivity(MRKRBTSON_DictionaryActivity.class).get().new PrefixOrderComparator();
        // "Comma splice" starts with "Comma" and sorts before it, whichever side it is passed on.
        assertTrue(order.compare("Comma splice", "Comma") < 0);
        assertTrue(order.compare("Comma", "Comma splice") > 0);
        // A word that ends with another ("question mark" ends with "mark") also sorts first.
        assertTrue(order.compare("question mark", "mark") < 0);
        assertTrue(order.compare("mark", "question mark") > 0);
        // Unrelated words keep ordinary alphabetical order.
        assertTrue(order.compare("apple", "pear") < 0);
        assertEquals(0, order.compare("Comma", "Comma"));
    }
}
