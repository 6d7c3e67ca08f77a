/*
 * Activity that only shows the business promotion layout, with no logic or listeners of its own.
 */
package features.city_tour.modules.business_promotion;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.LayoutIds;

public class BusinessPromotionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.businessPromotion);
    }
}
