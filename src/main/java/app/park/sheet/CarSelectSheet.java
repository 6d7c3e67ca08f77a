/*
 * Lets the user pick one car from the active parkings in a bottom sheet. The constructor sets the
 * layout and stores the parks. onCreate builds the list and fills it with each park's car, and a
 * selection is passed to the subclass's onCarChosen before the sheet closes. onCreate must run
 * setupList before fillCars, because fillCars uses the adapter that setupList creates.
 */
package app.park.sheet;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.park.ParkIds;
import app.park.ParkLayouts;
import app.park.ParkStyles;
import app.adapters.SelectableCarAdapter;

import features.azarpark.model.ActivePark;
import features.azarpark.model.Car;

import java.util.ArrayList;
import java.util.List;

public abstract class CarSelectSheet extends BottomSheetDialog
        implements SelectableCarAdapter.CarSelectListener {

    private List<ActivePark> parks;
    private SelectableCarAdapter adapter;

    public CarSelectSheet(Activity context, List<ActivePark> parks) {
        super(context, ParkStyles.sheetTheme);
        setContentView(ParkLayouts.carSheet);
        this.parks = parks;
    }

    private void fillCars() {
        List<Car> cars = new ArrayList<>();
        for (ActivePark park : parks) {
            // One car per park, in park order; parks that share a car give repeated entries.
            cars.add(park.getCar());
        }
        adapter.setCars(cars);
        adapter.notifyDataSetChanged();
    }

    private void setupList() {
        RecyclerView carList = findViewById(ParkIds.carList);
        adapter = new SelectableCarAdapter(getContext(), 0);
        adapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        carList.setLayoutManager(layoutManager);
        carList.setAdapter(adapter);
    }

    @Override
    public void onCarSelected(Car car) {
        // The subclass hook runs before dismiss and receives this sheet along with the car.
        onCarChosen(car, this);
        dismiss();
    }

    public abstract void onCarChosen(Car car, CarSelectSheet sheet);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList();
        fillCars();
    }
}
