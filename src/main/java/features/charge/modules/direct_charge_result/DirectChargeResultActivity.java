/*
 * Shows the receipt for a finished direct charge. start puts a DirectChargeInfo, an operator id
 * and an amount into the Intent, and onCreate reads them back under the same keys. populateViews
 * then fills the card with the message, charge id, mobile number, grouped amount and operator
 * logo. The back button only triggers normal back navigation.
 */
package features.charge.modules.direct_charge_result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.charge.binding.ChargeCardBinding;
import app.charge.res.OperatorLogos;

import features.charge.model.DirectChargeInfo;

import java.text.NumberFormat;

public class DirectChargeResultActivity extends AppCompatActivity implements View.OnClickListener {

    private ChargeCardBinding binding;

    private DirectChargeInfo charge;

    private int operatorId;

    private int amount;

    private NumberFormat numberFormat;

    /**
     * Expects onCreate to have set charge, amount and numberFormat first. The message uses the raw
     * amount, while amountText uses the formatted one, e.g. 20000 becomes "20,000" under an
     * English default locale.
     */
    private void populateViews() {
        binding.messageText.setText("شماره موبایل " + charge.getmSISDN() + " به مبلغ " + amount + " تومان شارژ شد.");
        // Concatenating with "" passes a String; setText with a bare int would treat the value as
        // a string resource id.
        binding.chargeIdText.setText(charge.getId() + "");
        binding.mobileText.setText(charge.getmSISDN());
        binding.amountText.setText(numberFormat.format(amount) + " تومان");

        // Only ids 10, 11 and 12 set a logo. Any other id, including the 0 default from a missing
        // extra, leaves the image as laid out.
        switch (operatorId) {
            case 10:
                binding.operatorLogo.setImageResource(OperatorLogos.irancell);
                break;

            case 11:
                binding.operatorLogo.setImageResource(OperatorLogos.mci);
                break;

            case 12:
                binding.operatorLogo.setImageResource(OperatorLogos.rightel);
                break;
        }
    }

    private void setupListeners() {
        binding.backButton.setOnClickListener(this);
    }

    /**
     * These three keys must match the ones onCreate reads.
     */
    public static void start(Context context, DirectChargeInfo charge, int operatorId, int amount) {
        context.startActivity(new Intent(context, DirectChargeResultActivity.class)
                .putExtra("CHARGE", charge).putExtra("OPERATOR_ID", operatorId).putExtra("PRICE", amount)
        );
    }

    @Override
    public void onClick(View v) {
        if (v == binding.backButton) {
            onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ChargeCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        charge = (DirectChargeInfo) getIntent().getSerializableExtra("CHARGE");
        // Both int extras fall back to 0 when absent.
        operatorId = getIntent().getIntExtra("OPERATOR_ID", 0);
        amount = getIntent().getIntExtra("PRICE", 0);

        numberFormat = NumberFormat.getInstance();

        setupListeners();
        populateViews();
    }
}
