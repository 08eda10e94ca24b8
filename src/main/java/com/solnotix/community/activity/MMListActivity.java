/*
 * Displays the activity_mmlist layout and does nothing else.
 */
package com.solnotix.community.activity;

import android.app.Activity;
import android.os.Bundle;

import com.solnotix.community.R;

public class MMListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mmlist);
	}

}
