/*
 * Shows a dialog with a cancel button that dismisses it and a list holding one "Loading..."
 * placeholder row; reset does nothing.
 */
package com.quariro.wordmix;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AchievementsDialog extends Dialog
{
	Dialog myself = this;
	
	public AchievementsDialog ( Context context ) {
		super( context );
		setContentView( R.layout.achievements_dialog );
		setTitle( "Achievements" );
	    Button cancel = (Button)findViewById( R.id.cancel_button );
	    cancel.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// myself is the dialog itself, because inside the anonymous listener "this" would
				// mean the listener.
				myself.dismiss();
			}
	    });
	    
	    ListView lv = (ListView) findViewById( R.id.achievement_list );
		// The placeholder is the list's only row, and nothing in this class replaces the adapter.
		ListAdapter adapter = new ArrayAdapter<String> ( myself.getContext(), android.R.layout.simple_list_item_1, new String[] { "Loading..." } );		        
		lv.setAdapter ( adapter );
	}

	public void reset()
	{
		
	}
}
