/*
 * Lists the point types by name and, on a tap, opens the placement map for that type in mode 0.
 */
package com.alrilix.securoadslite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the six types of point. A pick opens AddTrapMap to place a new point of that type.
 */
public class AddTrapActiivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("Add Location");

		ArrayList<String> names = new ArrayList<String>();
		// Positions are walked from 0 until Utils.getTypeByPosition returns null, so the list has
		// one row per mapped type and row order matches position order.
		for (int position = 0; Utils.getTypeByPosition(position) != null; position++) {
			names.add(Utils.getTypeName(Utils.getTypeByPosition(position)));
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AddTrapActiivity.this, AddTrapMap.class);
				// The row position stands for the type, which holds only because the names were
				// added in position order. AddPointTest picks row 3, shown as "Sharp Turn", and
				// expects type T saved.
				intent.putExtra("TYPE", position);
				intent.putExtra("MODE", 0);
				startActivity(intent);
			}
		});
	}
}
