/*
 * Supplies board names to a list view, one row per name, inflating the board_row layout or reusing
 * a recycled row, then setting its name text.
 */
package com.quariro.wordmix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class BoardRowAdapter extends BaseAdapter {

	Context mContext;
	List<String> boards;
	
	public BoardRowAdapter ( Context context, List<String> list )
	{
		boards = list;
		mContext = context;
	}

	public int getCount() 
	{
		// A null list counts as empty, so the list view never asks getView for a row.
		return ( boards != null ) ? boards.size() : 0;
	}

	public Object getItem( int position ) 
	{
		return ( boards != null ) ? boards.get ( position ) : null;
	}

	public long getItemId( int position )
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView( int position, View convertView, ViewGroup parent ) 
	{
		String board = boards.get ( position );		
		RelativeLayout rowLayout;
		if ( convertView == null )
		{
			rowLayout = ( RelativeLayout ) LayoutInflater.from ( mContext ).inflate ( R.layout.board_row, parent, false );
		}
		else
		{
			rowLayout = ( RelativeLayout ) convertView;
		}
		TextView tv = (TextView) rowLayout.findViewById ( R.id.board_name_view );
		tv.setText( board );
		
		return rowLayout;
		
	}
	
}
