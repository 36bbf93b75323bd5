/*
 * Lists the user's own trap locations from DatabaseHelper.getUserTraps and lets the user edit or
 * remove them. Tapping a row opens AddTrapMap in mode 1 with that row's ID, type, description and
 * geometry; swiping a row stores its position and shows a Yes/No dialog, and Yes removes it from
 * trapList and from both databases through deleteUserData. trapList positions must stay aligned
 * with the list rows, since both handlers index it by position.
 */
package com.alrilix.securoadslite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListUserTrapActivity extends SwipeListViewActivity implements DialogInterface.OnClickListener {

	private DatabaseHelper dbhelper;
	static final String KEY_IMAGE = "imageName";
	static final String KEY_TITLE = "title";
	static final String KEY_DESCRIPTION = "description";
	static final String KEY_ID = "id";
	static final String KEY_TRAP = "trap";
	private static final int DIALOG_ALERT = 10;
	ListView list;
	UserTrapAdapter adapter;
	ArrayList<HashMap<String, String>> trapList;
	public static int CONFIRM = 0;
	/**
	 * Position of the row awaiting confirmation, -1 when none.
	 */
	int current_index = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout);
		TextView txtTITLE = (TextView) findViewById(R.id.title);
		txtTITLE.setText("My Locations");

		try {
			// Any failure here is only printed, which can leave the list without an adapter.
			dbhelper = Utils.getDBHelper(getApplicationContext().getFilesDir());
			dbhelper.OpenDatabase();
			trapList = dbhelper.getUserTraps();
			list = (ListView) findViewById(R.id.list);
			adapter = new UserTrapAdapter(this, trapList);
			list.setAdapter(adapter);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public ListView getListView() {

		return list;
	}

	@Override
	public void getSwipeItem(boolean isRight, int position) {

		current_index = position;
		showDialog(DIALOG_ALERT);
		CONFIRM = 0;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {

		// The dialog is shown here directly, and the superclass result is returned.
		case (DIALOG_ALERT): {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you want to remove this location?");
			builder.setCancelable(true);
			builder.setPositiveButton("Yes", this);
			builder.setNegativeButton("No", this);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onItemClickListener(ListAdapter adapter, int position) {

		Intent i = new Intent(this, AddTrapMap.class);
		Bundle b = new Bundle();
		b.putInt("MODE", 1);
		HashMap<String, String> tmp = trapList.get(position);
		// KEY_ID equals DatabaseHelper.KEY_ID ("id"), so this reads the ID stored by getUserTraps;
		// a non-numeric ID throws here.
		b.putInt("PKUID", Integer.parseInt(tmp.get(KEY_ID)));
		b.putString("TRAP_TYPE", tmp.get(DatabaseHelper.KEY_TYPE));
		b.putString("DESCRIPTION", tmp.get(DatabaseHelper.KEY_DESCRIPTION));
		b.putString("GEOM", tmp.get(DatabaseHelper.KEY_GEOM));

		i.putExtras(b);
		startActivity(i);

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		System.out.println("Which" + which);
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The row is removed by its stored swipe position before being deleted by ID, and the
			// adapter is notified afterwards.
			String ID = trapList.remove(current_index).get(KEY_ID);
			dbhelper.deleteUserData(ID);
			adapter.notifyDataSetChanged();
			list.refreshDrawableState();
		}
		current_index = -1;
	}

}
