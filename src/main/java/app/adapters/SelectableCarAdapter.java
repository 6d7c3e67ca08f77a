/*
 * Shows Car entries as selectable cards in item_car_select rows. The card whose id equals
 * selectedCarId has a highlight background with light text; the others have a light background
 * with dark text. Tapping a card makes it the selection and rebinds the whole list, which clears
 * the previous highlight, then reports the car to CarSelectListener. The Context given to the
 * constructor resolves the colours. Plates are drawn with the same three-layout rules as the other
 * car adapters.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ResourceIds;

import features.azarpark.model.Car;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectableCarAdapter extends RecyclerView.Adapter<SelectableCarAdapter.CardViewHolder> {

    private List<Car> cars;
    private CarSelectListener listener;
    private NumberFormat numberFormat;

    /**
     * Used only to resolve colour resources through ContextCompat while binding.
     */
    private Context context;
    /**
     * Id of the highlighted car, set by the constructor and replaced by each card tap in onClick.
     */
    private int selectedCarId;

    public SelectableCarAdapter(Context context, int selectedCarId) {
        this.context = context;
        cars = new ArrayList<>();
        this.selectedCarId = selectedCarId;
        numberFormat = NumberFormat.getInstance();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.item_car_select, parent, false);

        return new CardViewHolder(v);
    }

    /**
     * Stores the list reference as given; nothing here refreshes rows that are already bound.
     */
    public void setCars(List<Car> cars) {
        this.cars = cars;
    }

    public void setListener(CarSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        Car car = cars.get(position);

        // Background and text colour come from the same id test and are set on every bind, so a
        // recycled row never keeps a stale highlight.
        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, car.getId() == selectedCarId ? ColorRes.highlight : ColorRes.light));

        holder.nameText.setText(car.getCar_name());
        holder.nameText.setTextColor(ContextCompat.getColor(context, car.getId() == selectedCarId ? ColorRes.light : ColorRes.dark));

        // The balance passes through numberFormat, so 75000 becomes "75,000" in an English locale,
        // between the label and the currency text.
        holder.balanceText.setText("اعتبار : " + numberFormat.format(car.getBalance()) + " تومان");

        // Hides all plate layouts first, so only the one picked by the switch is visible on a
        // recycled card.
        holder.plateLayout.setVisibility(View.GONE);
        holder.specialLayout.setVisibility(View.GONE);
        holder.arasLayout.setVisibility(View.GONE);

        switch (car.getCar_word()) {
            case "aras":
                // A non-zero city id shows number and city in both aras halves. City id 0 uses the
                // special layout with the number alone, twice.
                if (car.getCity_id() != 0) {
                    holder.arasNumberText1.setText(String.valueOf(car.getCar_no()));
                    holder.arasCityText1.setText(String.valueOf(car.getCity_id()));
                    holder.arasNumberText2.setText(String.valueOf(car.getCar_no()));
                    holder.arasCityText2.setText(String.valueOf(car.getCity_id()));
                    holder.arasLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.specialPlateText1.setText(String.valueOf(car.getCar_no()));
                    holder.specialPlateText2.setText(String.valueOf(car.getCar_no()));
                    holder.specialLayout.setVisibility(View.VISIBLE);
                }
                break;

            default:
                String plate = String.valueOf(car.getCar_no());
                // Digits three to five, then the word, then digits one and two: car_no 12345 with
                // word X shows "345X12". A number shorter than five digits makes substring throw.
                holder.plateText.setText(plate.substring(2, 5) + car.getCar_word() + plate.substring(0, 2));
                holder.cityText.setText(String.valueOf(car.getCity_id()));
                holder.plateLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardView;
        AppCompatTextView nameText,
                balanceText;
        FrameLayout
                plateLayout,
                specialLayout,
                arasLayout;
        AppCompatTextView
                cityText,
                plateText,
                specialPlateText1,
                specialPlateText2,
                arasNumberText1,
                arasCityText1,
                arasNumberText2,
                arasCityText2;

        CardViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(ResourceIds.select_car_card);
            nameText = itemView.findViewById(ResourceIds.select_car_name);
            balanceText = itemView.findViewById(ResourceIds.select_car_balance);
            plateLayout = itemView.findViewById(ResourceIds.select_car_plate_layout);
            plateText = itemView.findViewById(ResourceIds.select_car_plate_text);
            cityText = itemView.findViewById(ResourceIds.select_car_plate_city);
            specialLayout = itemView.findViewById(ResourceIds.select_car_special_layout);
            specialPlateText1 = itemView.findViewById(ResourceIds.select_car_special_text1);
            specialPlateText2 = itemView.findViewById(ResourceIds.select_car_special_text2);
            arasLayout = itemView.findViewById(ResourceIds.select_car_aras_layout);
            arasNumberText1 = itemView.findViewById(ResourceIds.select_car_aras_number1);
            arasCityText1 = itemView.findViewById(ResourceIds.select_car_aras_city1);
            arasNumberText2 = itemView.findViewById(ResourceIds.select_car_aras_number2);
            arasCityText2 = itemView.findViewById(ResourceIds.select_car_aras_city2);

            // Only the card view is clickable, and onClick checks for its id.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ResourceIds.select_car_card) {
                // Looks the car up by the holder's current adapter position at tap time.
                Car car = cars.get(getAdapterPosition());
                selectedCarId = car.getId();
                // A full rebind is needed because two rows change: the newly chosen card and
                // whichever card was highlighted before. Updating selectedCarId first makes that
                // rebind use the new id.
                notifyDataSetChanged();
                // The selection and highlight change even when no listener is set; the callback
                // comes last, after the adapter state is updated.
                if (listener != null)
                    listener.onCarSelected(car);
            }
        }
    }

    public interface CarSelectListener {
        void onCarSelected(Car car);
    }
}
