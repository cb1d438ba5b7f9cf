/*
 * Builds a settings screen with two on/off toggles (auto save and startup note) and a font size
 * picker. Each choice is saved in the default SharedPreferences, and the two booleans are also
 * copied into static fields on MRKRBTSON_MainActivity. onCreate loads the ads, binds the views
 * through findViews, sets each toggle image from the stored value and wires the click listeners.
 * The font picker opens an AlertDialog whose list is backed by the inner fileAdapter. Tapping a
 * row saves that size string and closes the dialog through the shared myDialog field.
 */
package mark.robertsonvideoapps.speechtotextconvertaudiototext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint({ "InflateParams" })
public class MRKRBTSON_MySettingActivity extends Activity {
    // Holds the latest font dialog. The cancel button and every row listener dismiss through this
    // field, which is assigned by create() before show(), so it is set before anything can be
    // tapped.
    private AlertDialog myDialog;
    private ImageView startup;
    private ImageView auto;
    private LinearLayout autoLay, startupLay, font;
    SharedPreferences defaultSharedPreferences;
    Typeface tf;
    TextView t1, t2, t3, t4, t5;

    InterstitialAd entryInterstitialAd;

    // Must run after setContentView, because findViewById searches the inflated layout. It must
    // also run before the setTypeface calls on t1 to t5.
    private void findViews() {
        autoLay = (LinearLayout) findViewById(R.id.autoLay);
        auto = (ImageView) findViewById(R.id.auto);
        startupLay = (LinearLayout) findViewById(R.id.startupLay);
        startup = (ImageView) findViewById(R.id.startup);
        font = (LinearLayout) findViewById(R.id.font);
        t1 = (TextView) findViewById(R.id.one);
        t2 = (TextView) findViewById(R.id.two);
        t3 = (TextView) findViewById(R.id.three);
        t4 = (TextView) findViewById(R.id.four);
        t5 = (TextView) findViewById(R.id.five);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrkrbtson_activity_my_setting);

        // The interstitial is requested as soon as the screen opens, so it has time to load before
        // the auto save toggle tries to show it.
        entryInterstitialAd = new InterstitialAd(MRKRBTSON_MySettingActivity.this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequestEntryInt = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequestEntryInt);

        // Admob integration
        AdView banAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        banAdView.loadAd(adRequest);

        findViews();

        TextView header_title = (TextView) findViewById(R.id.header_title);
        tf = Typeface.createFromAsset(getAssets(), "Gotham-Medium.otf");
        header_title.setTypeface(tf);
        t1.setTypeface(tf);
        t2.setTypeface(tf);
        t3.setTypeface(tf);
        t4.setTypeface(tf);
        t5.setTypeface(tf);
        // Missing keys fall back to auto save off and startup note on. Reading them here
        // overwrites the static fields, so they match the stored values every time the screen
        // opens.
        defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(MRKRBTSON_MySettingActivity.this);
        MRKRBTSON_MainActivity.autoSave = defaultSharedPreferences.getBoolean(
                "key_pref_autosave", false);
        MRKRBTSON_MainActivity.startupNote = defaultSharedPreferences
                .getBoolean("key_pref_startupnote", true);

        if (MRKRBTSON_MainActivity.autoSave) {
            auto.setImageResource(R.drawable.toggle_on);
        } else {
            auto.setImageResource(R.drawable.toggle_off);
        }

        if (MRKRBTSON_MainActivity.startupNote) {
            startup.setImageResource(R.drawable.toggle_on);
        } else {
            startup.setImageResource(R.drawable.toggle_off);
        }

        autoLay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap stores the opposite of the current static value, swaps the toggle image
                // and then updates the static field, keeping all three in step.
                if (MRKRBTSON_MainActivity.autoSave) {
                    defaultSharedPreferences.edit()
                            .putBoolean("key_pref_autosave", false).apply();
                    auto.setImageResource(R.drawable.toggle_off);
                    MRKRBTSON_MainActivity.autoSave = false;
                } else {
                    defaultSharedPreferences.edit()
                            .putBoolean("key_pref_autosave", true).apply();
                    auto.setImageResource(R.drawable.toggle_on);
                    MRKRBTSON_MainActivity.autoSave = true;
                }
                // Only the auto save toggle shows the interstitial. If the ad has not loaded yet,
                // the tap just toggles the setting.
                if (entryInterstitialAd.isLoaded()) {
                    entryInterstitialAd.show();
                }
            }
        });

        startupLay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Works the same way as the auto save toggle but never shows an ad.
                if (MRKRBTSON_MainActivity.startupNote) {
                    defaultSharedPreferences.edit()
                            .putBoolean("key_pref_startupnote", false).apply();
                    startup.setImageResource(R.drawable.toggle_off);
                    MRKRBTSON_MainActivity.startupNote = false;
                } else {
                    defaultSharedPreferences.edit()
                            .putBoolean("key_pref_startupnote", true).apply();
                    startup.setImageResource(R.drawable.toggle_on);
                    MRKRBTSON_MainActivity.startupNote = true;
                }
            }
        });

        font.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The size is stored as a string with default "18" and parsed here. A non-numeric
                // stored value would make parseInt throw. Re-reading it on each open picks up the
                // last row choice, because a row tap saves the preference but does not update
                // fontSize. For example, choosing "22" and reopening sets fontSize to 22, which
                // puts the check image on the "22" row.
                MRKRBTSON_MainActivity.fontSize = Integer
                        .parseInt(defaultSharedPreferences.getString(
                                "key_pref_fontsize", "18"));
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        MRKRBTSON_MySettingActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialoglayout = inflater.inflate(
                        R.layout.mrkrbtson_select_font_dialog, null);
                TextView title = (TextView) dialoglayout
                        .findViewById(R.id.title);
                ListView lst = (ListView) dialoglayout.findViewById(R.id.file);
                ImageView cancle = (ImageView) dialoglayout
                        .findViewById(R.id.cancle);
                title.setText(R.string.font_size);
                title.setTypeface(tf);

                // The rows come from the fontsize string array resource, one entry per selectable
                // size.
                fileAdapter adptr = new fileAdapter(
                        MRKRBTSON_MySettingActivity.this, getResources()
                                .getStringArray(R.array.fontsize));
                lst.setAdapter(adptr);

                cancle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();

                    }
                });

                builder.setView(dialoglayout);
                // A new dialog is built on every tap and replaces the previous reference in
                // myDialog.
                myDialog = builder.create();
                myDialog.show();

            }
        }); 

    }

    // Adapts a string array to list rows, each showing a size label with a checked or unchecked
    // radio image.
    public class fileAdapter extends BaseAdapter {
        Context contex;
        String[] list;
        LayoutInflater inflater;

        public fileAdapter(Context c, String[] l) {
            this.contex = c;
            this.list = l;
            inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // Rows have no separate ids, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            View tmpView = convertView;
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups only run when a row is first inflated.
            if (tmpView == null) {
                holder = new ViewHolder();
                tmpView = inflater.inflate(R.layout.mrkrbtson_select_lang_row,
                        null);
                holder.tv = (TextView) tmpView.findViewById(R.id.title);
                holder.rl = (RelativeLayout) tmpView.findViewById(R.id.lay);
                holder.img = (ImageView) tmpView.findViewById(R.id.radio);
                tmpView.setTag(holder);
            } else {
                holder = (ViewHolder) tmpView.getTag();
            }
            holder.tv.setText(list[position]);
            holder.tv.setTypeface(tf);
            // The int fontSize is turned into a string by appending "" and compared without regard
            // to case. For example, 18 becomes "18" and matches an entry "18", but it would never
            // match an entry with extra text such as "18sp".
            if (list[position].equalsIgnoreCase(MRKRBTSON_MainActivity.fontSize
                    + "")) {
                holder.img.setBackgroundResource(R.drawable.check);
            } else {
                holder.img.setBackgroundResource(R.drawable.uncheck);
            }

            // The listener is set again on every bind. A recycled row therefore captures the
            // position it is showing now, not the one it was first built for.
            holder.rl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saves the tapped entry exactly as listed, which is the string that the next
                    // parseInt reads back.
                    defaultSharedPreferences.edit()
                            .putString("key_pref_fontsize", list[position])
                            .apply();
                    myDialog.dismiss();
                }
            });
            return tmpView;
        }

        /**
         * Caches a row's child views so rebinding a recycled row skips the lookups.
         */
        class ViewHolder {
            TextView tv;
            ImageView img;
            RelativeLayout rl;
        }
    }
}
