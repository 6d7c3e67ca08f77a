/*
 * Shows each Car as an item_car_history row with its last charge, its formatted balance and one of
 * three plate layouts. The last charge is shown as date, formatted amount and type text. Rows have
 * no click handling. The owner supplies the list through setCars, and RecyclerView drives
 * onCreateViewHolder and onBindViewHolder. Plate choice follows the same rules as the other car
 * adapters, with the aras branch testing for a city id other than 0.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import features.azarpark.model.Car;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CarHistoryAdapter extends RecyclerView.Adapter<CarHistoryAdapter.HistoryViewHolder> {

    /**
     * Starts empty, so the adapter reports zero rows until setCars provides data.
     */
    private List<Car> cars;
    /**
     * Default-locale formatter shared by the charge amount and the balance; in an English locale
     * 2500000 is shown as "2,500,000".
     */
    private NumberFormat numberFormat;


    public CarHistoryAdapter() {
        cars = new ArrayList<>();
        numberFormat = NumberFormat.getInstance();
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        Car car = cars.get(position);

        // The date, amount and type texts are filled only when the car has a last charge, and
        // emptied otherwise so a recycled row shows no other car's charge.
        if (car.getLast_charge() != null) {
            holder.lastChargeDate.setText(car.getLast_charge().getCreated_at());
            // Only the amount passes through numberFormat and gets the currency suffix; the date
            // and type text are shown exactly as the charge supplies them.
            holder.lastChargeAmount.setText(numberFormat.format(car.getLast_charge().getAmount()) + " تومان");
            holder.lastChargeType.setText(car.getLast_charge().getType_text());
        } else {
            holder.lastChargeDate.setText("");
            holder.lastChargeAmount.setText("");
            holder.lastChargeType.setText("");
        }

        // The balance is set on every bind, whether or not the car has a last charge.
        holder.balanceText.setText(numberFormat.format(car.getBalance()) + " تومان");

        // Hides all three plate layouts before the switch, so a recycled row shows only the layout
        // chosen for this car.
        holder.plateLayout.setVisibility(View.GONE);
        holder.secondaryPlateLayout.setVisibility(View.GONE);
        holder.arasLayout.setVisibility(View.GONE);

        // A null word would throw NullPointerException in this String switch. Only "aras" takes
        // the special layouts, and every other word is a normal plate.
        switch (car.getCar_word()) {
            case "aras":
                // A non-zero city id fills number and city into both halves of the aras layout.
                // City id 0 falls back to the secondary layout, which shows the number alone,
                // twice.
                if (car.getCity_id() != 0) {
                    holder.arasNumberText1.setText(String.valueOf(car.getCar_no()));
                    holder.arasCityText1.setText(String.valueOf(car.getCity_id()));
                    holder.arasNumberText2.setText(String.valueOf(car.getCar_no()));
                    holder.arasCityText2.setText(String.valueOf(car.getCity_id()));
                    holder.arasLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.secondaryPlateText1.setText(String.valueOf(car.getCar_no()));
                    holder.secondaryPlateText2.setText(String.valueOf(car.getCar_no()));
                    holder.secondaryPlateLayout.setVisibility(View.VISIBLE);
                }
                break;

            default:
                String plate = String.valueOf(car.getCar_no());
                // Builds digits three to five, then the word, then digits one and two: car_no
                // 12345 with word X shows "345X12". Fewer than five digits makes substring throw
                // StringIndexOutOfBoundsException.
                holder.plateText.setText(plate.substring(2, 5) + car.getCar_word() + plate.substring(0, 2));
                holder.cityText.setText(String.valueOf(car.getCity_id()));
                holder.plateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(LayoutIds.item_car_history, parent, false);
        return new HistoryViewHolder(v);
    }

    /**
     * Keeps the passed list reference without copying it; rows already bound are not refreshed by
     * this call.
     */
    public void setCars(List<Car> cars) {
        this.cars = cars;
    }

    /**
     * Only caches view lookups for binding; it holds no click logic.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {

        FrameLayout plateLayout,
                secondaryPlateLayout,
                arasLayout;
        AppCompatTextView plateText,
                cityText,
                secondaryPlateText1,
                secondaryPlateText2,
                arasNumberText1,
                arasCityText1,
                arasNumberText2,
                arasCityText2,
                balanceText,
                lastChargeDate,
                lastChargeAmount,
                lastChargeType;

        HistoryViewHolder(View itemView) {
            super(itemView);

            plateLayout = itemView.findViewById(ResourceIds.history_plate_layout);
            plateText = itemView.findViewById(ResourceIds.history_plate_text);
            cityText = itemView.findViewById(ResourceIds.history_plate_city);
            secondaryPlateLayout = itemView.findViewById(ResourceIds.history_secondary_plate_layout);
            secondaryPlateText1 = itemView.findViewById(ResourceIds.history_secondary_plate_text1);
            secondaryPlateText2 = itemView.findViewById(ResourceIds.history_secondary_plate_text2);
            arasLayout = itemView.findViewById(ResourceIds.history_aras_layout);
            arasNumberText1 = itemView.findViewById(ResourceIds.history_aras_number1);
            arasCityText1 = itemView.findViewById(ResourceIds.history_aras_city1);
            arasNumberText2 = itemView.findViewById(ResourceIds.history_aras_number2);
            arasCityText2 = itemView.findViewById(ResourceIds.history_aras_city2);
            balanceText = itemView.findViewById(ResourceIds.history_balance);
            lastChargeDate = itemView.findViewById(ResourceIds.history_last_charge_date);
            lastChargeAmount = itemView.findViewById(ResourceIds.history_last_charge_amount);
            lastChargeType = itemView.findViewById(ResourceIds.history_last_charge_type);
        }
    }

}
