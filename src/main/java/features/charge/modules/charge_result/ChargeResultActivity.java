/*
 * Shows one charge passed in by intent: its pin, its id, its price grouped by the locale, and an
 * operator logo chosen by operator id. The copy button puts the pin on the clipboard. start packs
 * the CHARGE and OPERATOR_ID extras that onCreate reads back, then populateViews fills the
 * binding.
 */
package features.charge.modules.charge_result;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import features.charge.model.ChargeInfo;

import app.charge.ChargeDrawables;
import app.charge.binding.ChargeRowBinding;

import java.text.NumberFormat;

import shared.common.utils.ToastBuilder;

public class ChargeResultActivity extends AppCompatActivity implements View.OnClickListener
{
    private ChargeRowBinding binding;

    private ChargeInfo charge;

    private int operatorId;
    private ClipboardManager clipboardManager;
    private NumberFormat numberFormat;

    /**
     * Packs the extras under the same keys onCreate reads; ChargeInfo being Serializable is what
     * lets it go in as an extra.
     */
    public static void start(Context context, ChargeInfo charge, int operatorId)
    {
        context.startActivity(new Intent(context, ChargeResultActivity.class)
                .putExtra("CHARGE", charge).putExtra("OPERATOR_ID", operatorId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ChargeRowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must be non-null, since populateViews dereferences it right away.
        charge = (ChargeInfo) getIntent().getSerializableExtra("CHARGE");
        // A missing OPERATOR_ID defaults to 0, which matches no case in populateViews, so
        // the operator logo keeps whatever the layout gives it.
        operatorId = getIntent().getIntExtra("OPERATOR_ID", 0);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Uses the default locale, so a price of 10000 shows with that locale's grouping, such as
        // 10,000.
        numberFormat = NumberFormat.getInstance();
        setListeners();
        populateViews();
    }

    private void setListeners()
    {
        binding.backButton.setOnClickListener(this);
        binding.copyButton.setOnClickListener(this);
    }

    private void populateViews()
    {
        binding.pinText.setText("\u067e\u06cc\u0646 \u0634\u0627\u0631\u0698 : " + charge.getPin());
        binding.chargeIdText.setText(String.valueOf(charge.getId()));
        // The price is shown as a grouped whole number followed by a fixed unit label.
        binding.priceText.setText(numberFormat.format(charge.getPrice()) + " \u062a\u0648\u0645\u0627\u0646");
        // Operator logo by operator id
        switch (operatorId)
        {
            case 10:
                binding.operatorLogo.setImageResource(ChargeDrawables.operatorLogo10);
                break;
            case 11:
                binding.operatorLogo.setImageResource(ChargeDrawables.operatorLogo11);
                break;
            case 12:
                binding.operatorLogo.setImageResource(ChargeDrawables.operatorLogo12);
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Compares view references from the binding rather than view ids.
        if (view == binding.backButton) onBackPressed();
        else if (view == binding.copyButton)
        {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Charge Code", charge.getPin()));
            ToastBuilder toast = ToastBuilder.create(this);
            toast.setMessage("\u06a9\u067e\u06cc \u0634\u062f");
            toast.show();
        }
    }
}
