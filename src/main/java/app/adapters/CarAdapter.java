/*
 * Binds a list of Car records into item_car rows of a RecyclerView and routes taps on three
 * controls to a CarClickListener. Each row shows the name, balance, debt with an optional pay
 * button, an ownership label and one of three plate layouts. The owner calls setCars and
 * setListener. RecyclerView then calls onCreateViewHolder for each new row and onBindViewHolder
 * for each position. The holder's onClick looks the car up again by adapter position, so the
 * listener receives the record the row currently shows.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import features.azarpark.model.Car;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.CarViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before setCars is called rather than
     * failing on null.
     */
    private List<Car> cars;
    private CarClickListener listener;
    /**
     * Default-locale formatter used for the debt amount; in an English locale 150000 is shown as
     * "150,000".
     */
    private NumberFormat numberFormat;

    public CarAdapter() {
        cars = new ArrayList<>();
        numberFormat = NumberFormat.getInstance();
    }

    /**
     * Stores the given list reference as is and does not notify RecyclerView, so rows already on
     * screen only change once the adapter is notified elsewhere.
     */
    public void setCars(List<Car> cars) {
        this.cars = cars;
    }

    /**
     * A null listener is allowed, because every click branch in onClick checks for it before
     * calling out.
     */
    public void setListener(CarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    @Override
    public void onBindViewHolder(CarViewHolder holder, int position) {
        Car car = cars.get(position);

        // Car Name
        holder.nameText.setText(car.getCar_name());

        // Balance
        holder.balanceText.setText("میزان شارژ : " + car.getBalance() + " تومان");

        // Debt
        if (car.getUnpayed() > 0) {
            // A positive unpaid amount shows the formatted debt and makes the pay button visible.
            // Both branches set the button's visibility on every bind, so a recycled row never
            // keeps another car's button.
            holder.debtText.setText("خلافی : " + numberFormat.format(car.getUnpayed()) + " تومان");
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            // Zero or a negative unpaid amount shows the no-debt label and hides the pay button
            // with GONE, so it takes no space in the row.
            holder.debtText.setText("خلافی : ندارد");
            holder.payButton.setVisibility(View.GONE);
        }

        // Ownership
        if (car.getIs_owner() == 1) {
            // Only an is_owner value of exactly 1 counts as owned; any other value gets the
            // other-owner label. onClick uses the same test to pick the listener method.
            holder.ownershipText.setText("پلاک شخصی");
        } else {
            holder.ownershipText.setText("متعلق به دیگران");
        }

        // All three plate layouts are hidden first, so a recycled row keeps nothing visible except
        // the one layout the switch turns back on.
        holder.plateLayout.setVisibility(View.GONE);
        holder.secondaryPlateLayout.setVisibility(View.GONE);
        holder.arasLayout.setVisibility(View.GONE);

        // A switch on a String needs a non-null word, and null throws NullPointerException. "aras"
        // picks the special layouts; every other word takes the default branch, even though
        // default is written first.
        switch (car.getCar_word()) {
            default:
                String plate = String.valueOf(car.getCar_no());
                // Rebuilds the plate as digits three to five, then the word, then digits one and
                // two. For example, car_no 12345 with word X shows "345X12". The number needs at
                // least five digits or substring throws StringIndexOutOfBoundsException, and any
                // digits after the fifth are dropped.
                holder.plateText.setText(plate.substring(2, 5) + car.getCar_word() + plate.substring(0, 2));
                holder.cityText.setText(String.valueOf(car.getCity_id()));
                holder.plateLayout.setVisibility(View.VISIBLE);
                break;

            case "aras":
                // City id 0 selects the secondary layout, which shows the number in both of its
                // texts. Any other id fills number and city into both halves of the aras layout.
                if (car.getCity_id() == 0) {
                    holder.secondaryPlateText1.setText(String.valueOf(car.getCar_no()));
                    holder.secondaryPlateText2.setText(String.valueOf(car.getCar_no()));
                    holder.secondaryPlateLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.arasNumberText1.setText(String.valueOf(car.getCar_no()));
                    holder.arasCityText1.setText(String.valueOf(car.getCity_id()));
                    holder.arasNumberText2.setText(String.valueOf(car.getCar_no()));
                    holder.arasCityText2.setText(String.valueOf(car.getCity_id()));
                    holder.arasLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View v = inflater.inflate(LayoutIds.item_car, parent, false);

        return new CarViewHolder(v);
    }

    /**
     * A non-static inner class, so onClick can reach the adapter's cars and listener fields
     * directly.
     */
    class CarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView nameText,
                debtText,
                ownershipText,
                balanceText;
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
                arasCityText2;
        AppCompatButton payButton;

        CarViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(ResourceIds.car_name);
            debtText = itemView.findViewById(ResourceIds.car_debt);
            plateLayout = itemView.findViewById(ResourceIds.car_plate_layout);
            plateText = itemView.findViewById(ResourceIds.car_plate_text);
            cityText = itemView.findViewById(ResourceIds.car_plate_city);
            secondaryPlateLayout = itemView.findViewById(ResourceIds.car_secondary_plate_layout);
            secondaryPlateText1 = itemView.findViewById(ResourceIds.car_secondary_plate_text1);
            secondaryPlateText2 = itemView.findViewById(ResourceIds.car_secondary_plate_text2);
            ownershipText = itemView.findViewById(ResourceIds.car_ownership);
            payButton = itemView.findViewById(ResourceIds.car_pay_button);
            balanceText = itemView.findViewById(ResourceIds.car_balance);
            arasLayout = itemView.findViewById(ResourceIds.car_aras_layout);
            arasNumberText1 = itemView.findViewById(ResourceIds.car_aras_number1);
            arasCityText1 = itemView.findViewById(ResourceIds.car_aras_city1);
            arasNumberText2 = itemView.findViewById(ResourceIds.car_aras_number2);
            arasCityText2 = itemView.findViewById(ResourceIds.car_aras_city2);

            // The holder is the one click handler for the pay button, the details view and the
            // owner-action view; onClick tells them apart by view id.
            payButton.setOnClickListener(this);
            itemView.findViewById(ResourceIds.car_details).setOnClickListener(this);
            itemView.findViewById(ResourceIds.car_owner_action).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The car is read at click time through getAdapterPosition rather than captured at
            // bind time, so it matches the row's current position in the list.
            if (view.getId() == ResourceIds.car_details) {
                if (listener != null)
                    listener.onDetailsClick(cars.get(getAdapterPosition()));
            } else if (view.getId() == ResourceIds.car_owner_action) {
                if (listener != null) {
                    Car car = cars.get(getAdapterPosition());
                    // Uses the same is_owner == 1 test as the ownership label, so the callback
                    // chosen agrees with the text shown for that car.
                    if (car.getIs_owner() == 1)
                        listener.onOwnedCarClick(car);
                    else
                        listener.onNotOwnedCarClick(car);
                }
            } else if (view.getId() == ResourceIds.car_pay_button) {
                if (listener != null)
                    listener.onPaymentClick(cars.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Row-action callbacks; each receives the element of the adapter's list at the tapped row's
     * position.
     */
    public interface CarClickListener {
        void onDetailsClick(Car car);

        void onOwnedCarClick(Car car);

        void onNotOwnedCarClick(Car car);

        void onPaymentClick(Car car);
    }
}
