/*
 * Shows a dialog that lists speech-recognition languages and saves the one the user taps. The
 * constructor sizes languageNames, and onCreateDialog fills it from the first column of languages,
 * reads the saved row index, and hands the names to fileAdapter. Each row gets a check or uncheck
 * image depending on whether its position equals that saved index. Tapping a row writes both the
 * row index and the row's locale tag to the "Settings" preferences, refreshes the activity's
 * options menu and closes the dialog. The adapter reads the outer fields code, typeface,
 * languageNames, languages and myDialog, so onCreateDialog must assign them before the list draws
 * or is tapped.
 */
package mark.robertsonvideoapps.speechtotextconvertaudiototext;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

//Custom class of DialogFragment used as AlertDialog
@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MRKRBTSON_MyDailogFrame extends DialogFragment {
    /**
     * Row index of the last saved language, read from preferences in onCreateDialog; getView
     * compares it with each adapter position to choose the check image.
     */
    private int code;
    /**
     * Font for the dialog title and every list row; it stays null until onCreateDialog loads it,
     * so rows can only be drawn after that.
     */
    Typeface typeface;
    /**
     * Kept as a field so the cancel button and the row click handler can close the dialog; it is
     * assigned before any view can be clicked.
     */
    private AlertDialog myDialog;

    //List of supported languages for speech recognition
    String[][] languages = {
            { "Afrikaans (South Africa)", "af-ZA", "Afrikaans (Suid-Afrika)", "Afrikaans ","Suid-Afrika"},
            {"Amharic (Ethiopia)", "am-ET","አማርኛ (ኢትዮጵያ)","አማርኛ ","ኢትዮጵያ"},
            {"Armenian (Armenia)", "hy-AM","Հայ (Հայաստան)","Հայ ","Հայաստան"},
            {"Azerbaijani (Azerbaijan)", "az-AZ","Azərbaycan (Azərbaycan)","Azərbaycan ","Azərbaycan"},
            {"Indonesian (Indonesia)", "id-ID","Bahasa Indonesia (Indonesia)","Bahasa Indonesia ","Indonesia"},
            {"Malay (Malaysia)", "ms-MY","Bahasa Melayu (Malaysia)","Bahasa Melayu ","Malaysia"},
            {"Bengali (Bangladesh)", "bn-BD","বাংলা (বাংলাদেশ)","বাংলা ","বাংলাদেশ"},
            {"Bengali (India)", "bn-IN","বাংলা (ভারত)","বাংলা ","ভারত"},
            {"Catalan (Spain)", "ca-ES","Català (Espanya)","Català ","Espanya"},
            {"Czech (Czech Republic)", "cs-CZ","Čeština (Česká republika)","Čeština ","Česká republika"},
            {"Danish (Denmark)", "da-DK","Dansk (Danmark)","Dansk ","Danmark"},
            {"German (Germany)", "de-DE","Deutsch (Deutschland)","Deutsch ","Deutschland"},
            {"English (Australia)", "en-AU","English (Australia)","English ","Australia" },
            {"English (Canada)", "en-CA","English (Canada)","English ","Canada" },
            {"English (Ghana)", "en-GH","English (Ghana)","English ","Ghana" },
            {"English (United Kingdom)", "en-GB","English (Great Britain)","English ","Great Britain" },
            {"English (India)", "en-IN","English (India)","English ","India" },
            {"English (Ireland)", "en-IE","English (Ireland)","English ","Ireland" },
            {"English (Kenya)", "en-KE","English (Kenya)","English ","Kenya" },
            {"English (New Zealand)", "en-NZ","English (New Zealand)","English ","New Zealand" },
            {"English (Nigeria)", "en-NG","English (Nigeria)","English ","Nigeria" },
            {"English (Philippines)", "en-PH","English (Philippines)","English ","Philippines" },
            {"English (South Africa)", "en-ZA","English (South Africa)","English ","South Africa" },
            {"English (Tanzania)", "en-TZ","English (Tanzania)","English ","Tanzania" },
            {"English (United States)", "en-US","English (United States)","English ","United States" },
            {"Spanish (Argentina)", "es-AR","Español (Argentina)","Español ","Argentina" },
            {"Spanish (Bolivia)", "es-BO","Español (Bolivia)","Español ","Bolivia" },
            {"Spanish (Chile)", "es-CL","Español (Chile)","Español ","Chile" },
            {"Spanish (Colombia)", "es-CO","Español (Colombia)","Español ","Colombia" },
            {"Spanish (Costa Rica)", "es-CR","Español (Costa Rica)","Español ","Costa Rica" },
            {"Spanish (Ecuador)", "es-EC","Español (Ecuador)","Español ","Ecuador" },
            {"Spanish (El Salvador)", "es-SV","Español (El Salvador)","Español ","El Salvador" },
            {"Spanish (Spain)", "es-ES","Español (España)","Español ","España" },
            {"Spanish (United States)", "es-US","Español (Estados Unidos)","Español ","Estados Unidos" },
            {"Spanish (Guatemala)", "es-GT","Español (Guatemala)","Español ","Guatemala" },
            {"Spanish (Honduras)", "es-HN","Español (Honduras)","Español ","Honduras" },
            {"Spanish (Mexico)", "es-MX","Español (México)","Español ","México" },
            {"Spanish (Nicaragua)", "es-NI","Español (Nicaragua)","Español ","Nicaragua" },
            {"Spanish (Panama)", "es-PA","Español (Panamá)","Español ","Panamá" },
            {"Spanish (Paraguay)", "es-PY","Español (Paraguay)","Español ","Paraguay" },
            {"Spanish (Peru)", "es-PE","Español (Perú)","Español ","Perú" },
            {"Spanish (Puerto Rico)", "es-PR","Español (Puerto Rico)","Español ","Puerto Rico" },
            {"Spanish (Dominican Republic)", "es-DO","Español (República Dominicana)","Español ","República Dominicana" },
            {"Spanish (Uruguay)", "es-UY","Español (Uruguay)","Español ","Uruguay" },
            {"Spanish (Venezuela)", "es-VE","Español (Venezuela)","Español ","Venezuela" },
            {"Basque (Spain)", "eu-ES","Euskara (Espainia)","Euskara ","Espainia" },
            {"Filipino (Philippines)", "fil-PH","Filipino (Pilipinas)","Filipino ","Pilipinas" },
            {"French (Canada)", "fr-CA","Français (Canada)","Français ","Canada" },
            {"French (France)", "fr-FR","Français (France)","Français ","France" },
            {"Galician (Spain)", "gl-ES","Galego (España)","Galego ","España" },
            {"Georgian (Georgia)", "ka-GE","\u10e5\ufffd?\u10e0\u10d7\u10e3\u10da\u10d8 (\u10e1\ufffd?\u10e5\ufffd?\u10e0\u10d7\u10d5\u10d4\u10da\ufffd?)","\u10e5\ufffd?\u10e0\u10d7\u10e3\u10da\u10d8 ","\u10e1\ufffd?\u10e5\ufffd?\u10e0\u10d7\u10d5\u10d4\u10da\ufffd?" },
            {"Gujarati (India)", "gu-IN","\u0a97\ufffd?\u0a9c\u0ab0\u0abe\u0aa4\u0ac0 (\u0aad\u0abe\u0ab0\u0aa4)","\u0a97\ufffd?\u0a9c\u0ab0\u0abe\u0aa4\u0ac0 ","\u0aad\u0abe\u0ab0\u0aa4" },
            {"Croatian (Croatia)", "hr-HR","Hrvatski (Hrvatska)","Hrvatski ","Hrvatska" },
            {"Zulu (South Africa)", "zu-ZA","IsiZulu (Ningizimu Afrika)","IsiZulu ","Ningizimu Afrika" },
            {"Icelandic (Iceland)", "is-IS","\ufffd?slenska (\ufffd?sland)","\ufffd?slenska ","\ufffd?sland" },
            {"Italian (Italy)", "it-IT","Italiano (Italia)","Italiano ","Italia" },
            {"Javanese (Indonesia)", "jv-ID","Jawa (Indonesia)","Jawa ","Indonesia" },
            {"Kannada (India)", "kn-IN","\u0c95\u0ca8\ufffd?\u0ca8\u0ca1 (\u0cad\u0cbe\u0cb0\u0ca4)","\u0c95\u0ca8\ufffd?\u0ca8\u0ca1 ","\u0cad\u0cbe\u0cb0\u0ca4" },
            {"Khmer (Cambodia)", "km-KH","\u1797\u17b6\u179f\u17b6\ufffd?\u17d2\u1798\u17c2\u179a (\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6)","\u1797\u17b6\u179f\u17b6\ufffd?\u17d2\u1798\u17c2\u179a ","\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6" },
            {"Lao (Laos)", "lo-LA","ລາວ (ລາວ)","ລາວ ","ລາວ" },
            {"Latvian (Latvia)", "lv-LV","Latviešu (latviešu)","Latviešu ","latviešu" },
            {"Lithuanian (Lithuania)", "lt-LT","Lietuvių (Lietuva)","Lietuvių ","Lietuva" },
            {"Hungarian (Hungary)", "hu-HU","Magyar (Magyarország)","Magyar ","Magyarország" },
            {"Malayalam (India)", "ml-IN","\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02 (\u0d07\u0d28\ufffd?\u0d24\ufffd?\u0d2f)","\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02 ","\u0d07\u0d28\ufffd?\u0d24\ufffd?\u0d2f" },
            {"Marathi (India)", "mr-IN","मराठी (भारत)","मराठी ","भारत" },
            {"Dutch (Netherlands)", "nl-NL","Nederlands (Nederland)","Nederlands ","Nederland" },
            {"Nepali (Nepal)", "ne-NP","नेपाली (नेपाल)","नेपाली ","नेपाल" },
            {"Norwegian Bokmål (Norway)", "nb-NO","Norsk bokmål (Norge)","Norsk bokmål ","Norge" },
            {"Polish (Poland)", "pl-PL","Polski (Polska)","Polski ","Polska" },
            {"Portuguese (Brazil)", "pt-BR","Português (Brasil)","Português ","Brasil" },
            {"Portuguese (Portugal)", "pt-PT","Português (Portugal)","Português ","Portugal" },
            {"Romanian (Romania)", "ro-RO","Română (România)","Română ","România" },
            {"Sinhala (Srilanka)", "si-LK","\u0dc3\u0dd2\u0d82\u0dc4\u0dbd (\ufffd?\u0dca\u0dbb\u0dd3 \u0dbd\u0d82\u0d9a\ufffd?\u0dc0)","\u0dc3\u0dd2\u0d82\u0dc4\u0dbd ","\ufffd?\u0dca\u0dbb\u0dd3 \u0dbd\u0d82\u0d9a\ufffd?\u0dc0" },
            {"Slovak (Slovakia)", "sk-SK","Sloven\ufffd?ina (Slovensko)","Sloven\ufffd?ina ","Slovensko" },
            {"Slovenian (Slovenia)", "sl-SI","Sloven\u0161\ufffd?ina (Slovenija)","Sloven\u0161\ufffd?ina ","Slovenija" },
            {"Sundanese (Indonesia)", "su-ID","Urang (Indonesia)","Urang ","Indonesia" },
            {"Swahili (Tanzania)", "sw-TZ","Swahili (Tanzania)","Swahili ","Tanzania" },
            {"Swahili (Kenya)", "sw-KE","Swahili (Kenya)","Swahili ","Kenya" },
            {"Finnish (Finland)", "fi-FI","Suomi (Suomi)","Suomi ","Suomi" },
            {"Swedish (Sweden)", "sv-SE","Svenska (Sverige)","Svenska ","Sverige" },
            {"Tamil (India)", "ta-IN","\u0ba4\u0bae\u0bbf\u0bb4\ufffd? (\u0b87\u0ba8\ufffd?\u0ba4\u0bbf\u0baf\u0bbe)","\u0ba4\u0bae\u0bbf\u0bb4\ufffd? ","\u0b87\u0ba8\ufffd?\u0ba4\u0bbf\u0baf\u0bbe" },
            {"Tamil (Singapore)", "ta-SG","\u0ba4\u0bae\u0bbf\u0bb4\ufffd? (\u0b9a\u0bbf\u0b99\ufffd?\u0b95\u0baa\ufffd?\u0baa\u0bc2\u0bb0\ufffd?)","\u0ba4\u0bae\u0bbf\u0bb4\ufffd? ","\u0b9a\u0bbf\u0b99\ufffd?\u0b95\u0baa\ufffd?\u0baa\u0bc2\u0bb0\ufffd?" },
            {"Tamil (Sri Lanka)", "ta-LK","\u0ba4\u0bae\u0bbf\u0bb4\ufffd? (\u0b87\u0bb2\u0b99\ufffd?\u0b95\u0bc8)","\u0ba4\u0bae\u0bbf\u0bb4\ufffd? ","\u0b87\u0bb2\u0b99\ufffd?\u0b95\u0bc8" },
            {"Tamil (Malaysia)", "ta-MY","\u0ba4\u0bae\u0bbf\u0bb4\ufffd? (\u0bae\u0bb2\u0bc7\u0b9a\u0bbf\u0baf\u0bbe)","\u0ba4\u0bae\u0bbf\u0bb4\ufffd? ","\u0bae\u0bb2\u0bc7\u0b9a\u0bbf\u0baf\u0bbe" },
            {"Telugu (India)", "te-IN","\u0c24\u0c46\u0c32\ufffd?\u0c17\ufffd? (\u0c2d\u0c3e\u0c30\u0c24\u0c26\u0c47\u0c36\u0c02)","\u0c24\u0c46\u0c32\ufffd?\u0c17\ufffd? ","\u0c2d\u0c3e\u0c30\u0c24\u0c26\u0c47\u0c36\u0c02" },
            {"Vietnamese (Vietnam)", "vi-VN","Tiếng Việt (Việt Nam)","Tiếng Việt ","Việt Nam" },
            {"Turkish (Turkey)", "tr-TR","Türkçe (Türkiye)","Türkçe ","Türkiye" },
            {"Urdu (Pakistan)", "ur-PK","اردو (پاکستان)","اردو ","پاکستان" },
            {"Urdu (India)", "ur-IN","اردو (بھارت)","اردو ","بھارت" },
            {"Greek (Greece)", "el-GR","Ελληνικά (Ελλάδα)","Ελληνικά ","Ελλάδα" },
            {"Bulgarian (Bulgaria)", "bg-BG","\u0411\u044a\u043b\u0433\u0430\u0440\ufffd?\u043a\u0438 (\u0411\u044a\u043b\u0433\u0430\u0440\u0438\ufffd?)","\u0411\u044a\u043b\u0433\u0430\u0440\ufffd?\u043a\u0438 ","\u0411\u044a\u043b\u0433\u0430\u0440\u0438\ufffd?" },
            {"Russian (Russia)", "ru-RU","\u0420\u0443\ufffd?\ufffd?\u043a\u0438\u0439 (\u0420\u043e\ufffd?\ufffd?\u0438\ufffd?)","\u0420\u0443\ufffd?\ufffd?\u043a\u0438\u0439 ","\u0420\u043e\ufffd?\ufffd?\u0438\ufffd?" },
            {"Serbian (Serbia)", "sr-RS","\u0421\u0440\u043f\ufffd?\u043a\u0438 (\u0421\u0440\u0431\u0438\u0458\u0430)","\u0421\u0440\u043f\ufffd?\u043a\u0438 ","\u0421\u0440\u0431\u0438\u0458\u0430" },
            {"Ukrainian (Ukraine)", "uk-UA","\u0423\u043a\u0440\u0430\u0457\u043d\ufffd?\u044c\u043a\u0430 (\u0423\u043a\u0440\u0430\u0457\u043d\u0430)","\u0423\u043a\u0440\u0430\u0457\u043d\ufffd?\u044c\u043a\u0430 ","\u0423\u043a\u0440\u0430\u0457\u043d\u0430" },
            {"Hebrew (Israel)", "he-IL","\u05e2\u05d1\u05e8\u05d9\u05ea (\u05d9\u05e9\u05e8\ufffd?\u05dc)","\u05e2\u05d1\u05e8\u05d9\u05ea ","\u05d9\u05e9\u05e8\ufffd?\u05dc" },
            {"Arabic (Israel)", "ar-IL","العربية (إسرائيل)","العربية ","إسرائيل" },
            {"Arabic (Jordan)", "ar-JO","العربية (الأردن)","العربية ","الأردن" },
            {"Arabic (United Arab Emirates)", "ar-AE","العربية (الإمارات)","العربية ","الإمارات" },
            {"Arabic (Bahrain)", "ar-BH","العربية (البحرين)","العربية ","البحرين" },
            {"Arabic (Algeria)", "ar-DZ","العربية (الجزائر)","العربية ","الجزائر" },
            {"Arabic (Saudi Arabia)", "ar-SA","العربية (السعودية)","العربية ","السعودية" },
            {"Arabic (Iraq)", "ar-IQ","العربية (العراق)","العربية ","العراق" },
            {"Arabic (Kuwait)", "ar-KW","العربية (الكويت)","العربية ","الكويت" },
            {"Arabic (Morocco)", "ar-MA","العربية (المغرب)","العربية ","المغرب" },
            {"Arabic (Tunisia)", "ar-TN","العربية (تونس)","العربية ","تونس" },
            {"Arabic (Oman)", "ar-OM","\u0627\u0644\u0639\u0631\u0628\u064a\u0629 (\u0639\ufffd?\u0645\u0627\u0646)","\u0627\u0644\u0639\u0631\u0628\u064a\u0629 ","\u0639\ufffd?\u0645\u0627\u0646" },
            {"Arabic (State of Palestine)", "ar-PS","\u0627\u0644\u0639\u0631\u0628\u064a\u0629 (\ufffd?\u0644\u0633\u0637\u064a\u0646)","\u0627\u0644\u0639\u0631\u0628\u064a\u0629 ","\ufffd?\u0644\u0633\u0637\u064a\u0646" },
            {"Arabic (Qatar)", "ar-QA","العربية (قطر)","العربية ","قطر" },
            {"Arabic (Lebanon)", "ar-LB","العربية (لبنان)","العربية ","لبنان" },
            {"Arabic (Egypt)", "ar-EG","العربية (مصر)","العربية ","مصر" },
            {"Persian (Iran)", "fa-IR","\ufffd?\u0627\u0631\u0633\u06cc (\u0627\u06cc\u0631\u0627\u0646)","\ufffd?\u0627\u0631\u0633\u06cc ","\u0627\u06cc\u0631\u0627\u0646" },
            {"Hindi (India)", "hi-IN","\u0939\u093f\u0928\ufffd?\u0926\u0940 (\u092d\u093e\u0930\u0924)","\u0939\u093f\u0928\ufffd?\u0926\u0940 ","\u092d\u093e\u0930\u0924" },
            {"Thai (Thailand)", "th-TH","ไทย (ประเทศไทย)","ไทย ","ประเทศไทย" },
            {"Korean (South Korea)", "ko-KR","한국어 (대한민국)","한국어 ","대한민국" },
            {"Chinese, Mandarin (Traditional, Taiwan)", "cmn-Hant-TW","\u570b\u8a9e (\ufffd?\ufffd\ufffd?\ufffd)","\u570b\u8a9e ","\ufffd?\ufffd\ufffd?\ufffd" },
            {"Chinese, Cantonese (Traditional, Hong Kong)", "yue-Hant-HK","\u5ee3\ufffd?\ufffd\u8a71 (\u9999\u6e2f)","\u5ee3\ufffd?\ufffd\u8a71 ","\u9999\u6e2f" },
            {"Japanese (Japan)", "ja-JP", "日本語（日本）", "日本語", "日本" },
            {"Chinese, Mandarin (Simplified, Hong Kong)", "cmn-Hans-HK", "普通話 (香港)", "普通話 ", "香港" },
            {"Chinese, Mandarin (Simplified, China)", "cmn-Hans-CN", "\u666e\u901a\ufffd? (\u4e2d\u56fd\u5927\u9646)", "\u666e\u901a\ufffd? ", "\u4e2d\u56fd\u5927\u9646" }};

    /**
     * Parallel to languages: entry i holds the English label of row i, so a list position can
     * index either array directly.
     */
    String[] languageNames;
    /**
     * Null until a row is tapped or SelectLanguageListener runs; the code string is the second
     * column of the chosen row.
     */
    String selectedLanguageName, selectedLanguageCode;

    /**
     * Field initializers run before this body, so languages is already built and its length can
     * size the name array.
     */
    public MRKRBTSON_MyDailogFrame() {
        languageNames = new String[languages.length];
    }

    /**
     * Builds the dialog from a custom layout instead of the builder's list support, so selection
     * and saving happen in the adapter's row click handler.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Enumerate language display names from languages array
        for (int i = 0; i < languages.length; i++) {
            // Column 0 is the English label shown in the list and column 1 the locale tag that
            // gets saved; the other columns are not read in this class.
            languageNames[i] = languages[i][0];
        }
        // Must be loaded before the adapter is attached, because getView applies it to every row
        // it binds.
        typeface=Typeface.createFromAsset(getActivity().getAssets(),"Gotham-Medium.otf");
        // Same private "Settings" file that the row click handler writes to, so the index saved by
        // one tap is read back the next time the dialog opens.
        SharedPreferences sh = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // The saved "code" is a row index into languages, compared against the adapter position,
        // so reordering or inserting rows makes an existing saved value point at a different
        // language. 24 (en-US, the language used when nothing has been saved yet) is the default.
        code = sh.getInt("code", 24);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The parent is null because the AlertDialog supplies the container once setView is
        // called.
        View mainView=inflater.inflate(R.layout.mrkrbtson_select_lang_dialog, null);
        TextView title=(TextView)mainView.findViewById(R.id.title);
        ListView lst=(ListView)mainView.findViewById(R.id.file);
        ImageView cancle=(ImageView)mainView.findViewById(R.id.cancle);

        title.setText(R.string.Select_language);
        title.setTypeface(typeface);
        // The adapter gets languageNames itself, so adapter position p is also row p of languages,
        // and the position saved as "code" lines up with the index read above.
        fileAdapter adptr = new fileAdapter(getActivity(), languageNames);
        lst.setAdapter(adptr);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without writing preferences, so the previously saved index and
                // tag remain in effect.
                myDialog.dismiss();
            }
        });

        // Set the layout for the dialog
        builder.setView(mainView);
        // Assigned here, before the dialog is returned, so myDialog is set by the time the cancel
        // button or a row can be tapped.
        myDialog =builder.create();
        myDialog.show();
        return myDialog;
    }

    //Save the selected language to settings
    class SaveLanguageListener implements DialogInterface.OnClickListener {
        /**
         * Reference to the owning dialog fragment, stored by the constructor.
         */
        final MRKRBTSON_MyDailogFrame frame;
        SaveLanguageListener(MRKRBTSON_MyDailogFrame f)
        {
            frame = f;
        }
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Nothing is written until a language has been selected; only the tag string is stored
            // here, not the "code" index that getView uses for the check mark.
            if(selectedLanguageCode != null)
            {
                //Save selected language
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
                editor.putString("Speech_language_code", selectedLanguageCode);
                editor.apply();
                // Asks the activity to rebuild its options menu so it can reflect the newly saved
                // language.
                getActivity().invalidateOptionsMenu();
            }
        }

    }

    //Handle item selection on alert dialog
    class SelectLanguageListener implements  DialogInterface.OnClickListener
    {
        final  MRKRBTSON_MyDailogFrame frame;
        SelectLanguageListener(MRKRBTSON_MyDailogFrame f)
        {
            frame = f;
        }
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // i indexes both arrays; this relies on languageNames being built row for row from
            // languages.
            frame.selectedLanguageName = frame.languageNames[i];
            frame.selectedLanguageCode = frame.languages[i][1];
        }

    }
    /**
     * Adapter over the language labels; position doubles as item id and as the row index into
     * languages.
     */
    public class fileAdapter extends BaseAdapter{
        Context contex;
        LayoutInflater inflater;
        String[] list;
        public fileAdapter(Context contex,String[] list){
            this.contex=contex;
            this.list=list;
            inflater=(LayoutInflater)contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            // One list row per entry of the array passed in, which here is one per row of
            // languages.
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the label string; callers needing the locale tag must go through languages
            // with the same position.
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids stay stable only as long as the languages table keeps
            // its order.
            return position;
        }

        /**
         * Binds one row: reuses a recycled view when available, sets the label and font, picks the
         * check image, and attaches a click handler for this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new one is inflated and
            // its child views cached in a ViewHolder tag; otherwise the cached holder is reused to
            // skip findViewById.
            if(convertView==null){
                holder=new ViewHolder();
                // Null parent, as with the dialog layout; the ListView supplies the row's
                // container.
                convertView=inflater.inflate(R.layout.mrkrbtson_select_lang_row, null);
                holder.tv=(TextView)convertView.findViewById(R.id.title);
                holder.rl=(RelativeLayout)convertView.findViewById(R.id.lay);
                holder.img=(ImageView)convertView.findViewById(R.id.radio);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            // Set on every bind because a recycled row may still show the label of another
            // position.
            holder.tv.setText(list[position]);
            holder.tv.setTypeface(typeface);

            // Both branches are needed because recycled rows keep their old image; e.g. with a
            // saved code of 24, only position 24 (en-US) shows the check and any other row reusing
            // that view is reset to uncheck.
            if(code==position){
                holder.img.setBackgroundResource(R.drawable.check);
            }else {
                holder.img.setBackgroundResource(R.drawable.uncheck);
            }

            // Replaced on every bind so a recycled row's listener captures its current position
            // rather than the one it was first created for.
            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedLanguageName = languageNames[position];
                    selectedLanguageCode = languages[position][1];
                    // Only the tapped row is switched to checked; the row that was checked before
                    // is not redrawn, because the dialog closes right after saving.
                    holder.img.setBackgroundResource(R.drawable.check);

                        // Column 1 of each row in languages is a string literal, so this branch
                        // runs on every tap.
                        if(selectedLanguageCode != null)
                        {
                            //Save selected language and close the dialog
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
                            // Both keys go in one editor: the index drives the check mark next
                            // time the dialog opens, and the tag is the locale string stored under
                            // Speech_language_code. apply updates the in-memory preferences at
                            // once and writes to disk in the background.
                            editor.putInt("code",position);
                            editor.putString("Speech_language_code", selectedLanguageCode);
                            editor.apply();
                            getActivity().invalidateOptionsMenu();
                            // Closes the dialog only after the values are stored and the menu is
                            // invalidated.
                            myDialog.dismiss();
                        }
                }
            });
            return convertView;
        }

        /**
         * Caches a row's label, clickable container and check image so a recycled row skips the
         * view lookups; getView stores it as the row view's tag.
         */
        class ViewHolder{
            TextView tv;
            RelativeLayout rl;
            ImageView img;
        }

    }
}
