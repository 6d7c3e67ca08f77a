/*
 * Lists Street records as item_street rows. Each row shows start and stop dates, the street name
 * joined with its area, a formatted price, and the car's plate in one of three layouts. Rows have
 * no click handling. The owner supplies data through setStreets, and RecyclerView calls
 * onCreateViewHolder and onBindViewHolder. The plate is built from the Street record's own
 * car_word, car_no and city_id fields, using the same rules as the car adapters.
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

import features.azarpark.model.Street;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class StreetAdapter extends RecyclerView.Adapter<StreetAdapter.StreetViewHolder> {

    /**
     * Starts empty, so the list shows no rows until setStreets supplies data.
     */
    private List<Street> streets;
    /**
     * Default-locale formatter for the price; in an English locale 12000 is shown as "12,000".
     */
    private NumberFormat numberFormat;

    public StreetAdapter() {
        streets = new ArrayList<>();
        this.numberFormat = NumberFormat.getInstance();
    }

    @Override
    public int getItemCount() {
        return streets.size();
    }

    @Override
    public void onBindViewHolder(StreetViewHolder holder, int position) {
        Street street = streets.get(position);

        holder.startDateText.setText(street.getStart_date());
        holder.stopDateText.setText(street.getStop_date());
        // Name and area are joined by a spaced separator string; through Java string
        // concatenation, a null area would appear as the text "null".
        holder.streetNameText.setText(street.getStreet_name() + " ، " + street.getArea());
        // The formatted price is followed by the currency text.
        holder.priceText.setText(numberFormat.format(street.getPrice()) + " تومان");

        // All three plate layouts are hidden first, so a recycled row shows only the layout the
        // switch selects.
        holder.plateLayout.setVisibility(View.GONE);
        holder.secondaryPlateLayout.setVisibility(View.GONE);
        holder.arasLayout.setVisibility(View.GONE);

        // A null car_word throws NullPointerException in this String switch. Only "aras" leaves
        // the default branch, even though default is written first.
        switch (street.getCar_word()) {
            default:
                String plate = String.valueOf(street.getCar_no());
                // Digits three to five, then the word, then digits one and two: car_no 98765 with
                // word X shows "765X98". Numbers shorter than five digits make substring throw
                // StringIndexOutOfBoundsException.
                holder.plateText.setText(plate.substring(2, 5) + street.getCar_word() + plate.substring(0, 2));
                holder.cityText.setText(String.valueOf(street.getCity_id()));
                holder.plateLayout.setVisibility(View.VISIBLE);
                break;

            case "aras":
                // City id 0 picks the secondary layout with the number in both texts; any other id
                // fills both halves of the aras layout with number and city.
                if (street.getCity_id() == 0) {
                    holder.secondaryPlateText1.setText(String.valueOf(street.getCar_no()));
                    holder.secondaryPlateText2.setText(String.valueOf(street.getCar_no()));
                    holder.secondaryPlateLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.arasNumberText1.setText(String.valueOf(street.getCar_no()));
                    holder.arasCityText1.setText(String.valueOf(street.getCity_id()));
                    holder.arasNumberText2.setText(String.valueOf(street.getCar_no()));
                    holder.arasCityText2.setText(String.valueOf(street.getCity_id()));
                    holder.arasLayout.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public StreetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(LayoutIds.item_street, parent, false);

        return new StreetViewHolder(v);
    }

    /**
     * Keeps the given list reference without copying it; rows already on screen are not refreshed
     * by this call.
     */
    public void setStreets(List<Street> streets) {
        this.streets = streets;
    }

    /**
     * Only caches view lookups for onBindViewHolder; it holds no click logic.
     */
    class StreetViewHolder extends RecyclerView.ViewHolder {

        FrameLayout
                plateLayout,
                secondaryPlateLayout,
                arasLayout;
        AppCompatTextView
                plateText,
                cityText,
                secondaryPlateText1,
                secondaryPlateText2,
                arasNumberText1,
                arasCityText1,
                arasNumberText2,
                arasCityText2,
                startDateText,
                stopDateText,
                streetNameText,
                priceText;

        StreetViewHolder(View itemView) {
            super(itemView);

            plateLayout = itemView.findViewById(ResourceIds.street_plate_layout);
            plateText = itemView.findViewById(ResourceIds.street_plate_text);
            cityText = itemView.findViewById(ResourceIds.street_plate_city);
            secondaryPlateLayout = itemView.findViewById(ResourceIds.street_secondary_plate_layout);
            secondaryPlateText1 = itemView.findViewById(ResourceIds.street_secondary_plate_text1);
            secondaryPlateText2 = itemView.findViewById(ResourceIds.street_secondary_plate_text2);
            arasLayout = itemView.findViewById(ResourceIds.street_aras_layout);
            arasNumberText1 = itemView.findViewById(ResourceIds.street_aras_number1);
            arasCityText1 = itemView.findViewById(ResourceIds.street_aras_city1);
            arasNumberText2 = itemView.findViewById(ResourceIds.street_aras_number2);
            arasCityText2 = itemView.findViewById(ResourceIds.street_aras_city2);
            startDateText = itemView.findViewById(ResourceIds.street_start_date);
            stopDateText = itemView.findViewById(ResourceIds.street_stop_date);
            streetNameText = itemView.findViewById(ResourceIds.street_name);
            priceText = itemView.findViewById(ResourceIds.street_price);
        }
    }
}
