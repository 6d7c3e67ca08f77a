/*
 * Lists parking sessions, one row per Park in the list given to setParks. Each row shows start
 * time, price, car, station, spot and area. It then displays exactly one of three licence-plate
 * layouts chosen from the car's plate word and city id. An optional extra-service order adds a
 * name line and, when present, a price line. Every holder uses the same row layout, and each bind
 * resets the plate frames and order views it might change.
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

import features.azarpark.model.Park;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ParkAdapter extends RecyclerView.Adapter<ParkAdapter.ParkViewHolder> {
    private List<Park> parks = new ArrayList<>();
    /**
     * Formats amounts in the device's default locale. In a locale that groups with commas, for
     * example, 15000 prints as 15,000.
     */
    private NumberFormat formatter = NumberFormat.getInstance();

    @Override
    public int getItemCount() {
        return parks.size();
    }

    @Override
    public void onBindViewHolder(ParkViewHolder holder, int position) {
        Park park = parks.get(position);
        holder.startTime.setText(park.getStart_ts());
        holder.price.setText("هزینه : " + formatter.format(park.getFinal_price()) + " تومان");
        holder.carName.setText(park.getCar_name());
        holder.stationId.setText("محدوده شماره " + park.getStation_id());
        holder.printedId.setText("جایگاه شماره " + park.getPrinted_id());
        holder.area.setText(park.getArea());

        // All three plate frames are hidden before one is chosen, because a recycled holder may
        // still show the frame from the park it displayed before.
        holder.plateFrame.setVisibility(View.GONE);
        holder.singlePlateFrame.setVisibility(View.GONE);
        holder.arasPlateFrame.setVisibility(View.GONE);

        // Only the plate layout matching the car's plate type is shown
        switch (park.getCar_word()) {
            case "aras": {
                // A city id of 0 selects the single-number plate. Any other value selects the
                // layout that also shows the city. Each layout fills its two text views with the
                // same values.
                if (park.getCity_id() != 0) {
                    holder.arasCarNo.setText(String.valueOf(park.getCar_no()));
                    holder.arasCityId.setText(String.valueOf(park.getCity_id()));
                    holder.arasCarNoAlt.setText(String.valueOf(park.getCar_no()));
                    holder.arasCityIdAlt.setText(String.valueOf(park.getCity_id()));
                    holder.arasPlateFrame.setVisibility(View.VISIBLE);
                } else {
                    holder.singleCarNo.setText(String.valueOf(park.getCar_no()));
                    holder.singleCarNoAlt.setText(String.valueOf(park.getCar_no()));
                    holder.singlePlateFrame.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                // The number is split by character index, so it needs at least five digits. For
                // example, car_no 12345 with word w gives the text 345w12: digits 3 to 5, then the
                // word, then the first two digits.
                String carNoText = String.valueOf(park.getCar_no());
                holder.plateText.setText(carNoText.substring(2, 5) + park.getCar_word() + carNoText.substring(0, 2));
                holder.cityText.setText(String.valueOf(park.getCity_id()));
                holder.plateFrame.setVisibility(View.VISIBLE);
                break;
            }
        }

        // The order is optional. Both branches set the name text, so a recycled row never keeps a
        // previous park's service.
        if (park.getOrder() != null) {
            holder.orderName.setText("خدمات حین پارک : " + park.getOrder().getName());
            holder.orderPrice.setText("هزینه : " + formatter.format(park.getOrder().getAmount()) + " تومان");
            holder.orderPrice.setVisibility(View.VISIBLE);
        } else {
            holder.orderName.setText("خدمات حین پارک : ندارد");
            holder.orderPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public ParkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParkViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_park, parent, false));
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller must refresh the
     * view afterwards.
     */
    public void setParks(List<Park> parks) {
        this.parks = parks;
    }

    /**
     * Looks up every view once at creation so binds only set text and visibility.
     */
    class ParkViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView arasCarNo;
        AppCompatTextView arasCarNoAlt;
        AppCompatTextView arasCityId;
        AppCompatTextView arasCityIdAlt;
        FrameLayout arasPlateFrame;
        AppCompatTextView carName;
        AppCompatTextView cityText;
        AppCompatTextView orderName;
        AppCompatTextView orderPrice;
        FrameLayout plateFrame;
        AppCompatTextView plateText;
        AppCompatTextView area;
        AppCompatTextView price;
        AppCompatTextView printedId;
        AppCompatTextView singleCarNo;
        AppCompatTextView singleCarNoAlt;
        FrameLayout singlePlateFrame;
        AppCompatTextView startTime;
        AppCompatTextView stationId;

        ParkViewHolder(View view) {
            super(view);
            this.startTime = view.findViewById(ResourceIds.park_start_time);
            this.price = view.findViewById(ResourceIds.park_price);
            this.carName = view.findViewById(ResourceIds.park_car_name);
            this.stationId = view.findViewById(ResourceIds.park_station_id);
            this.printedId = view.findViewById(ResourceIds.park_printed_id);
            this.area = view.findViewById(ResourceIds.park_area);
            this.plateFrame = view.findViewById(ResourceIds.park_plate_layout);
            this.plateText = view.findViewById(ResourceIds.park_plate_text);
            this.cityText = view.findViewById(ResourceIds.park_plate_city);
            this.singlePlateFrame = view.findViewById(ResourceIds.park_simple_plate_layout);
            this.singleCarNo = view.findViewById(ResourceIds.park_simple_plate_text1);
            this.singleCarNoAlt = view.findViewById(ResourceIds.park_simple_plate_text2);
            this.arasPlateFrame = view.findViewById(ResourceIds.park_aras_layout);
            this.arasCarNo = view.findViewById(ResourceIds.park_aras_number1);
            this.arasCityId = view.findViewById(ResourceIds.park_aras_city1);
            this.arasCarNoAlt = view.findViewById(ResourceIds.park_aras_number2);
            this.arasCityIdAlt = view.findViewById(ResourceIds.park_aras_city2);
            this.orderName = view.findViewById(ResourceIds.park_order_name);
            this.orderPrice = view.findViewById(ResourceIds.park_order_price);
        }
    }
}
