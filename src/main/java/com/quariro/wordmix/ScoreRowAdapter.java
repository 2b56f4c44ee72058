/*
 * Feeds a list of Long scores to a list view, one score_row layout per entry, showing the 1-based
 * rank and the score.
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

public class ScoreRowAdapter extends BaseAdapter {

	List<Long> scores;
	Context mContext;

	public ScoreRowAdapter(Context context, List<Long> scores) {
		this.scores = scores;
		this.mContext = context; 
	}

	@Override
	public int getCount() {
		// A null list yields no rows, and getItem then returns null.
		return this.scores!=null? this.scores.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.scores!=null? this.scores.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ID 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Long score = this.scores.get(position);
		RelativeLayout rowLayout;
		// Reuses a recycled row when the list supplies one, and inflates a new score_row only when
		// convertView is null.
		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			rowLayout = (RelativeLayout) vi.inflate(R.layout.score_row, parent, false);
			} else {
				rowLayout = (RelativeLayout) convertView;
			}
		    TextView rank_view = (TextView) rowLayout.findViewById(R.id.rank_view);
		    // Rank is position plus one, so the first row, at position 0, shows 1.
		    rank_view.setText(String.valueOf(position + 1));
		    TextView name_view = (TextView) rowLayout.findViewById(R.id.name_view);
		    TextView score_view = (TextView) rowLayout.findViewById(R.id.score_view);
		    score_view.setText(String.valueOf(score));
		    
		return rowLayout;
	}
	
}
