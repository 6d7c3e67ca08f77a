/*
 * Presents a bottom sheet with three plate options. Tapping one reports a fixed string key to the
 * listener given through setListener and closes the sheet, while swiping the sheet hidden closes
 * it without reporting anything. setupDialog inflates the layout, attaches the hide callback to
 * the sheet's behavior, and routes the option views to onClick.
 */
package features.azarpark.modules.car_management.plate_type_picker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class PlateTypePickerFragment
  extends BottomSheetDialogFragment
  implements View.OnClickListener
{
  /**
   * Closes the fragment once the sheet reaches STATE_HIDDEN, so a swiped-away sheet does not leave
   * the dialog behind; slide offsets are ignored.
   */
  private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback()
  {
    public void onSlide(View bottomSheet, float slideOffset) {}
    
    public void onStateChanged(View bottomSheet, int newState)
    {
      // The sheet was swiped away
      if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        dismiss();
      }
    }
  };
  /**
   * Optional; while it is null a tap still closes the sheet but reports no choice.
   */
  private PlateTypeListener listener;
  
  private void bindClickListeners(View view)
  {
    view.findViewById(ResourceIds.plate_ir_option).setOnClickListener(this);
    view.findViewById(ResourceIds.plate_aras_option).setOnClickListener(this);
    view.findViewById(ResourceIds.plate_new_aras_option).setOnClickListener(this);
  }
  
  @SuppressLint({"RestrictedApi"})
  public void setupDialog(Dialog dialog, int style)
  {
    super.setupDialog(dialog, style);
    View contentView = View.inflate(getContext(), LayoutIds.plate_type_picker_sheet, null);
    dialog.setContentView(contentView);
    // The inflated view's parent is the sheet container inside the dialog's coordinator, and its
    // layout params carry the behavior that receives the hide callback; the casts require those
    // params to be CoordinatorLayout params.
    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)((View)contentView.getParent()).getLayoutParams()).getBehavior();
    if ((behavior != null) && ((behavior instanceof BottomSheetBehavior))) {
      ((BottomSheetBehavior)behavior).addBottomSheetCallback(this.bottomSheetCallback);
    }
    if (getArguments() != null) {
      getArguments().getInt("CAR_ID", 0);
    }
    bindClickListeners(contentView);
  }
  
  public void setListener(PlateTypeListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * Each of the three option ids maps to one key, for example plate_aras_option gives
   * "PLATE_ARAS", followed by dismissal; any other id is ignored and leaves the sheet open.
   */
  public void onClick(View view)
  {
    if (view.getId() == ResourceIds.plate_ir_option)
    {
      if (this.listener != null) {
        this.listener.onPlateTypeSelected("PLATE_IR");
      }
      dismiss();
    }
    else if (view.getId() == ResourceIds.plate_aras_option)
    {
      if (this.listener != null) {
        this.listener.onPlateTypeSelected("PLATE_ARAS");
      }
      dismiss();
    }
    else if (view.getId() == ResourceIds.plate_new_aras_option)
    {
      if (this.listener != null) {
        this.listener.onPlateTypeSelected("PLATE_NEW_ARAS");
      }
      dismiss();
    }
  }
  
  public static interface PlateTypeListener
  {
    public void onPlateTypeSelected(String plateType);
  }
}
