/*
 * Lets the user settle an unpaid amount either from their stored credit or online. The constructor
 * sets the layout and keeps the amount. onCreate then reads the credit from ProfileStore, wires
 * both buttons and shows the credit as formatted text. A click passes the choice and the amount to
 * the subclass through onOptionSelected and closes the dialog, unless the stored credit is too
 * small.
 */
package features.azarpark.modules.car_management;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import java.text.NumberFormat;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import core.base.StyleRes;

import shared.common.utils.ProfileStore;
import shared.common.utils.ToastBuilder;

public abstract class BalancePaymentDialog extends Dialog implements View.OnClickListener {
    private int unpaidAmount;
    private AppCompatTextView balanceText;
    private NumberFormat numberFormat;
    /**
     * Credit is read once in onCreate, and the pay-from-credit check compares against this copy
     * rather than reading it again.
     */
    private int balance;
    private ProfileStore balanceManager;

    BalancePaymentDialog(Activity activity, int unpaidAmount) {
        super(activity, StyleRes.DialogStyle);
        setContentView(LayoutIds.dialog_balance_payment);
        this.unpaidAmount = unpaidAmount;
    }

    // requestType 0 pays from the stored balance, 1 pays online
    abstract void onOptionSelected(int requestType, int amount);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numberFormat = NumberFormat.getInstance();
        balanceManager = new ProfileStore(getContext());
        balance = balanceManager.getAzarParkCredit();
        initViews();
        showBalance();
    }

    private void showBalance() {
        // Formats the credit with the default locale's digit grouping, so 12000 may appear as
        // 12,000 inside the label.
        balanceText.setText("موجودی " + numberFormat.format(balanceManager.getAzarParkCredit()) + " تومان");
        findViewById(ResourceIds.balance_layout).setVisibility(View.VISIBLE);
    }

    private void initViews() {
        balanceText = findViewById(ResourceIds.balance_text);
        MaterialProgressBar typingProgressBar = findViewById(ResourceIds.progress_bar);
        findViewById(ResourceIds.pay_from_balance_button).setOnClickListener(this);
        findViewById(ResourceIds.pay_online_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.pay_from_balance_button) {
            // An equal amount is accepted. With 5000 unpaid and a credit of 5000 the payment goes
            // ahead. With a credit of 3000 a toast is shown and the dialog stays open, so the
            // online button can still be used.
            if (unpaidAmount <= balance) {
                onOptionSelected(0, unpaidAmount);
                dismiss();
            } else {
                ToastBuilder toastBuilder = ToastBuilder.create(getContext());
                toastBuilder.setMessage("موجودی شما کافی نیست.");
                toastBuilder.show();
            }
        } else if (view.getId() == ResourceIds.pay_online_button) {
            onOptionSelected(1, unpaidAmount);
            dismiss();
        }
    }
}
