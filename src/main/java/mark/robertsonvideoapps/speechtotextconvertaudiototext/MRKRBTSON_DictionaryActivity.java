/*
 * Shows and edits a word-to-symbol dictionary kept in the "Settings" shared preferences as two
 * parallel strings joined by "<sep>": Stored_Words and Stored_Keys. onCreate reads both and pairs
 * them in a TreeMap ordered by PrefixOrderComparator. It then copies the sorted words and keys
 * into the keySet and values arrays and hands them to MRKRBTSON_MyAdapter. Tapping a row opens a
 * dialog that deletes or rewrites the pair at that index, addWORD appends a pair, and restoreD
 * writes back the four default punctuation entries. Each change is saved with apply() and then
 * onCreate is called again, so the list is rebuilt from preferences.
 */
package mark.robertsonvideoapps.speechtotextconvertaudiototext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeMap;

@SuppressLint("InflateParams")
public class MRKRBTSON_DictionaryActivity extends Activity {


	/**
	 * Parallel arrays in comparator order: index i of keySet, index i of values and list position
	 * i all name the same pair, which the edit dialog relies on.
	 */
	private String keySet[],values[];
	/**
	 * Point at the fields of whichever edit or add dialog was opened last; the save, validation
	 * and AddWordConfirmListener code reads these fields.
	 */
	private EditText wordFrom,wordTo;
	Typeface tf;
	/**
	 * The dialog currently on screen; button listeners close it through this field, so each newly
	 * created dialog replaces the reference.
	 */
	private AlertDialog myDialog;
	/**
	 * Loaded in onCreate and shown from onBackPressed only once it has finished loading.
	 */
	InterstitialAd entryInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mrkrbtson_activity_dictionary);
		
		// Create the interstitial.
	    entryInterstitialAd = new InterstitialAd(this);
	    entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
	 
	    // Create the ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	 
	    // Begin loading your interstitial.
	    entryInterstitialAd.loadAd(adRequest);
	    
	    	  AdView mAdView = (AdView) findViewById(R.id.adView);
	    	    AdRequest adRequest2 = new AdRequest.Builder().build();
	    	    mAdView.loadAd(adRequest2);
		
		TextView header_title = ((TextView) findViewById(R.id.header_title));
		tf = Typeface.createFromAsset(getAssets(), "Gotham-Medium.otf");
		header_title.setTypeface(tf);
		
		 String Words,Keys,wordSetA[],wordSetB[];
		 
		 // Every read and write in this class uses this file name and the keys Stored_Words and
		 // Stored_Keys.
		 SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);
		 
		 // With no stored value the default splits into four entries, "Full stop", "Comma",
		 // "Exclamation point" and "Question mark", which pair with the four default keys below.
		 Words = settings.getString("Stored_Words","Full stop<sep>Comma<sep>Exclamation point<sep>Question mark");
		 wordSetA = Words.split("<sep>");
		 
		 Keys = settings.getString("Stored_Keys",".<sep>,<sep>!<sep>?");
		 wordSetB = Keys.split("<sep>");
		 
		 System.out.println("Words: " + wordSetA+ " length " + wordSetA.length);
		 System.out.println("Words: " + wordSetB+ " length " + wordSetB.length);
		 // Duplicate words collapse into one entry holding the later key, because put on an
		 // existing word replaces its value.
		 TreeMap<String, String> myMap = new TreeMap<String, String>(new PrefixOrderComparator());
		 
		 // The loop walks the word list, so the key list must have at least as many entries.
		 for(int i =0;i<wordSetA.length;i++)
		 {
		   myMap.put(wordSetA[i], wordSetB[i]);   
		 }

		// Both arrays come from the same map in the same key order, so they stay aligned index by
		// index.
		keySet = myMap.keySet().toArray(new String[0]);
		 values = myMap.values().toArray(new String[0]);
		 
		 // an empty stored dictionary splits into a single empty entry
		 if(values.length == 1 && "".equals(values[0])) { values = new String[0]; keySet = new String[0]; }
		 
		 
				 ListView mylist = ((ListView) findViewById(R.id.listView));
					// The adapter receives these same arrays, so the save handler writes into them
					// at the tapped index before rebuilding.
					mylist.setAdapter(new MRKRBTSON_MyAdapter(this,keySet,values));
				
					mylist.setOnItemClickListener(new EditItemClickListener());

					
	}
	
	
	// An OnclickListener class which handles the clicking event on the items within the ListView
	class EditItemClickListener implements AdapterView.OnItemClickListener
	{
		
		/**
		 * myPOS is the list position and is used directly as the index into keySet and values.
		 */
		@Override
		public void onItemClick(AdapterView<?> av, View v, final int myPOS,
				long id) {
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MRKRBTSON_DictionaryActivity.this);
			
			View dialogView = getLayoutInflater().inflate(R.layout.mrkrbtson_edit_dictionary_dialog, null);

			TextView header_title = ((TextView) dialogView.findViewById(R.id.header_title));
			header_title.setTypeface(tf);
			header_title.setText(R.string.Edit);
			wordFrom = (EditText) dialogView.findViewById(R.id.word_from);
			wordFrom.setText(keySet[myPOS]);
			wordFrom.setSelection(wordFrom.getText().length());
			wordTo = (EditText) dialogView.findViewById(R.id.word_to);
			wordTo.setText(values[myPOS]);
			wordTo.setSelection(wordTo.getText().length());
			ImageView delete_ENTRY = (ImageView) dialogView.findViewById(R.id.delete);
			ImageView cancle_ENTRY = (ImageView) dialogView.findViewById(R.id.cancle);
			ImageView save_ENTRY = (ImageView) dialogView.findViewById(R.id.save);
			
			
	delete_ENTRY.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to
					// allow remove(int), which removes by index.
					ArrayList<String> WORDSTEMP = new ArrayList<String>(Arrays.asList(keySet));
					WORDSTEMP.remove(myPOS);
					ArrayList<String> KEYSTEMP = new ArrayList<String>(Arrays.asList(values));
					KEYSTEMP.remove(myPOS);
					
					StringBuilder builderA = new StringBuilder();
					// Separators go only between items: ["a","b"] becomes "a<sep>b", one item
					// gives no separator, and none gives "", which onCreate treats as an empty
					// dictionary.
					for(int i=0; i<WORDSTEMP.size(); i++)
					{
						builderA.append(WORDSTEMP.get(i));
						
						if(i < WORDSTEMP.size() - 1){
						builderA.append("<sep>");
							}
						
						
					}
					String Words = builderA.toString();
					
					builderA = new StringBuilder();
					for(int i=0; i<KEYSTEMP.size(); i++)
					{
						builderA.append(KEYSTEMP.get(i));
						
						// WORDSTEMP has the same size as KEYSTEMP here, since both lost one entry.
						if(i < WORDSTEMP.size() - 1){
							builderA.append("<sep>");
								}
						
					}
					String Keys = builderA.toString();
					
					SharedPreferences settings =  getSharedPreferences("Settings", MODE_PRIVATE);
					SharedPreferences.Editor edit = settings.edit();
					edit.putString("Stored_Words", Words);
					edit.putString("Stored_Keys", Keys);
					// apply() updates the in-memory preferences at once, so the onCreate call
					// below already reads the new strings.
					edit.apply();
					
					// Running onCreate again sets the layout, reloads both ads and rebuilds the
					// list from the saved strings; the old dialog is then dismissed.
					onCreate(new Bundle());
					myDialog.dismiss();
					
					
				}
			});
	
	
	cancle_ENTRY.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			myDialog.dismiss();
		}
	});
	
	save_ENTRY.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// If either field is empty or holds the "<sep>" separator, a toast is shown and the
			// dialog stays open.
			if(wordFrom.getText().length() == 0 | wordTo.getText().length() == 0) { Toast.makeText(getApplicationContext(), R.string.Fields_cannot_be_empty, Toast.LENGTH_SHORT).show(); }
			else if(wordFrom.getText().toString().contains("<sep>") | wordTo.getText().toString().contains("<sep>")) { Toast.makeText(getApplicationContext(), R.string.Fields_cannot_contain_sep, Toast.LENGTH_SHORT).show(); }
			else {
				// Overwrites the pair in place; the new word is re-sorted only when onCreate
				// rebuilds the map.
				keySet[myPOS] = wordFrom.getText().toString();
				values[myPOS] = wordTo.getText().toString();
			
			StringBuilder builderA = new StringBuilder();
			for(int i=0; i<keySet.length; i++)
			{
				builderA.append(keySet[i]);
				
				if(i<keySet.length - 1) builderA.append("<sep>");
			}
			String Words = builderA.toString();
			
			builderA = new StringBuilder();
			for(int i=0; i<values.length; i++)
			{
				builderA.append(values[i]);
				
				// keySet and values have equal lengths, so the separator rule matches the first
				// loop.
				if(i<keySet.length - 1) builderA.append("<sep>");
			}
			String Keys = builderA.toString();
			
			SharedPreferences settings =  getSharedPreferences("Settings", MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putString("Stored_Words", Words);
			edit.putString("Stored_Keys", Keys);
			edit.apply();
			
			onCreate(new Bundle());
			myDialog.dismiss();
			}
			
		}
	});	
			
			dialogBuilder.setView(dialogView);
			myDialog = dialogBuilder.create();
			myDialog.show();
		
		}
		
		 /**
		  * Keeps a reference to the enclosing listener, but onClick only dismisses the dialog.
		  */
		 class NestedDismissListener implements DialogInterface.OnClickListener {	
			 EditItemClickListener parentListener;
			 
			 NestedDismissListener(EditItemClickListener parentListener)
			 {
				 this.parentListener = parentListener;
			 }
	        	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
	        }
		
	}
	
	
	/**
	 * Orders strings so that a string sorts before another it starts or ends with. For example,
	 * compare("Full stop","stop") is -1 because "Full stop" ends with "stop".
	 * compare("Comma","Full stop") falls through to compareTo and is negative. Equal strings give
	 * 0, which is what lets TreeMap detect duplicates.
	 */
	class PrefixOrderComparator implements Comparator<String>
	{
		public int getResult(String newStringGiven, String str2)
		{
		    if(newStringGiven.equals(str2))
		        return 0;
		    // Neither string is an edge part of the other when both tests fail; only then is plain
		    // lexicographic order used.
		    if(!newStringGiven.startsWith(str2) && !newStringGiven.endsWith(str2))
		    {
		        if(!str2.startsWith(newStringGiven) && !str2.endsWith(newStringGiven))
		        {
		            return newStringGiven.compareTo(str2);
		        }
		        // Here str2 starts or ends with the first string, so the longer str2 is placed
		        // first.
		        return 1;
		    }
		    return -1;
		}

		
		@Override
		public int compare(String first, String second) {
			return getResult(first,second);
		}
	}
	
	/**
	 * Opens a confirmation dialog whose OK button replaces both stored strings with the four
	 * defaults and rebuilds the list.
	 */
	public void restoreD(View view){
		
			
			
		 AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		    
		    View dialogView = getLayoutInflater().inflate(R.layout.mrkrbtson_exit_dialog, null);
		 
		    TextView title = ((TextView) dialogView.findViewById(R.id.title));
		    TextView message = ((TextView) dialogView.findViewById(R.id.message));
		    ImageView confirmButton = (ImageView) dialogView.findViewById(R.id.ok);
		    ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.cancle);
		    
		    title.setText(R.string.Restore_default_dictionary);
		    message.setText(R.string.This_action_cannot_be_undone);
		    title.setTypeface(tf);
		    message.setTypeface(tf);
		    
		   
		    confirmButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharedPreferences settings =  getSharedPreferences("Settings", MODE_PRIVATE);
					SharedPreferences.Editor edit = settings.edit();
					edit.putString("Stored_Words", "Full stop<sep>Comma<sep>Exclamation point<sep>Question mark");
					edit.putString("Stored_Keys", ".<sep>,<sep>!<sep>?");
					edit.apply();
					
					onCreate(new Bundle());
					myDialog.dismiss();
					
					
				}
			});
		    closeDialog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					

					myDialog.dismiss();
					
					
				}
			});
		   
		    dialogBuilder.setView(dialogView);
			 myDialog = dialogBuilder.create();
			myDialog.show();
		
		
	}
	
	/**
	 * Same validation and append logic as the addWORD save button, for a DialogInterface button;
	 * it reads the wordFrom and wordTo fields, so a dialog must have set them first.
	 */
	class AddWordConfirmListener implements DialogInterface.OnClickListener {
	

		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// Uses | rather than ||, so both lengths are checked; the result is the same.
			if(wordFrom.getText().length() == 0 | wordTo.getText().length() == 0) { Toast.makeText(getApplicationContext(), "Fields cannot be empty!", Toast.LENGTH_SHORT).show(); }
			else if(wordFrom.getText().toString().contains("<sep>") | wordTo.getText().toString().contains("<sep>")) { Toast.makeText(getApplicationContext(), R.string.Fields_cannot_contain_sep, Toast.LENGTH_SHORT).show(); }
			else {
			String Words,Keys;
			SharedPreferences settings =  getSharedPreferences("Settings", MODE_PRIVATE);
			 Words = settings.getString("Stored_Words","Full stop<sep>Comma<sep>Exclamation point<sep>Question mark");
			 
			 
			 Keys = settings.getString("Stored_Keys",".<sep>,<sep>!<sep>?");
			 
			 // An emptied dictionary is stored as "", which takes the new pair without a separator.
			 if(Words.length() > 0)
			 {
				 Words = Words + "<sep>"+wordFrom.getText().toString();
				 Keys = Keys + "<sep>"+wordTo.getText().toString();
				 
				 SharedPreferences.Editor edit = settings.edit();
					edit.putString("Stored_Words", Words);
					edit.putString("Stored_Keys", Keys);
					edit.apply();
				 
			 } else {
				 Words = wordFrom.getText().toString();
				 Keys = wordTo.getText().toString();
				 
				 SharedPreferences.Editor edit = settings.edit();
					edit.putString("Stored_Words", Words);
					edit.putString("Stored_Keys", Keys);
					edit.apply();
			 }
			
			onCreate(new Bundle());

			}
			
			// Toggles the keyboard whether or not the save succeeded.
			showKeyboard();
			
		}

	}
	
	/**
	 * Writes the same defaults as restoreD, but with no confirmation step of its own.
	 */
	class ResetDictionaryListener implements DialogInterface.OnClickListener {
		

		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SharedPreferences settings =  getSharedPreferences("Settings", MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putString("Stored_Words", "Full stop<sep>Comma<sep>Exclamation point<sep>Question mark");
			edit.putString("Stored_Keys", ".<sep>,<sep>!<sep>?");
			edit.apply();
			
			onCreate(new Bundle());
			
		}
	
	}
	/**
	 * Only closes the dialog it was attached to.
	 */
	class CloseDialogListener implements DialogInterface.OnClickListener {
		

		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
			
			
		}
	
	}
	
	
	/**
	 * Only closes the dialog it was attached to.
	 */
	class CancelDialogListener implements DialogInterface.OnClickListener {
		

		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		} 
	
	} 	
	
	/**
	 * Only closes the dialog it was attached to.
	 */
	class DismissDialogListener implements DialogInterface.OnClickListener {
	

		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		} 
	}

	
	/**
	 * toggleSoftInput flips the keyboard, showing it when hidden and hiding it when shown, so
	 * paired calls open and then close it.
	 */
	public void showKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	
	/**
	 * Reuses the edit layout with empty fields. Delete only closes the dialog because nothing has
	 * been saved yet.
	 */
	public void addWORD(View v)
	{
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
	    
	    View dialogView = getLayoutInflater().inflate(R.layout.mrkrbtson_edit_dictionary_dialog, null);
	 
	    TextView header_title = ((TextView) dialogView.findViewById(R.id.header_title));
		header_title.setTypeface(tf);
		header_title.setText( R.string.Edit );
		wordFrom = (EditText) dialogView.findViewById(R.id.word_from);
		
		wordTo = (EditText) dialogView.findViewById(R.id.word_to);
		// Opens the keyboard before the dialog appears; the save button toggles it again
		// afterwards.
		showKeyboard();
		ImageView delete_ENTRY = (ImageView) dialogView.findViewById(R.id.delete);
		ImageView cancle_ENTRY = (ImageView) dialogView.findViewById(R.id.cancle);
		ImageView save_ENTRY = (ImageView) dialogView.findViewById(R.id.save);
		
		delete_ENTRY.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
						
				myDialog.dismiss();
			}
		});
		
		cancle_ENTRY.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				myDialog.dismiss();				
			
			}
		});
		
		save_ENTRY.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
                        // Unlike the edit dialog, this dialog is still dismissed after a failed
                        // check, because the dismiss below sits outside the else.
                        if(wordFrom.getText().length() == 0 | wordTo.getText().length() == 0) { Toast.makeText(getApplicationContext(), "Fields cannot be empty!", Toast.LENGTH_SHORT).show(); }
			else if(wordFrom.getText().toString().contains("<sep>") | wordTo.getText().toString().contains("<sep>")) { Toast.makeText(getApplicationContext(), R.string.Fields_cannot_contain_sep, Toast.LENGTH_SHORT).show(); }
			else {
			String Words,Keys;
			SharedPreferences settings =  getSharedPreferences("Settings", MODE_PRIVATE);
			 Words = settings.getString("Stored_Words","Full stop<sep>Comma<sep>Exclamation point<sep>Question mark");
			 
			 
			 Keys = settings.getString("Stored_Keys",".<sep>,<sep>!<sep>?");
			 
			// Re-reads the same stored word string held in Words to decide whether a separator is
			// needed.
			if(settings.getString("Stored_Words","Full stop<sep>Comma<sep>Exclamation point<sep>Question mark").length() > 0)
			 {
				 Words = Words + "<sep>"+wordFrom.getText().toString();
				 Keys = Keys + "<sep>"+wordTo.getText().toString();
				 
				 SharedPreferences.Editor edit = settings.edit();
					edit.putString("Stored_Words", Words);
					edit.putString("Stored_Keys", Keys);
					edit.apply();
				 
			 } else {
				 Words = wordFrom.getText().toString();
				 Keys = wordTo.getText().toString();
				 
				 SharedPreferences.Editor edit = settings.edit();
					edit.putString("Stored_Words", Words);
					edit.putString("Stored_Keys", Keys);
					edit.apply();
			 }
			
			onCreate(new Bundle());
			

			}
			
			showKeyboard();
			// Runs after both branches, so a failed validation shows its toast and also closes the
			// dialog.
			myDialog.dismiss();
			}
			
			
		});
	    dialogBuilder.setView(dialogView);
		 myDialog = dialogBuilder.create();
		myDialog.show();
		
	}
	/**
	 * super.onBackPressed finishes the activity right after the interstitial is shown, or at once
	 * if it has not loaded.
	 */
	@Override
	public void onBackPressed() {
		
		// show the interstitial when user chooses to leave application
    	if (entryInterstitialAd.isLoaded()) {
    		entryInterstitialAd.show();
    	}

		super.onBackPressed();
	}
}
