/*
 * Shows the result of ending a park, which is the cost, the missing amount and a server message,
 * and passes pay and exit clicks to the subclass. It is abstract, so callers supply onPayClick and
 * onExitClick, as CurrentParkActivity does with an anonymous subclass. It cannot be cancelled by
 * back or by touching outside, so only those two buttons close it. The views are bound and filled
 * in onCreate, which runs when the dialog is first shown.
 */
package features.azarpark.modules.current_park;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.res.ColorRes;
import app.res.StyleIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import features.azarpark.model.FinishParkData;

import java.text.NumberFormat;

public abstract class FinishParkDialog extends Dialog implements View.OnClickListener {

    private FinishParkData finishData;
    private NumberFormat numberFormat;

    private AppCompatButton payButton;
    private AppCompatTextView costText;
    private AppCompatTextView lackMoneyText;
    private AppCompatTextView messageText;

    /**
     * Only stores the data; nothing is formatted until onCreate.
     */
    FinishParkDialog(Activity activity, FinishParkData consumption) {
        super(activity, StyleIds.wideDialogTheme);

        finishData = consumption;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /*
    Initializers & Binders
     */

    private void bindData() {
        costText.setText(numberFormat.format(finishData.getCost()) + " تومان");
        lackMoneyText.setText(numberFormat.format(finishData.getLack_money()) + " تومان");
        // A missing amount above zero is drawn in the warning colour.
        if(finishData.getLack_money() > 0)
            lackMoneyText.setTextColor(ContextCompat.getColor(getContext(), ColorRes.warning));

        messageText.setText(finishData.getMsg());
        // The pay button depends on pay_needed, not on lack_money, so both are checked separately.
        payButton.setVisibility(finishData.getPay_needed() > 0 ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        costText = findViewById(ResourceIds.cost_text);
        lackMoneyText = findViewById(ResourceIds.lack_money_text);
        messageText = findViewById(ResourceIds.message_text);
        payButton = findViewById(ResourceIds.pay_button);
        payButton.setOnClickListener(this);

        findViewById(ResourceIds.exit_button).setOnClickListener(this);
    }

    /*
    Abstract Methods
     */

    public abstract void onPayClick(FinishParkDialog dialog);

    public abstract void onExitClick(FinishParkDialog dialog);

    /*
    Overrides
     */

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceIds.pay_button)
            onPayClick(FinishParkDialog.this);
        else if(v.getId() == ResourceIds.exit_button)
            onExitClick(FinishParkDialog.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_finish_park);

        // Must be created before bindData, which formats both amounts with it.
        numberFormat = NumberFormat.getInstance();

        initViews();
        bindData();
    }
}
