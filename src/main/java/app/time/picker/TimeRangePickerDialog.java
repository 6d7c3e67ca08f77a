/*
 * Lets the user choose a start and an end time in a bottom sheet and returns both as hour:minute
 * strings through onTimeRangeSelected. The constructor inflates the layout and keeps the given
 * times. onCreate first sets each picker's font and range, then applies the initial values. The
 * button sends the four picker values to the subclass and closes the sheet.
 */
package app.time.picker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.resources.StyleIds;
import app.resources.FontIds;
import app.ui.binding2.NumberPickerDialogBinding;

/**
 * Bottom sheet for a start and end time, each picked as an hour and a minute.
 */
public abstract class TimeRangePickerDialog extends BottomSheetDialog implements View.OnClickListener {
    private NumberPickerDialogBinding binding;

    private String startTime, endTime;

    /**
     * startTime and endTime may be null or empty, in which case default values are used. Otherwise
     * both must be hour:minute strings with integer parts.
     */
    protected  TimeRangePickerDialog(Activity context, String startTime, String endTime) {
        super(context, StyleIds.cityBottomSheetTheme);

        binding = NumberPickerDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Hours run from 0 to 23 and minutes from 0 to 59 on both sides.
     */
    private void setupPickers() {
        binding.startHourPicker.setTypeface(ResourcesCompat.getFont(getContext(), FontIds.body));
        binding.startHourPicker.setMinValue(0);
        binding.startHourPicker.setMaxValue(23);

        binding.startMinutePicker.setTypeface(ResourcesCompat.getFont(getContext(), FontIds.body));
        binding.startMinutePicker.setMinValue(0);
        binding.startMinutePicker.setMaxValue(59);

        binding.endHourPicker.setTypeface(ResourcesCompat.getFont(getContext(), FontIds.body));
        binding.endHourPicker.setMinValue(0);
        binding.endHourPicker.setMaxValue(23);

        binding.endMinutePicker.setTypeface(ResourcesCompat.getFont(getContext(), FontIds.body));
        binding.endMinutePicker.setMinValue(0);
        binding.endMinutePicker.setMaxValue(59);

        binding.button.setOnClickListener(this);
    }

    private void applyInitialValues() {
        // The given times are used only when both strings are non-empty. If either is missing,
        // both sides fall back to 10:00 and 21:00.
        if (startTime != null && startTime.length() > 0 && endTime != null && endTime.length() > 0) {
            // "08:30" splits into "08" and "30", which parse to 8 and 30. A string without a
            // colon, or with non-numeric parts, makes the following lines throw.
            String[] startSplit = startTime.split(":");
            String[] endSplit = endTime.split(":");

            binding.startHourPicker.setValue(Integer.parseInt(startSplit[0]));
            binding.startMinutePicker.setValue(Integer.parseInt(startSplit[1]));

            binding.endHourPicker.setValue(Integer.parseInt(endSplit[0]));
            binding.endMinutePicker.setValue(Integer.parseInt(endSplit[1]));
        }
        else {
            binding.startHourPicker.setValue(10);
            binding.startMinutePicker.setValue(0);

            binding.endHourPicker.setValue(21);
            binding.endMinutePicker.setValue(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.button.getId()) {
            // Values are joined without padding: 9 hours and 5 minutes gives "9:5", not "09:05".
            onTimeRangeSelected(binding.startHourPicker.getValue() + ":" + binding.startMinutePicker.getValue(), binding.endHourPicker.getValue() + ":" + binding.endMinutePicker.getValue());
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupPickers();
        // Ranges must be set before values, since NumberPicker adjusts a value that lies outside
        // its current range.
        applyInitialValues();
    }

    @Override
    public void show() {
        super.show();

        // Open the sheet fully expanded
        FrameLayout bottomSheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // The container lookup can return null, and then the sheet keeps its default state.
        if (bottomSheet != null) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Called before dismiss, with the start string first and the end string second.
     */
    public abstract void onTimeRangeSelected(String startTime, String endTime);
}
