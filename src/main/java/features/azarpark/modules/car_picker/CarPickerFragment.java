package features.azarpark.modules.car_picker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.adapters.SelectableCarAdapter;
import app.network.api.ParkingApiClient;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.DrawableIds;

import features.azarpark.model.Car;
import features.azarpark.modules.car_management.AddCarActivity;

import lib.base.network.request.RequestManager;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import shared.common.utils.CredentialManager;
import shared.common.utils.ViewStateBuilder;
import shared.common.widgets.MessageDialog;

/**
 * Bottom sheet listing the user's cars. The "CAR_ID" argument marks the current car, and a car can
 * be added from here.
 */
public class CarPickerFragment
  extends BottomSheetDialogFragment
  implements View.OnClickListener, SelectableCarAdapter.CarSelectListener
{
  private SelectableCarAdapter adapter;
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
  private LinearLayoutCompat emptyContainer;
  /**
   * True from setupDialog until onDestroyView runs. Load callbacks touch views only while it is true, so a
   * response arriving after the sheet closed is dropped.
   */
  private boolean isActive;
  private MaterialProgressBar progressBar;
  private RecyclerView recyclerView;
  private int selectedCarId;
  private List<Car> cars;
  private CarPickerFragment.CarSelectionListener listener;
  
  private void updateCarList()
  {
    // A non-empty list shows the recycler and hides the empty container. Otherwise the empty
    // container is shown with an image and message.
    if (this.cars.size() > 0)
    {
      this.adapter.setCars(this.cars);
      this.adapter.notifyDataSetChanged();
      this.recyclerView.setVisibility(0);
      this.emptyContainer.setVisibility(8);
    }
    else
    {
      ViewStateBuilder localViewStateBuilder = ViewStateBuilder.create();
      localViewStateBuilder.setImageRes(DrawableIds.empty_cars_image);
      localViewStateBuilder.setText("\u0634\u0645\u0627 \u0647\u06cc\u0686 \u062e\u0648\u062f\u0631\u0648\u06cc\u06cc \u062b\u0628\u062a \u0646\u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f.");
      localViewStateBuilder.showViews(this.emptyContainer);
      localViewStateBuilder.hideViews(this.recyclerView);
      localViewStateBuilder.apply();
    }
  }
  
  private void initViews(View paramView)
  {
    this.progressBar = ((MaterialProgressBar)paramView.findViewById(ResourceIds.car_picker_progress));
    this.recyclerView = ((RecyclerView)paramView.findViewById(ResourceIds.car_picker_list));
    this.emptyContainer = ((LinearLayoutCompat)paramView.findViewById(ResourceIds.car_picker_empty));
    this.adapter = new SelectableCarAdapter(getContext(), this.selectedCarId);
    this.adapter.setListener(this);
    this.recyclerView.setHasFixedSize(true);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
    this.recyclerView.setAdapter(this.adapter);
    paramView.findViewById(ResourceIds.add_car_button).setOnClickListener(this);
  }
  
  @SuppressLint({"RestrictedApi"})
  public void setupDialog(Dialog paramDialog, int paramInt)
  {
    super.setupDialog(paramDialog, paramInt);
    View localView = View.inflate(getContext(), LayoutIds.car_picker_sheet, null);
    paramDialog.setContentView(localView);
    CoordinatorLayout.Behavior localBehavior = ((CoordinatorLayout.LayoutParams)((View)localView.getParent()).getLayoutParams()).getBehavior();
    if ((localBehavior instanceof BottomSheetBehavior)) {
      ((BottomSheetBehavior)localBehavior).addBottomSheetCallback(this.bottomSheetCallback);
    }
    // Read before initViews, because the adapter takes the selected id when it is constructed.
    if (getArguments() != null) {
      this.selectedCarId = getArguments().getInt("CAR_ID", 0);
    }
    this.isActive = true;
    initViews(localView);
    // Each load creates a new task, because an AsyncTask instance can execute only once.
    new CarLoadTask().execute();
  }
  
  public void setListener(CarPickerFragment.CarSelectionListener paramCarSelectionListener)
  {
    this.listener = paramCarSelectionListener;
  }
  
  public void onCarSelected(Car paramCar)
  {
    // Picking the car that is already selected keeps the sheet open and notifies no one.
    if (paramCar.getId() != this.selectedCarId)
    {
      if (this.listener != null) {
        this.listener.onCarSelected(paramCar);
      }
      dismiss();
    }
  }
  
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // A car was added: reload the list
    if ((paramInt1 == 10) && (paramInt2 == -1)) {
      new CarLoadTask().execute();
    }
  }
  
  public void onClick(View paramView)
  {
    if (paramView.getId() == ResourceIds.add_car_button) {
      startActivityForResult(new Intent(getContext(), AddCarActivity.class), 10);
    }
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    this.isActive = false;
  }
  
  public static abstract interface CarSelectionListener
  {
    public abstract void onCarSelected(Car paramCar);
  }
  
  private class CarLoadTask
    extends AsyncTask<Object, Void, List<Car>>
    implements RequestManager.RequestListener
  {
    private ParkingApiClient carSource;
    
    private CarLoadTask() {}
    
    /**
     * Cancelling the error dialog closes the whole picker, since there is no list to show.
     */
    public void onCancel(MessageDialog paramMessageDialog)
    {
      paramMessageDialog.dismiss();
      CarPickerFragment.this.dismiss();
    }
    
    public void onRetry(MessageDialog paramMessageDialog)
    {
      paramMessageDialog.dismiss();
      // Retry starts a fresh task for the same single-execution reason as above.
      new CarLoadTask().execute();
    }
    
    public void onError(Exception paramException, int paramInt, String paramString1, String paramString2, MessageDialog paramMessageDialog)
    {
      // A cancelled AsyncTask skips onPostExecute, so a failed load never overwrites the list.
      cancel(true);
      // No UI changes once the sheet has gone inactive (its activity may then be gone) or the
      // host activity is finishing.
      if ((CarPickerFragment.this.isActive) && (!CarPickerFragment.this.getActivity().isFinishing()))
      {
        CarPickerFragment.this.progressBar.setVisibility(8);
        // 401: the session is no longer valid
        if (paramInt == 401) {
          CredentialManager.logout(CarPickerFragment.this.getActivity());
        } else {
          paramMessageDialog.show();
        }
      }
    }
    
    protected List<Car> doInBackground(Object... paramVarArgs)
    {
      return this.carSource.getMyCars();
    }
    
    protected void onPostExecute(List<Car> paramList)
    {
      super.onPostExecute(paramList);
      if (CarPickerFragment.this.isActive)
      {
        CarPickerFragment.this.cars = paramList;
        CarPickerFragment.this.updateCarList();
        CarPickerFragment.this.progressBar.setVisibility(8);
      }
    }
    
    /**
     * Runs on the main thread before doInBackground. The client created here is what
     * doInBackground reads, so it must exist before the background step starts.
     */
    protected void onPreExecute()
    {
      super.onPreExecute();
      CarPickerFragment.this.progressBar.setVisibility(0);
      this.carSource = new ParkingApiClient(CarPickerFragment.this.getContext(), "cars");
      RequestManager localRequestManager = RequestManager.with(CarPickerFragment.this.getActivity());
      localRequestManager.setRequest(this.carSource);
      localRequestManager.setListener(this);
      localRequestManager.start();
    }
  }
}
