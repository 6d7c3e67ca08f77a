package features.azarpark.modules.car_management.plate_type_picker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Bottom sheet offering three plate types. A tap reports that type's string key to the listener
 * and then closes the sheet.
 */
public class PlateTypePickerFragment
  extends BottomSheetDialogFragment
  implements View.OnClickListener
{
  private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback()
  {
    public void onSlide(View paramAnonymousView, float paramAnonymousFloat) {}
    
    public void onStateChanged(View paramAnonymousView, int paramAnonymousInt)
    {
      // 5 is the hidden state: the sheet was swiped away
      if (paramAnonymousInt == 5) {
        dismiss();
      }
    }
  };
  private PlateTypeListener listener;
  
  private void bindClickListeners(View paramView)
  {
    paramView.findViewById(ResourceIds.plate_ir_option).setOnClickListener(this);
    paramView.findViewById(ResourceIds.plate_aras_option).setOnClickListener(this);
    paramView.findViewById(ResourceIds.plate_new_aras_option).setOnClickListener(this);
  }
  
  @SuppressLint({"RestrictedApi"})
  public void setupDialog(Dialog paramDialog, int paramInt)
  {
    super.setupDialog(paramDialog, paramInt);
    View localView = View.inflate(getContext(), LayoutIds.plate_type_picker_sheet, null);
    paramDialog.setContentView(localView);
    // The inflated view's parent is the sheet container the dialog creates, and its layout params
    // carry the sheet behavior. This lookup only works after setContentView.
    CoordinatorLayout.Behavior localBehavior = ((CoordinatorLayout.LayoutParams)((View)localView.getParent()).getLayoutParams()).getBehavior();
    if ((localBehavior != null) && ((localBehavior instanceof BottomSheetBehavior))) {
      ((BottomSheetBehavior)localBehavior).addBottomSheetCallback(this.bottomSheetCallback);
    }
    if (getArguments() != null) {
      getArguments().getInt("CAR_ID", 0);
    }
    bindClickListeners(localView);
  }
  
  public void setListener(PlateTypeListener paramPlateTypeListener)
  {
    this.listener = paramPlateTypeListener;
  }
  
  /**
   * The listener is optional. Without one, a tap still dismisses the sheet but reports no choice.
   */
  public void onClick(View paramView)
  {
    if (paramView.getId() == ResourceIds.plate_ir_option)
    {
      if (this.listener != null) {
        this.listener.onPlateTypeSelected("PLATE_IR");
      }
      dismiss();
    }
    else if (paramView.getId() == ResourceIds.plate_aras_option)
    {
      if (this.listener != null) {
        this.listener.onPlateTypeSelected("PLATE_ARAS");
      }
      dismiss();
    }
    else if (paramView.getId() == ResourceIds.plate_new_aras_option)
    {
      if (this.listener != null) {
        this.listener.onPlateTypeSelected("PLATE_NEW_ARAS");
      }
      dismiss();
    }
  }
  
  /**
   * Receives exactly one of "PLATE_IR", "PLATE_ARAS" or "PLATE_NEW_ARAS".
   */
  public static abstract interface PlateTypeListener
  {
    public abstract void onPlateTypeSelected(String paramString);
  }
}
