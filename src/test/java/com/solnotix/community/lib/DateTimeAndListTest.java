/*
 * Checks two screens the app never starts. The first test shows DateTimePickerDialog on an
 * MMListActivity host and flips its date and time options. The second confirms MMListActivity is
 * declared and shows an empty white content view. The main looper is idled after show and after
 * the button tap, because the fragment transaction and the dismissal only run when queued messages
 * are processed.
 */
package com.solnotix.community.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.solnotix.community.AppTest;
import com.solnotix.community.R;
import com.solnotix.community.activity.MMListActivity;
import com.solnotix.community.dialog.DateTimePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** DateTimePickerDialog and MMListActivity: nothing in the app starts them. */
public class DateTimeAndListTest extends AppTest {

	@Test
	public void pickerDialogShowsItsWheelsAndCloses() {
		Activity host = Robolectric.buildActivity(MMListActivity.class).setup().get();
		DateTimePickerDialog picker = new DateTimePickerDialog();
		picker.show(host.getFragmentManager(), "picker");
		// show() only queues the fragment transaction. getDialog() stays null until the main
		// looper runs it.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = picker.getDialog();
		assertTrue(dialog.isShowing());
		DatePicker date = (DatePicker) dialog.findViewById(R.id.datePicker);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker);
		assertEquals(View.VISIBLE, date.getVisibility());
		// The time option hides the date wheels, the date option brings them back.
		((RadioButton) dialog.findViewById(R.id.btn_radio_time)).performClick();
		assertEquals(View.GONE, date.getVisibility());
		assertEquals(View.VISIBLE, time.getVisibility());
		((RadioButton) dialog.findViewById(R.id.btn_radio_date)).performClick();
		assertEquals(View.VISIBLE, date.getVisibility());
		// "设置" only closes the dialog: the picked date and time are not read.
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dismissal takes effect only once the looper is idled, so isShowing is checked after
		// that.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listActivityIsDeclaredAndOpens() throws Exception {
		// Throws NameNotFoundException when the manifest lacks it.
		RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MMListActivity.class), 0);
		Activity list = Robolectric.buildActivity(MMListActivity.class).setup().get();
		// android.R.id.content holds the view the activity set as its content, and here that view
		// has no children.
		ViewGroup content = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(0, content.getChildCount());
		// 0xffffffff is opaque white. The cast fails if the background is not a plain colour.
		assertEquals(0xffffffff, ((ColorDrawable) content.getBackground()).getColor());
	}
}
