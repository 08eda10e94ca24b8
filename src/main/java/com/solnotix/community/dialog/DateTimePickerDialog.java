/*
 * Shows a date picker and a time picker under a radio group, and the radio group toggles the date
 * picker on or off. Both dialog buttons pass null listeners, so tapping either one just closes the
 * dialog.
 */
package com.solnotix.community.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.solnotix.community.R;

public class DateTimePickerDialog extends DialogFragment {

    private View rootView;
    private RadioGroup radioGroup;
    private DatePicker datePicker;
    private TimePicker timePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate so that onCreateDialog can wrap the finished view.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_date_time_picker, null);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        datePicker = (DatePicker) rootView.findViewById(R.id.datePicker);
        timePicker = (TimePicker) rootView.findViewById(R.id.timePicker);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the date picker's visibility changes; the time picker is left visible in
                // both cases.
                switch (checkedId) {
                    case R.id.btn_radio_date:
                        datePicker.setVisibility(View.VISIBLE);
                        break;
                    case R.id.btn_radio_time:
                        datePicker.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setView(rootView)
                .setPositiveButton("设置", null)
                .setNegativeButton("取消", null)
                .create();
    }
}
