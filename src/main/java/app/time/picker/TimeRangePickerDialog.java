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
 * Bottom sheet for a start and end time. The third and fourth pickers hold the start hour and
 * minute; the first and second hold the end.
 */
public abstract class TimeRangePickerDialog extends BottomSheetDialog implements View.OnClickListener {
    private NumberPickerDialogBinding binding;

    private String startTime, endTime;

    protected  TimeRangePickerDialog(Activity context, String startTime, String endTime) {
        super(context, StyleIds.bottomSheetThemeId);

        binding = NumberPickerDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.startTime = startTime;
        this.endTime = endTime;
    }

    private void setupPickers() {
        binding.thirdPicker.setTypeface(ResourcesCompat.getFont(getContext(), FontIds.body));
        binding.thirdPicker.setMinValue(0);
        binding.thirdPicker.setMaxValue(23);

        binding.fourthPicker.setTypeface(ResourcesCompat.getFont(getContext(), FontIds.body));
        binding.fourthPicker.setMinValue(0);
        binding.fourthPicker.setMaxValue(59);

        binding.firstPicker.setTypeface(ResourcesCompat.getFont(getContext(), FontIds.body));
        binding.firstPicker.setMinValue(0);
        binding.firstPicker.setMaxValue(23);

        binding.secondPicker.setTypeface(ResourcesCompat.getFont(getContext(), FontIds.body));
        binding.secondPicker.setMinValue(0);
        binding.secondPicker.setMaxValue(59);

        binding.button.setOnClickListener(this);
    }

    private void applyInitialValues() {
        // Both values must be "H:M" strings of integers. A missing colon or a non-number throws.
        if (startTime != null && startTime.length() > 0 && endTime != null && endTime.length() > 0) {
            String[] startSplit = startTime.split(":");
            String[] endSplit = endTime.split(":");

            binding.thirdPicker.setValue(Integer.parseInt(startSplit[0]));
            binding.fourthPicker.setValue(Integer.parseInt(startSplit[1]));

            binding.firstPicker.setValue(Integer.parseInt(endSplit[0]));
            binding.secondPicker.setValue(Integer.parseInt(endSplit[1]));
        }
        else {
            // With no usable input, the range defaults to 10:0 through 21:0.
            binding.thirdPicker.setValue(10);
            binding.fourthPicker.setValue(0);

            binding.firstPicker.setValue(21);
            binding.secondPicker.setValue(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.button.getId()) {
            // Values are joined without zero padding. Start 9 and 5 gives "9:5", so the output may
            // not match a zero-padded input like "09:05".
            onTimeRangeSelected(binding.thirdPicker.getValue() + ":" + binding.fourthPicker.getValue(), binding.firstPicker.getValue() + ":" + binding.secondPicker.getValue());
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupPickers();
        // Ranges must be set before values, or setValue clamps them to the picker's default range.
        applyInitialValues();
    }

    @Override
    public void show() {
        super.show();

        // Open the sheet fully expanded
        FrameLayout bottomSheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public abstract void onTimeRangeSelected(String startTime, String endTime);
}
