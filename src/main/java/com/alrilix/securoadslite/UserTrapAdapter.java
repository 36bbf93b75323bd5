/*
 * Adapter for a list of the user's points, each a map keyed by DatabaseHelper columns. Each row
 * shows the icon and the name for the point's type code, and the point's description.
 */
package com.alrilix.securoadslite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows each of the user's points as its type's icon, the type's name and its description.
 */
public class UserTrapAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	public UserTrapAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		// The list is kept as given, so the caller's later changes show up once the adapter is
		// told the data changed.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow a point when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused. Otherwise a new one is inflated against the parent without
		// attaching it, as the list attaches rows itself.
		if (row == null)
			row = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);
		HashMap<String, String> trap = data.get(position);
		// The same type code picks both the icon and the displayed name.
		String type = trap.get(DatabaseHelper.KEY_TYPE);
		MainActivity.setImage((ImageView) row.findViewById(R.id.list_image), type);
		((TextView) row.findViewById(R.id.title)).setText(Utils.getTypeName(type));
		((TextView) row.findViewById(R.id.description)).setText(trap.get(DatabaseHelper.KEY_DESCRIPTION));
		return row;
	}
}
