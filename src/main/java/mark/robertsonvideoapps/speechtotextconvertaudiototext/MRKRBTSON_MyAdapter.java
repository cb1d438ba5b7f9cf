/*
 * Binds the activity's two parallel arrays to list rows, setting each row's match word and its
 * replacement. Only tvWordMatch is passed to the superclass, so the row count comes from it and
 * tvWordReplace must be at least as long.
 */
package mark.robertsonvideoapps.speechtotextconvertaudiototext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

@SuppressLint("ViewHolder")
public class MRKRBTSON_MyAdapter extends ArrayAdapter<String> {
		    Context context;
		    
		    /**
		     * Holds the arrays by reference, so writes the activity makes into them show up the
		     * next time a row is drawn.
		     */
		    String tvWordMatch[],tvWordReplace[];
		    public MRKRBTSON_MyAdapter(Context context,String tvWordMatch[],String tvWordReplace[]) {
		        super(context, R.layout.mrkrbtson_dictionary_row_layout,tvWordMatch);
		        
		        
		        this.context=context;
		        this.tvWordMatch = tvWordMatch;
		        this.tvWordReplace = tvWordReplace;
		    }

		 /**
		  * Inflates a fresh row on every call without reusing convertView. It also loads the font
		  * from assets each time and applies it only to the replacement text.
		  */
		 @Override
		    public View getView(int position, View convertView, ViewGroup parent) {

		       
		        // load the view
		        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.mrkrbtson_dictionary_row_layout, parent, false);

		        TextView replaceView = (TextView) rowView.findViewById(R.id.tv_word_replace);
		        TextView matchView = (TextView) rowView.findViewById(R.id.tv_word_match);

		        matchView.setText(tvWordMatch[position]);
		        replaceView.setText(tvWordReplace[position]);
		        
		        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Gotham-Medium.otf");
		        replaceView.setTypeface(tf);
		        
		        // return the view to be displayed
		        return rowView;
		        
		    }
		}
