/*
 * Shows a bottom sheet listing the user's cars, loaded by a background CarLoadTask through a
 * "cars" API client, and hands the picked car to a listener. setupDialog reads the current car id
 * from the arguments, marks the sheet active, builds the list and starts the first load; every
 * load callback touches views only while isActive holds. The add button opens AddCarActivity with
 * request code 10, and a RESULT_OK return starts a fresh load. Errors reported by the request
 * manager either log the user out on 401 or show a dialog offering retry or cancel.
 */
package features.azarpark.modules.car_picker;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class CarPickerFragment
  extends BottomSheetDialogFragment
  implements View.OnClickListener, SelectableCarAdapter.CarSelectListener
{
  private SelectableCarAdapter adapter;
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
  private LinearLayoutCompat emptyContainer;
  /**
   * True from setupDialog until onDestroyView runs. Load callbacks touch views only while it is true, so a
   * response arriving after the sheet closed is dropped.
   */
  private boolean isActive;
  private MaterialProgressBar progressBar;
  private RecyclerView recyclerView;
  /**
   * Id of the car already chosen, taken from the "CAR_ID" argument and 0 when none is given; it is
   * passed to the adapter and used to ignore a repeat pick of the same car.
   */
  private int selectedCarId;
  /**
   * Assigned only in onPostExecute, so it stays null until the first load succeeds.
   */
  private List<Car> cars;
  private CarSelectionListener listener;
  
  private void updateCarList()
  {
    // A non-empty list replaces the adapter data and shows the list; an empty one hides the list
    // and shows the empty-state image and message instead. Must run only after a load has set
    // cars.
    if (this.cars.size() > 0)
    {
      this.adapter.setCars(this.cars);
      this.adapter.notifyDataSetChanged();
      this.recyclerView.setVisibility(View.VISIBLE);
      this.emptyContainer.setVisibility(View.GONE);
    }
    else
    {
      ViewStateBuilder viewStateBuilder = ViewStateBuilder.create();
      viewStateBuilder.setImageRes(DrawableIds.empty_cars_image);
      viewStateBuilder.setText("\u0634\u0645\u0627 \u0647\u06cc\u0686 \u062e\u0648\u062f\u0631\u0648\u06cc\u06cc \u062b\u0628\u062a \u0646\u06a9\u0631\u062f\u0647 \u0627\u06cc\u062f.");
      viewStateBuilder.showViews(this.emptyContainer);
      viewStateBuilder.hideViews(this.recyclerView);
      viewStateBuilder.apply();
    }
  }
  
  private void initViews(View view)
  {
    this.progressBar = view.findViewById(ResourceIds.car_picker_progress);
    this.recyclerView = view.findViewById(ResourceIds.car_picker_list);
    this.emptyContainer = view.findViewById(ResourceIds.car_picker_empty);
    this.adapter = new SelectableCarAdapter(getContext(), this.selectedCarId);
    this.adapter.setListener(this);
    this.recyclerView.setHasFixedSize(true);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    this.recyclerView.setAdapter(this.adapter);
    view.findViewById(ResourceIds.add_car_button).setOnClickListener(this);
  }
  
  @SuppressLint({"RestrictedApi"})
  public void setupDialog(Dialog dialog, int style)
  {
    super.setupDialog(dialog, style);
    View contentView = View.inflate(getContext(), LayoutIds.car_picker_sheet, null);
    dialog.setContentView(contentView);
    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)((View)contentView.getParent()).getLayoutParams()).getBehavior();
    // instanceof is false for null, so a missing behavior is skipped without a separate check.
    if ((behavior instanceof BottomSheetBehavior)) {
      ((BottomSheetBehavior)behavior).addBottomSheetCallback(this.bottomSheetCallback);
    }
    if (getArguments() != null) {
      this.selectedCarId = getArguments().getInt("CAR_ID", 0);
    }
    // Set before the task starts so its onPostExecute accepts the result.
    this.isActive = true;
    initViews(contentView);
    // execute runs onPreExecute on this thread before returning, and that method shows
    // progressBar, so initViews must come first.
    new CarLoadTask().execute();
  }
  
  public void setListener(CarSelectionListener listener)
  {
    this.listener = listener;
  }
  
  public void onCarSelected(Car car)
  {
    // Picking the already-selected car does nothing and keeps the sheet open: with selectedCarId
    // 5, tapping car 5 is ignored, while tapping car 7 reports car 7 and dismisses.
    if (car.getId() != this.selectedCarId)
    {
      if (this.listener != null) {
        this.listener.onCarSelected(car);
      }
      dismiss();
    }
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A car was added: reload the list
    if ((requestCode == 10) && (resultCode == Activity.RESULT_OK)) {
      new CarLoadTask().execute();
    }
  }
  
  public void onClick(View view)
  {
    if (view.getId() == ResourceIds.add_car_button) {
      startActivityForResult(new Intent(getContext(), AddCarActivity.class), 10);
    }
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // From here on, load callbacks skip all view updates.
    this.isActive = false;
  }
  
  public static interface CarSelectionListener
  {
    public void onCarSelected(Car car);
  }
  
  private class CarLoadTask
    extends AsyncTask<Object, Void, List<Car>>
    implements RequestManager.RequestListener
  {
    private ParkingApiClient carSource;
    
    private CarLoadTask() {}
    
    /**
     * Cancelling from the error dialog closes both that dialog and the whole sheet.
     */
    public void onCancel(MessageDialog dialog)
    {
      dialog.dismiss();
      CarPickerFragment.this.dismiss();
    }
    
    public void onRetry(MessageDialog dialog)
    {
      dialog.dismiss();
      // A new task is needed because an AsyncTask instance can execute only once.
      new CarLoadTask().execute();
    }
    
    public void onError(Exception exception, int statusCode, String title, String message, MessageDialog dialog)
    {
      // A cancelled AsyncTask does not deliver onPostExecute, so a failed request cannot later
      // fill the list.
      cancel(true);
      // No UI changes once the sheet has gone inactive (its activity may then be gone) or the
      // host activity is finishing.
      if ((CarPickerFragment.this.isActive) && (!CarPickerFragment.this.getActivity().isFinishing()))
      {
        CarPickerFragment.this.progressBar.setVisibility(View.GONE);
        // 401: the session is no longer valid
        if (statusCode == 401) {
          CredentialManager.logout(CarPickerFragment.this.getActivity());
        } else {
          dialog.show();
        }
      }
    }
    
    protected List<Car> doInBackground(Object... params)
    {
      // Runs off the main thread; the list it returns reaches onPostExecute on the main thread.
      return this.carSource.getMyCars();
    }
    
    protected void onPostExecute(List<Car> cars)
    {
      super.onPostExecute(cars);
      // Results arriving after onDestroyView are dropped because the views no longer belong to a
      // live sheet.
      if (CarPickerFragment.this.isActive)
      {
        CarPickerFragment.this.cars = cars;
        CarPickerFragment.this.updateCarList();
        CarPickerFragment.this.progressBar.setVisibility(View.GONE);
      }
    }
    
    protected void onPreExecute()
    {
      super.onPreExecute();
      CarPickerFragment.this.progressBar.setVisibility(View.VISIBLE);
      // Each task builds its own client and registers itself with the request manager of the host
      // activity, which reports failures back through onError, onRetry and onCancel.
      this.carSource = new ParkingApiClient(CarPickerFragment.this.getContext(), "cars");
      RequestManager requestManager = RequestManager.with(CarPickerFragment.this.getActivity());
      requestManager.setRequest(this.carSource);
      requestManager.setListener(this);
      requestManager.start();
    }
  }
}
