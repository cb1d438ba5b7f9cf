/*
 * Runs a dictation notepad. The microphone button starts Android speech recognition, and each
 * recognized phrase has its spoken punctuation words swapped for symbols, gets sentence capitals
 * and is inserted at the cursor of an editor. Notes are saved as .txt files in a folder named
 * after the app on external storage. Recognition keeps going: onResults restarts listening at
 * once, ShowError rebuilds the recognizer after some errors, and countdownTimer rebuilds it 4
 * seconds after being armed unless speech begins. Every menu and drawer action first calls
 * pauseRecording, which inserts any pending partial result and restores the music volume that
 * recording muted. The file dialogs share myDialog, detect unsaved text by comparing myText with
 * the editor, and leave undo snapshots in editList and selectionList.
 */
package mark.robertsonvideoapps.speechtotextconvertaudiototext;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The activity is itself the RecognitionListener, so every recognizer that StartSpeechRecognizer
 * creates reports back to the same callbacks below. It also handles the navigation drawer's item
 * clicks.
 */
@SuppressLint({"SimpleDateFormat", "ViewHolder", "InflateParams"})
@TargetApi(Build.VERSION_CODES.N)
public class MRKRBTSON_MainActivity extends AppCompatActivity
        implements RecognitionListener, NavigationView.OnNavigationItemSelectedListener {
    // These three settings come from the default shared preferences. They are read in onCreate and
    // again by setDefault on each resume, so a changed value applies when the activity returns to
    // the foreground.
    public static boolean autoSave = false;
    public static boolean startupNote = true;
    // The preference is stored as a string and parsed with Integer.parseInt, so a non-numeric
    // value throws NumberFormatException.
    public static int fontSize = 18;
    InputMethodManager imm;
    private AudioManager audioManager;
    private String logTag = "Activity";
    private String fileName;
    private String lastFile;
    private TextView TextfileName;
    private TextView wordCounter;
    // Music-stream volume captured in onCreate. Starting a recording sets that stream to 0, and
    // stopping, pausing or onPause writes this value back.
    private int index;
    // The recognition request built once in onCreate and reused for every startListening call. Its
    // language extra is refreshed each time recording starts.
    private Intent intent;
    private String language;
    private SpeechRecognizer speechRecognizer = null;
    private boolean isListening = false;
    private Context mContext = this;
    // Latest partial transcript, null until the first partial arrives. The stop paths read it only
    // while partialFlag is set, and partialFlag is set only after this field is assigned.
    private String partialResults;
    // Parallel arrays split on "<sep>" from the "Settings" preferences; SetResult pairs entry i of
    // storedWords with entry i of storedKeys. onCreate loads them, and setPref reloads them at
    // every recording start.
    private String[] storedWords;
    private String[] storedKeys;
    String result = "";
    // Requested together, with request code 1, when onCreate finds any of them missing.
    String[] PERMISSIONS = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    private boolean speechBegining = true;
    private File appFolder;
    // True when the editor text came from a file, either the startup reopen or the file picker.
    // setFile clears it, and rename writes the file again only while it is true.
    private boolean fileLoaded = false;
    private Toast toast;
    // Undo history. editList stores whole-text snapshots pushed after each insertion.
    // selectionList stores the cursor position taken just before each insertion, so an undo
    // restores both the earlier text and its cursor.
    private ArrayList<String> editList = new ArrayList<String>();
    private ArrayList<Integer> selectionList = new ArrayList<Integer>();
    // Whether the system reports a default voice recognition service; onCreate uses it to choose
    // which click handler the microphone gets.
    private boolean defaultSpeech = true;
    // Set by onPartialResults and cleared after onResults or SetSpeechText inserts text. While it
    // is set, the stop paths know a partial transcript is still waiting to be inserted.
    private boolean partialFlag = false;
    // Every file dialog stores itself here when created, so a button calling myDialog.dismiss()
    // closes whichever dialog was created last. NewFile and Open check isShowing on it to tell
    // whether SaveFile opened its name dialog.
    private AlertDialog myDialog;

    // Runs 4000 ms and ignores its 1000 ms ticks. onReadyForSpeech and onEndOfSpeech arm it, and
    // onBeginningOfSpeech, the stop paths and a server error cancel it. If it runs out, the
    // recognizer is rebuilt and listening starts again.
    protected CountDownTimer countdownTimer = new CountDownTimer(4000L, 1000L) {
        public void onFinish() {
            StartSpeechRecognizer();
        }

        public void onTick(long millisUntilFinished) {
        }
    };
    private File root;
    // Text as it was last loaded or saved. An editor holding the same string counts as having no
    // unsaved changes, and setFile sets it to "" so a fresh empty note counts as saved.
    private String myText = "";
    private EditText editText;

    // Returns false as soon as one permission is not granted. Below API 23, or with a null context
    // or array, it returns true without checking.
    public static boolean hasPermissions(Context context, String... permissions) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (context != null) && (permissions != null)) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // Destroys any previous recognizer before creating the next one, so only one instance at a
    // time is bound to this listener. Every call starts a new session with the shared intent.
    private void StartSpeechRecognizer() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(this);
        speechRecognizer.startListening(intent);
    }

    private Intent StoreIntent(String url) {
        Intent storeIntent =
                new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        return storeIntent;
    }

    // Replaces each spoken word with its stored key, then drops the spaces before punctuation. The
    // two arrays are paired by index, so storedKeys needs at least as many entries as storedWords.
    // Each word is used as a case-insensitive regex pattern and each key as a regex replacement
    // string, so regex metacharacters in a word and '$' or '\' in a key keep their regex meaning.
    // A word matches only where no letter or digit adjoins it, so "commander" keeps its "comma".
    // With the default lists, "hello full stop" becomes "hello ." and then "hello.".
    private String SetResult(String text) {
        for (int i = 0; i < this.storedWords.length; i++) {
            text = text.replaceAll("(?i)(?<![\\p{L}\\p{N}])(?:" + this.storedWords[i] + ")(?![\\p{L}\\p{N}])", this.storedKeys[i]);
        }
        return text.replaceAll("\\s+(?=\\p{Punct})", "");
    }

    // Only checks the write-storage permission and never requests it; checkList uses the answer
    // just for a log line.
    private boolean requestPermission() {
        return mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    // Steps back one dictation. editList holds text snapshots with the newest last. Its first
    // entry is the baseline set by resetUndoHistory and is never removed, because of the size > 1
    // check. selectionList is popped in step with it. Any exception, such as a stored cursor beyond
    // the restored text, is swallowed.
    public void action_undo(View v) {
        try {
            if (editList.size() > 1) {
                editList.remove(editList.size() - 1);
                editText.setText(editList.get(editList.size() - 1));
                editText.setSelection(selectionList.get(selectionList.size() - 1));
                selectionList.remove(selectionList.size() - 1);
            }
        } catch (Exception e) {
        }
    }

    // Maps a recognizer error code to the message that onError logs, falling back to the default
    // text for any unlisted code. A server error also cancels the restart timer, resets the
    // microphone icon and shows a toast. Client errors and no-match errors restart recognition at
    // once so dictation goes on. The remaining codes only return text.
    @SuppressLint("NewApi")
    public String ShowError(int error) {
        String str = "";
        switch (error) {
            default:
                return "Didn't understand, please try again.";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network timeout";
            case SpeechRecognizer.ERROR_NETWORK:
                return "Network error";
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio recording error";
            case SpeechRecognizer.ERROR_SERVER:
                countdownTimer.cancel();
                ((ImageView) findViewById(R.id.speak)).setBackgroundResource(R.drawable.microphone_unpressed);
                Toast.makeText(this, "SERVER ERROR. Please check your internet connection", Toast.LENGTH_SHORT).show();
                return "error from server";
            case SpeechRecognizer.ERROR_CLIENT:
                str = "Client side error";
                StartSpeechRecognizer();
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                str = "Insufficient permissions";
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                str = "No speech input";
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                str = "No match";
                StartSpeechRecognizer();
                return "No match";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "RecognitionService busy";
        }
        return str;
    }

    // Has to run after editText exists, because it applies the font size to it. onResume calls it
    // each time the activity comes back.
    public void setDefault() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        autoSave = sharedPreferences.getBoolean("key_pref_autosave", false);
        startupNote = sharedPreferences.getBoolean("key_pref_startupnote", true);
        fontSize = Integer.parseInt(sharedPreferences.getString("key_pref_fontsize", "18"));
        editText.setTextSize(fontSize);
    }

    // Makes the current text the undo baseline, with the cursor at its end. Callers replace the
    // whole editor text first, so undo never steps back into the previous note.
    public void resetUndoHistory() {
        editList.clear();
        editList.add(editText.getText().toString());
        selectionList.clear();
        selectionList.add(editText.getText().length());
    }

    // toggleSoftInput flips the keyboard's state, so a call made while the keyboard is showing can
    // hide it.
    public void OpenKeyBoard() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // Starts an unsaved note named from the current local time in the pattern
    // "Speech_yyyyMMdd_HHmmss.txt". It clears the editor, sets myText to "" and fileLoaded to
    // false, and resets undo. The file itself is not created until it is saved.
    public void setFile() {
        fileName = "Speech_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".txt";
        TextfileName.setText(fileName);
        editText.setText("");
        myText = "";
        fileLoaded = false;
        resetUndoHistory();
    }

    // Hides the keyboard on every press, then closes an open drawer. Otherwise it needs two
    // presses to leave: the first press sets gotoBack and posts ResetBackFlagTask to clear it
    // after 2000 ms, and a second press within that window finishes the activity.
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        View currentView = getCurrentFocus();
        if (currentView != null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (gotoBack) {
            super.onBackPressed();
        } else {
            gotoBack = true;
            Toast.makeText(this, R.string.DoubleTapToExit, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ResetBackFlagTask(this), 2000);
        }
    }
    // True only within 2 seconds of a first back press.
    boolean gotoBack = false;

    // Cancels the restart timer armed by onReadyForSpeech so the recognizer is not rebuilt while
    // the user is speaking.
    public void onBeginningOfSpeech() {
        speechBegining = false;
        Log.i(logTag, "onBeginningOfSpeech");
        countdownTimer.cancel();
    }

    public void onBufferReceived(byte[] buffer) {
        speechBegining = false;
        Log.i(logTag, "onBufferReceived: " + buffer);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mrkrbtson_activity_main);
        // Loads the interstitial now; the language, send and rename OK actions show it only if
        // isLoaded reports true.
        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest entryAdRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(entryAdRequest);
        AdView banAdView = (AdView) findViewById(R.id.adView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        banAdView.loadAd(bannerAdRequest);
        // The same reads as setDefault, done inline because editText does not exist yet. Its size
        // is applied once the view is found.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        autoSave = pref.getBoolean("key_pref_autosave", false);
        startupNote = pref.getBoolean("key_pref_startupnote", true);
        fontSize = Integer.parseInt(pref.getString("key_pref_fontsize", "18"));
        // Private "Settings" preferences hold LastFile, the language code and the two word lists,
        // separate from the default preferences above.
        SharedPreferences sharedPref = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tf = Typeface.createFromAsset(getAssets(), "Gotham-Medium.otf");
        // requestPermissions is asynchronous, so startup goes on, and reads storage, before the
        // user answers.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
        root = Environment.getExternalStorageDirectory();
        // Every note file lives directly in this folder: external storage root plus the app_name
        // string.
        appFolder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView nav = (NavigationView) findViewById(R.id.nav_view);
        nav.setNavigationItemSelectedListener(this);
        // All four states map to the same grey, so drawer item text looks the same whether
        // enabled, checked or pressed.
        int[][] state = new int[4][];
        state[0] = new int[]{-android.R.attr.state_enabled};
        state[1] = new int[]{android.R.attr.state_enabled};
        state[2] = new int[]{-android.R.attr.state_checked};
        state[3] = new int[]{android.R.attr.state_pressed};
        int[] color = new int[]{Color.parseColor("#7f7f7f"), Color.parseColor("#7f7f7f"),
                Color.parseColor("#7f7f7f"), Color.parseColor("#7f7f7f")};
        ColorStateList csl = new ColorStateList(state, color);
        nav.setItemTextColor(csl);
        TextfileName = (TextView) findViewById(R.id.file_name);
        // fileName is still null here; both branches below set the label again.
        TextfileName.setText(fileName);
        TextfileName.setTypeface(tf);
        editText = (EditText) findViewById(R.id.txt);
        editText.setTextIsSelectable(true);
        editText.setTextSize(fontSize);
        wordCounter = (TextView) findViewById(R.id.word_counter);
        // Recounts words after every edit, including setText calls made in code.
        editText.addTextChangedListener(new WordCountWatcher(this));
        String str;
        // When startupNote is on, a fresh timestamped note starts. Otherwise the file named by
        // LastFile is reopened, with "noLastFile" as the default. A read failure is swallowed,
        // leaving the editor empty but still marked loaded. Each line is appended with '\n', so
        // the text ends with a newline, and readLine drops the '\r' of the "\r\n" endings used
        // when saving.
        if (startupNote) {
            setFile();
        } else {
            lastFile = sharedPref.getString("LastFile", "noLastFile");
            fileName = lastFile;
            TextfileName.setText(fileName);
            File tmpFile = new File(appFolder + "/" + lastFile);
            StringBuilder tmpText = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(tmpFile));
                while ((str = br.readLine()) != null) {
                    tmpText.append(str);
                    tmpText.append('\n');
                }
                br.close();
            } catch (IOException e) {
            }
            editText.setText(tmpText.toString());
            editText.setSelection(editText.getText().length());
            myText = editText.getText().toString();
            fileLoaded = true;
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        index = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.i(logTag, "ON start up volume is set to" + index);
        // Runs after the text is set so that the loaded note, not an empty editor, becomes the
        // undo baseline.
        resetUndoHistory();
        language = sharedPref.getString("Speech_language_code", "en-US");
        // The defaults map four spoken phrases to four marks in the same order, as needed by
        // SetResult's index pairing: "Full stop" to ".", and so on to "?".
        storedWords = sharedPref.getString("Stored_Words", "Full stop<sep>Comma<sep>Exclamation point<sep>Question mark").split("<sep>");
        storedKeys = sharedPref.getString("Stored_Keys", ".<sep>,<sep>!<sep>?").split("<sep>");
        String recognitionService = Settings.Secure.getString(getContentResolver(), "voice_recognition_service");
        Log.i(logTag, "Service compronent >> " + recognitionService);
        // A null secure setting means no default recognizer is chosen; defaultSpeech false then
        // gives the microphone a handler that only shows a toast.
        if (recognitionService == null) {
            editText.setHint(getString(R.string.SelectDefaultSpeechMore));
            Toast.makeText(this, R.string.SelectDefaultSpeech, Toast.LENGTH_SHORT).show();
            defaultSpeech = false;
        } else {
            defaultSpeech = true;
        }
        // Only changes the hint and shows a toast; the microphone handler is chosen by
        // defaultSpeech alone.
        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            Log.i(logTag, "isRecognitionAvailable >> TRUE");
        } else {
            editText.setHint(R.string.SpeechNotAvailableMore);
            Toast.makeText(this, R.string.SpeechNotAvailable, Toast.LENGTH_SHORT).show();
        }

        // The first recording start goes through StartSpeechRecognizer, which destroys this
        // instance and creates another.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(this);
        this.intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        this.intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        this.intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        // Free-form model with partial results on. A maximum of 1 result means get(0) in onResults
        // and onPartialResults reads the single best guess.
        this.intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        this.intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        this.intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        ImageView micButton = (ImageView) findViewById(R.id.speak);
        if (defaultSpeech) {
            // Toggles recording. The stop branch matches pauseRecording, flushing a pending
            // partial so text spoken before the tap is kept. The start branch reloads the word
            // lists and the language, starts a fresh recognizer, and mutes the music stream; index
            // holds the volume to restore.
            micButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (isListening) {
                        Toast.makeText(MRKRBTSON_MainActivity.this, "Stop Recording", Toast.LENGTH_SHORT).show();
                        isListening = false;
                        Log.i(logTag, "If ELSE isListening");
                        if (speechRecognizer != null) {
                            speechRecognizer.stopListening();
                            speechRecognizer.destroy();
                        }
                        countdownTimer.cancel();
                        if ((partialFlag) && (!partialResults.isEmpty())) {
                            SetSpeechText();
                        }
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
                        Log.i(logTag, "current volume is set from (memory) back to " + index);
                        ((ImageView) findViewById(R.id.speak)).setBackgroundResource(R.drawable.microphone_unpressed);

                    } else {

                        setPref();
                        Toast.makeText(MRKRBTSON_MainActivity.this, "Start Recording", Toast.LENGTH_SHORT).show();
                        Log.i(logTag, "IF isListening == FALSE");
                        isListening = true;
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
                        StartSpeechRecognizer();
                        ((ImageView) findViewById(R.id.speak)).setBackgroundResource(R.drawable.microphone_pressed);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        Log.i(logTag, "current volume is set to 0 >> " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                    }
                }
            });
        } else {
            micButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Toast.makeText(MRKRBTSON_MainActivity.this, R.string.SelectDefaultSpeech, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // The language code is read again each time the menu is built and shown as the item's title.
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem languageItem = menu.findItem(R.id.action_lang_change);
        SharedPreferences sharedPref = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        language = sharedPref.getString("Speech_language_code", "en-US");
        languageItem.setTitle(language);
        return true;
    }

    // Arms the 4-second restart after an utterance ends; it fires unless a new utterance begins
    // first.
    public void onEndOfSpeech() {
        countdownTimer.start();
        Log.i(logTag, "onEndOfSpeech");
    }

    // ShowError is called for its side effects as well as its message, so some errors restart or
    // stop recognition from here.
    public void onError(int error) {
        Log.d(logTag, "FAILED " + ShowError(error));
    }

    public void onEvent(int eventType, Bundle params) {
        Log.i(logTag, "onEvent");
    }

    // Removes any existing language dialog fragment before a new one can be shown, so two never
    // stack. Both actions call pauseRecording first, so a pending partial is in the editor before
    // the dialog opens or the text is sent.
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment languageDialog = fragmentManager.findFragmentByTag("dialog_lang");
        if (languageDialog != null) {
            fragmentManager.beginTransaction().remove(languageDialog).commit();
        }
        switch (item.getItemId()) {
            case R.id.action_lang_change:
                pauseRecording();
                new MRKRBTSON_MyDailogFrame().show(fragmentManager, "dialog_lang");
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
                break;
            case R.id.action_send:
                pauseRecording();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
                this.startActivity(Intent.createChooser(sendIntent, this.getString(R.string.Send_using)));
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Joins the stable text with the first unstable guess when the bundle holds one, with no
    // separator added. One toast is created and then reused, so rapid partials replace the shown
    // text instead of queueing new toasts.
    public void onPartialResults(Bundle bundle) {
        String str = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0)
                + (bundle.containsKey("android.speech.extra.UNSTABLE_TEXT")
                ? bundle.getStringArrayList("android.speech.extra.UNSTABLE_TEXT").get(0) : "");
        if (this.toast == null) {
            toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(str);
        toast.show();
        Log.i(logTag, "onPartialResults " + str);
        partialResults = str;
        partialFlag = true;
    }

    // Restores the volume, stops tracking recording and stores fileName as LastFile for the next
    // startup. With autosave on, the text is written only if it is not blank. It overwrites the
    // file under the current name with "\r\n" line endings, and myText is updated before the
    // write. new File(fileName).getName() drops any path part of the stored name.
    protected void onPause() {
        View currentView = getCurrentFocus();
        if (currentView != null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        isListening = false;
        countdownTimer.cancel();
        ((ImageView) findViewById(R.id.speak)).setBackgroundResource(R.drawable.microphone_unpressed);
        SharedPreferences sharedPref = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("LastFile", fileName);
        editor.apply();
        if (autoSave) {
            myText = editText.getText().toString();
            if (!appFolder.isDirectory()) {
                appFolder.mkdir();
            }
            File textFile = new File(fileName);
            try {
                String tmpText = editText.getText().toString();
                if (!tmpText.trim().equals("")) {
                    BufferedWriter bw = new BufferedWriter(new FileWriter(appFolder + "/" + textFile.getName(), false));
                    bw.write(tmpText.replaceAll("\n", "\r\n"));
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onPause();
        // The recognizer is destroyed on every pause; recording starts again only through the
        // microphone button.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            Log.i(logTag, "destroy");
        }
    }

    // Arms the restart timer, so if no speech begins within 4 seconds the recognizer is rebuilt.
    public void onReadyForSpeech(Bundle params) {
        countdownTimer.start();
        Log.i(logTag, "onReadyForSpeech");

    }

    // Records the pre-insert cursor for undo and restarts listening at once for continuous
    // dictation. The text is then converted with SetResult and capitalized. A result starting with
    // . , ; ! or ? goes in without a leading space. Example: editor "Hi." with the cursor at 3 and
    // speech "hello full stop how are you" gives "hello. how are you". The char before the cursor
    // is '.', so the first letter is raised and the scan starts at 1. 'h' after the inner '.' is
    // raised too, and " Hello. How are you" is inserted, giving "Hi. Hello. How are you".
    public void onResults(Bundle results) {
        Log.i(logTag, "onResults");
        boolean isPrevSpaceText = true;
        selectionList.add(editText.getSelectionStart());
        speechRecognizer.startListening(intent);
        isListening = true;
        result = SetResult(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0));
        char charOfResultFirstWord = result.charAt(0);
        String textInEditText = editText.getText().toString();
        if ((charOfResultFirstWord == '.') || (charOfResultFirstWord == ',') || (charOfResultFirstWord == ';') || (charOfResultFirstWord == '!') || (charOfResultFirstWord == '?')) {
            isPrevSpaceText = false;
        }
        // Walks back from the char before the cursor over whitespace. If it reaches the start of
        // the text, or the cursor is at 0, the phrase begins a sentence and its first letter is
        // raised.
        int i = editText.getSelectionStart() - 1;
        StringBuilder result2 = new StringBuilder(result);
        boolean afterSpace2;
        if (textInEditText.length() > -1) {
            for (; (i > -1) && (Character.isWhitespace(textInEditText.charAt(i))); i--) {
                if (i == 0) {
                    result2.setCharAt(0, Character.toUpperCase(result2.charAt(0)));
                    break;
                }
            }
            if (i == -1) {
                result2.setCharAt(0, Character.toUpperCase(result2.charAt(0)));
            }
            // After ., ! or ? the first char is raised already, so the scan below starts at index
            // 1; otherwise it starts at 0 with afterSpace2 false.
            if ((i > -1) && ((textInEditText.charAt(i) == '.') || (textInEditText.charAt(i) == '!') || (textInEditText.charAt(i) == '?'))) {
                result2.setCharAt(0, Character.toUpperCase(result2.charAt(0)));
                afterSpace2 = false;
                i = 1;
            } else {
                afterSpace2 = false;
                i = 0;
            }
        } else {
            afterSpace2 = true;
            i = 0;
        }
        // Inside the phrase, the first non-whitespace char after each ., ! or ? is upper-cased;
        // spaces between them leave afterSpace2 set.
        for (; i < result2.length(); i++) {
            if ((result2.charAt(i) == '.') || (result2.charAt(i) == '!') || (result2.charAt(i) == '?')) {
                afterSpace2 = true;
            } else if ((afterSpace2) && (!Character.isWhitespace(result2.charAt(i)))) {
                afterSpace2 = false;
                result2.setCharAt(i, Character.toUpperCase(result2.charAt(i)));
            }
        }
        // Negative selection values are clamped to 0, and min/max order the pair. A selected range
        // is replaced by the phrase, and a plain cursor gets an insertion.
        int sepStartIndex = Math.max(editText.getSelectionStart(), 0);
        int endIndex = Math.max(editText.getSelectionEnd(), 0);
        if (isPrevSpaceText) {
            editText.getText().replace(Math.min(sepStartIndex, endIndex), Math.max(sepStartIndex, endIndex),
                    " " + result2, 0, result2.length() + 1);
        } else {
            editText.getText().replace(Math.min(sepStartIndex, endIndex), Math.max(sepStartIndex, endIndex),
                    result2, 0, result2.length());
        }
        CountWord();
        // The snapshot is pushed after the edit, pairing with the cursor pushed at the start.
        editList.add(editText.getText().toString());
        partialFlag = false;
    }


    // setDefault runs before super.onResume, so preference changes are applied on every return to
    // the foreground.
    public void onResume() {
        setDefault();
        Log.i(logTag, "OnResume");
        super.onResume();
    }

    // Each level update sets the pressed microphone image, so the icon shows pressed while audio
    // keeps arriving.
    public void onRmsChanged(float rmsdB) {
        Log.i(logTag, "onRmsChanged: " + rmsdB);
        ((ImageView) findViewById(R.id.speak)).setBackgroundResource(R.drawable.microphone_pressed);
    }

    // Called at each recording start so that changes to the stored lists apply to the next
    // session.
    public void setPref() {
        SharedPreferences sharedPref = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        storedWords = sharedPref.getString("Stored_Words", "Full stop<sep>Comma<sep>Exclamation point<sep>Question mark").split("<sep>");
        storedKeys = sharedPref.getString("Stored_Keys", ".<sep>,<sep>!<sep>?").split("<sep>");
    }

    // Creates the folder if needed and lists its names. An empty folder gets a no-files dialog;
    // otherwise the names are shown reversed. A click loads that file the same way startup does
    // and resets undo. The word count after a load comes from WordCountWatcher, since CountWord at
    // the end runs as soon as the dialog opens.
    public void checkList() {
        if (this.requestPermission()) {
            Log.i(this.logTag, "Permission to write is true");
        } else {
            Log.i(this.logTag, "Permission to write is false");
        }
        if (!this.appFolder.isDirectory()) {
            this.appFolder.mkdir();
        }

        this.list = this.appFolder.list();
        if (this.list.length == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View custView = this.getLayoutInflater().inflate(R.layout.mrkrbtson_no_file_dialog, null);
            TextView title = (TextView) custView.findViewById(R.id.title);
            title.setText(R.string.There_is_no_files);
            title.setTypeface(tf);
            ImageView cancle = (ImageView) custView.findViewById(R.id.cancle);
            cancle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            builder.setView(custView);
            myDialog = builder.create();
            myDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View custView = this.getLayoutInflater().inflate(R.layout.mrkrbtson_select_file_dialog, null);
            TextView title = (TextView) custView.findViewById(R.id.title);
            ListView lst = (ListView) custView.findViewById(R.id.file);
            ImageView cancle = (ImageView) custView.findViewById(R.id.cancle);
            title.setText(R.string.Select_a_file);
            // Arrays.asList is backed by this.list, so reversing it reverses the array in place;
            // toArray then copies it for the adapter. The click listener indexes this.list, which
            // is in the same order as the rows.
            List<String> fileList = Arrays.asList(this.list);
            Collections.reverse(fileList);
            this.list = fileList.toArray(new String[0]);
            fileAdapter adptr = new fileAdapter(this, this.list);
            title.setTypeface(tf);
            lst.setAdapter(adptr);
            lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    fileName = list[position];
                    TextfileName.setText(fileName);
                    File tmpFile = new File(appFolder + "/" + list[position]);
                    StringBuilder tmpText = new StringBuilder();
                    try {
                        BufferedReader br = new BufferedReader(new FileReader(tmpFile));
                        String str;
                        while ((str = br.readLine()) != null) {
                            tmpText.append(str);
                            tmpText.append('\n');
                        }
                        br.close();
                    } catch (IOException e) {
                    }
                    editText.setText(tmpText.toString());
                    editText.setSelection(editText.getText().length());
                    myText = editText.getText().toString();
                    fileLoaded = true;
                    resetUndoHistory();
                    myDialog.dismiss();
                }

            });
            cancle.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            builder.setView(custView);
            this.myDialog = builder.create();
            myDialog.show();
        }
        CountWord();
    }


    // With no unsaved changes it starts the new note straight away. Otherwise it asks first: OK
    // saves, and cancel only closes the dialog, leaving the current note as it was.
    public void NewFile() {
        if (myText.equals(editText.getText().toString())) {
            setFile();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View custView = this.getLayoutInflater().inflate(R.layout.mrkrbtson_save_dialog, null);
            TextView title = (TextView) custView.findViewById(R.id.title);
            ImageView ok = (ImageView) custView.findViewById(R.id.ok);
            ImageView cancle = (ImageView) custView.findViewById(R.id.cancle);
            title.setText(R.string.Do_you_want_to_save_changes);
            title.setTypeface(tf);
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    myDialog.dismiss();
                    SaveFile();
                    // A name dialog that SaveFile opened starts the new file itself once it saves.
                    if (!myDialog.isShowing()) {
                        setFile();
                    }
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            builder.setView(custView);
            this.myDialog = builder.create();
            myDialog.show();
        }
        CountWord();
    }

    // Prefills the name without its extension and selects it. OK rejects an empty name or one
    // whose .txt already exists. Otherwise it deletes the file under the old name, switches
    // fileName, and calls SaveFile, which opens the save dialog, only for notes loaded from a
    // file. The interstitial is offered after every OK press, including rejected ones.
    public void rename(View v) {
        OpenKeyBoard();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View custView = this.getLayoutInflater().inflate(R.layout.mrkrbtson_rename_dialog, null);
        TextView title = (TextView) custView.findViewById(R.id.title);
        final EditText edit = (EditText) custView.findViewById(R.id.edit);
        ImageView ok = (ImageView) custView.findViewById(R.id.ok);
        ImageView cancle = (ImageView) custView.findViewById(R.id.cancle);
        title.setText(R.string.Rename_the_file);
        title.setTypeface(tf);
        edit.setText(fileName.substring(0, fileName.lastIndexOf('.')));
        edit.selectAll();
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View currentView = getCurrentFocus();
                if (currentView != null) {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
                }
                myDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The folder path, typed name and ".txt" form the target; for example, typing
                // "notes" checks "<folder>/notes.txt".
                File file = new File(appFolder + "/" + edit.getText().toString() + ".txt");
                if (edit.getText().toString().matches("")) {
                    OpenKeyBoard();
                    Toast msgwarn = Toast.makeText(MRKRBTSON_MainActivity.this, R.string.File_name_cannot_be_empty, Toast.LENGTH_SHORT);
                    msgwarn.setGravity(Gravity.TOP, 0, 80);
                    msgwarn.show();
                } else if (file.exists()) {
                    Toast msg = Toast.makeText(MRKRBTSON_MainActivity.this, R.string.File_with_this_name_already_exists, Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.TOP, 0, 80);
                    msg.show();
                } else {
                    File oldfile = new File(appFolder + "/" + fileName);
                    oldfile.delete();
                    fileName = edit.getText().toString() + ".txt";
                    TextfileName.setText(fileName);
                    OpenKeyBoard();
                    myDialog.dismiss();
                    if (fileLoaded) {
                        SaveFile();
                    }
                }
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }

            }
        });
        builder.setView(custView);
        myDialog = builder.create();
        myDialog.show();
    }

    public void Open() {
        // Same unsaved-changes check as NewFile. Both dialog buttons end in checkList, so the file
        // list is shown whether or not the user saves. After saving it waits for the name dialog
        // to close, as both dialogs share myDialog.
        if (myText.equals(editText.getText().toString())) {
            checkList();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View custView = getLayoutInflater().inflate(R.layout.mrkrbtson_save_dialog, null);
            TextView title = (TextView) custView.findViewById(R.id.title);
            ImageView ok = (ImageView) custView.findViewById(R.id.ok);
            ImageView cancle = (ImageView) custView.findViewById(R.id.cancle);
            title.setText(R.string.Do_you_want_to_save_changes);
            title.setTypeface(tf);
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    myDialog.dismiss();
                    SaveFile();
                    if (myDialog.isShowing()) {
                        // Attaching the listener to the already-showing name dialog defers
                        // checkList until that dialog is dismissed.
                        myDialog.setOnDismissListener(new CheckListListener(MRKRBTSON_MainActivity.this));
                    } else {
                        checkList();
                    }
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    myDialog.dismiss();
                    checkList();
                }
            });
            builder.setView(custView);
            myDialog = builder.create();
            myDialog.show();
        }
    }

    // Same toggle as OpenKeyBoard, in the View-argument form.
    public void show_keyboard(View view) {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // Confirms with the file name shown. OK deletes that file, where File.delete just returns
    // false if it was never saved, and starts a fresh note through setFile. The toast uses the
    // deleted name, which setFile has already replaced.
    public void DeleteFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View custView = this.getLayoutInflater().inflate(R.layout.mrkrbtson_exit_dialog, null);
        TextView title = (TextView) custView.findViewById(R.id.title);
        TextView message = (TextView) custView.findViewById(R.id.message);
        ImageView ok = (ImageView) custView.findViewById(R.id.ok);
        ImageView cancle = (ImageView) custView.findViewById(R.id.cancle);
        title.setText(R.string.Delete_this_file);
        message.setText(fileName);
        title.setTypeface(tf);
        message.setTypeface(tf);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File del = new File(appFolder + "/" + fileName);
                del.delete();
                setFile();
                Toast.makeText(MRKRBTSON_MainActivity.this, del.getName() + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        builder.setView(custView);
        myDialog = builder.create();
        myDialog.show();
    }

    // Empty text only shows a toast. Otherwise a dialog asks for the name to write under, and only
    // a write marks the text as saved by setting myText, which NewFile and Open compare against.
    public void SaveFile() {
        if (!appFolder.isDirectory()) {
            appFolder.mkdir();
        }
        final String tmpText = editText.getText().toString();
        if (tmpText.trim().equals("")) {
            Toast.makeText(this, R.string.The_file_is_empty, Toast.LENGTH_SHORT).show();
        } else {
            OpenKeyBoard();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View custView = getLayoutInflater().inflate(R.layout.mrkrbtson_save_other_dialog, null);
            TextView title = (TextView) custView.findViewById(R.id.title);
            final EditText edit = (EditText) custView.findViewById(R.id.edit);
            ImageView ok = (ImageView) custView.findViewById(R.id.ok);
            title.setText(R.string.Rename_the_file);
            title.setTypeface(tf);
            // Prefills the current name up to its last '.', so "Speech_x.txt" shows as "Speech_x".
            edit.setText(fileName.substring(0, fileName.lastIndexOf('.')));
            edit.selectAll();
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same name checks as rename. On success, the file under the old name is
                    // deleted before the new one is written, so saving under a new name moves the
                    // note.
                    File file = new File(appFolder + "/" + edit.getText().toString() + ".txt");
                    if (edit.getText().toString().matches("")) {
                        OpenKeyBoard();
                        Toast msgwarn = Toast.makeText(MRKRBTSON_MainActivity.this, R.string.File_name_cannot_be_empty, Toast.LENGTH_SHORT);
                        msgwarn.setGravity(Gravity.TOP, 0, 80);
                        msgwarn.show();
                    } else if (file.exists()) {
                        Toast msg = Toast.makeText(MRKRBTSON_MainActivity.this, R.string.File_with_this_name_already_exists, Toast.LENGTH_SHORT);
                        msg.setGravity(Gravity.TOP, 0, 80);
                        msg.show();
                    } else {
                        File oldfile = new File(appFolder + "/" + fileName);
                        oldfile.delete();
                        fileName = edit.getText().toString() + ".txt";
                        TextfileName.setText(fileName);
                        OpenKeyBoard();
                        myDialog.dismiss();
                        try {
                            BufferedWriter bw = new BufferedWriter(new FileWriter(appFolder + "/" + file.getName(), false));
                            bw.write(tmpText.replaceAll("\n", "\r\n"));
                            bw.close();
                            // Assigned only after a successful write, so a failed write leaves the
                            // text counted as unsaved.
                            myText = tmpText;
                            Toast.makeText(MRKRBTSON_MainActivity.this, file.getName() + " " + getString(R.string.saved), Toast.LENGTH_SHORT).show();
                            // myText now equals the editor text, so NewFile goes straight to
                            // setFile and a fresh empty note follows every successful save.
                            NewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            builder.setView(custView);
            myDialog = builder.create();
            myDialog.show();
        }
    }

    // Shows the page from the Policy string resource in a WebView inside a framework dialog, with
    // a Close button. InAppWebViewClient keeps link clicks inside that WebView.
    public void Privacy() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        WebView wv = new WebView(this);
        wv.loadUrl(getString(R.string.Policy));
        wv.setWebViewClient(new InAppWebViewClient(this));
        builder.setView(wv)
                .setNegativeButton(R.string.Close, new CloseDialogListener(this))
                .show();
    }

    public void rateApp() {
        try {
            this.startActivity(this.StoreIntent("market://details"));
        } catch (ActivityNotFoundException e) {
            this.startActivity(this.StoreIntent("https://play.google.com/store/apps/details"));
        }
    }

    // The empty case is handled on its own because "".split returns one empty element and would
    // count as 1. Example: "  Hello  big world " trims to "Hello  big world" and splits on
    // whitespace runs into 3.
    public void CountWord() {
        String trimed = editText.getText().toString().trim();
        if (trimed.isEmpty()) {
            wordCounter.setText("0");
        } else {
            wordCounter.setText(String.valueOf(trimed.split("\\s+").length));
        }
    }

    // Inserts the last partial result when recording is stopped mid-utterance, using the same
    // rules as onResults. partialFlag is only set in onPartialResults after toast has been created,
    // so toast is non-null whenever this runs from the stop paths.
    public void SetSpeechText() {
        toast.cancel();
        selectionList.add(editText.getSelectionStart());
        result = SetResult(partialResults);
        boolean isPrevSpaceText = true;
        char resultFirstStr = result.charAt(0);
        if (resultFirstStr == '.' || resultFirstStr == ',' ||
                resultFirstStr == ';' || resultFirstStr == '!' || resultFirstStr == '?') {
            isPrevSpaceText = false;
        }
        int i = editText.getSelectionStart() - 1;
        String textInEditText = editText.getText().toString();
        StringBuilder result2 = new StringBuilder(result);
        boolean afterSpace2;
        if (textInEditText.length() > -1) {
            for (; (i > -1) && (Character.isWhitespace(textInEditText.charAt(i))); i--) {
                if (i == 0) {
                    result2.setCharAt(0, Character.toUpperCase(result2.charAt(0)));
                    break;
                }
            }
            if (i == -1) {
                result2.setCharAt(0, Character.toUpperCase(result2.charAt(0)));
            }

            if ((i > -1) && ((textInEditText.charAt(i) == '.') || (textInEditText.charAt(i) == '!') || (textInEditText.charAt(i) == '?'))) {
                result2.setCharAt(0, Character.toUpperCase(result2.charAt(0)));
                afterSpace2 = false;
                i = 1;
            } else {
                afterSpace2 = false;
                i = 0;
            }
        } else {
            afterSpace2 = true;
            i = 0;
        }
        for (; i < result2.length(); i++) {
            if ((result2.charAt(i) == '.') || (result2.charAt(i) == '!') || (result2.charAt(i) == '?')) {
                afterSpace2 = true;
            } else if ((afterSpace2) && (!Character.isWhitespace(result2.charAt(i)))) {
                afterSpace2 = false;
                result2.setCharAt(i, Character.toUpperCase(result2.charAt(i)));
            }
        }
        int sepStartIndex = Math.max(editText.getSelectionStart(), 0);
        int endIndex = Math.max(editText.getSelectionEnd(), 0);
        if (isPrevSpaceText) {
            editText.getText().replace(Math.min(sepStartIndex, endIndex), Math.max(sepStartIndex, endIndex),
                    " " + result2, 0, result2.length() + 1);
        } else {
            editText.getText().replace(Math.min(sepStartIndex, endIndex), Math.max(sepStartIndex, endIndex),
                    result2, 0, result2.length());
        }
        CountWord();
        editList.add(editText.getText().toString());
        partialFlag = false;
    }

    // Does nothing unless listening. Otherwise it stops and destroys the recognizer, cancels the
    // restart timer, inserts any pending partial, restores the saved volume and resets the icon,
    // just as the microphone's stop branch does.
    public void pauseRecording() {
        if (isListening) {
            Toast.makeText(MRKRBTSON_MainActivity.this, "Stop Recording", Toast.LENGTH_SHORT).show();
            isListening = false;
            Log.i(logTag, "If ELSE isListening");
            if (speechRecognizer != null) {
                speechRecognizer.stopListening();
                speechRecognizer.destroy();
            }
            countdownTimer.cancel();
            if ((partialFlag) && (!partialResults.isEmpty())) {
                SetSpeechText();
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            Log.i(logTag, "current volume is set from (memory) back to " + index);
            ((ImageView) findViewById(R.id.speak)).setBackgroundResource(R.drawable.microphone_unpressed);
        }
    }

    // Every item pauses recording first, so pending partial text is inserted and the volume
    // restored before file work, dialogs or other screens. The drawer is closed whichever item was
    // picked, and returning true marks the item as handled.
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_new) {
            pauseRecording();
            NewFile();
        } else if (id == R.id.nav_open) {
            pauseRecording();
            Open();
        } else if (id == R.id.nav_save) {
            pauseRecording();
            SaveFile();
        } else if (id == R.id.nav_delete) {
            pauseRecording();
            DeleteFile();
        } else if (id == R.id.nav_dictionary) {
            pauseRecording();
            Intent dictionaryIntent = new Intent(this, MRKRBTSON_DictionaryActivity.class);
            this.startActivity(dictionaryIntent);
        } else if (id == R.id.nav_settings) {
            pauseRecording();
            Intent intent = new Intent(this, MRKRBTSON_MySettingActivity.class);
            this.startActivity(intent);
        } else if (id == R.id.nav_privacy) {
            pauseRecording();
            Privacy();
        } else if (id == R.id.nav_rate) {
            pauseRecording();
            rateApp();
        } else if (id == R.id.nav_shareApp) {
            pauseRecording();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.ShareApp_message) + getPackageName());
            this.startActivity(Intent.createChooser(sendIntent, this.getString(R.string.ShareApp_Title)));
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    // Clears gotoBack when run, 2000 ms after the first back press, so that press no longer counts
    // toward exiting.
    class ResetBackFlagTask implements Runnable {
        final MRKRBTSON_MainActivity activity;

        ResetBackFlagTask(MRKRBTSON_MainActivity activity) {
            this.activity = activity;
        }

        public void run() {
            activity.gotoBack = false;
        }
    }

    // Close button of the Privacy dialog; it only dismisses the dialog.
    class CloseDialogListener implements DialogInterface.OnClickListener {
        final MRKRBTSON_MainActivity activity;

        CloseDialogListener(MRKRBTSON_MainActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    // Note file names as last listed by checkList, in display order; the picker's click listener
    // indexes it by row position.
    String[] list;

    // Asset font loaded in onCreate and applied to the file name label, dialog titles and file
    // list rows.
    Typeface tf;

    // Created and loaded once in onCreate.
    InterstitialAd entryInterstitialAd;

    class WordCountWatcher implements TextWatcher {

        final MRKRBTSON_MainActivity activity;

        WordCountWatcher(MRKRBTSON_MainActivity activity) {
            this.activity = activity;

        }

        /**
         * Only afterTextChanged does work, recounting once the edit has been applied.
         */
        public void afterTextChanged(Editable editable) {
            CountWord();

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


    }

    class InAppWebViewClient extends WebViewClient {
        final MRKRBTSON_MainActivity activity;

        InAppWebViewClient(MRKRBTSON_MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Clears the cache, including disk files, then loads the URL in the same view. Returning
         * true tells the WebView the load was handled, so links do not leave the dialog.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.clearCache(true);
            view.loadUrl(url);
            return true;
        }
    }

    class SaveAndNewFileListener implements DialogInterface.OnClickListener {
        final MRKRBTSON_MainActivity activity;

        SaveAndNewFileListener(MRKRBTSON_MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Calls SaveFile and setFile one after the other in a single click.
         */
        public void onClick(DialogInterface dialog, int which) {
            SaveFile();
            setFile();
        }
    }

    class DeleteFileListener implements DialogInterface.OnClickListener {
        final MRKRBTSON_MainActivity activity;

        DeleteFileListener(MRKRBTSON_MainActivity activity) {
            this.activity = activity;
        }

        /**
         * The same steps as DeleteFile's OK button without the dismiss, which the dialog handles
         * itself for its own buttons.
         */
        public void onClick(DialogInterface dialog, int which) {
            File del = new File(appFolder + "/" + fileName);
            del.delete();
            setFile();
            Toast.makeText(MRKRBTSON_MainActivity.this, del.getName() + " " + getString(R.string.deleted), Toast.LENGTH_SHORT).show();
        }
    }

    // Adapter over the file names for the picker. getItem returns the name, and getItemId returns
    // the position.
    public class fileAdapter extends BaseAdapter {
        Context contex;
        String[] list;
        LayoutInflater inflater;

        public fileAdapter(Context c, String[] l) {
            contex = c;
            list = l;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.mrkrbtson_select_file_row, null);
                holder.tv = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv.setText(list[position]);
            holder.tv.setTypeface(tf);

            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }

    }

    // Implements both interfaces so it can serve as a button or a dismiss listener; either path
    // shows the file list.
    class CheckListListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
        final MRKRBTSON_MainActivity activity;

        CheckListListener(MRKRBTSON_MainActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialog, int which) {
            checkList();
        }

        public void onDismiss(DialogInterface dialog) {
            checkList();
        }
    }

    class SaveThenCheckListListener implements DialogInterface.OnClickListener {
        final MRKRBTSON_MainActivity activity;

        SaveThenCheckListListener(MRKRBTSON_MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Calls SaveFile and then checkList directly in the same click.
         */
        public void onClick(DialogInterface dialog, int which) {
            SaveFile();
            checkList();
        }
    }

    class DismissDialogListener implements DialogInterface.OnClickListener {
        final MRKRBTSON_MainActivity activity;

        DismissDialogListener(MRKRBTSON_MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Dismisses the dialog whose button was clicked.
         */
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

}
