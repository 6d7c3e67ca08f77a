/*
 * Asks for a custom top-up amount and hands it to the subclass through onAmountEntered. The dialog
 * closes only when the entry passes the checks in onClick, and cancel just closes it.
 */
package features.azarpark.modules.finance.credit_management;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.res.LayoutIds;
import app.res.ResourceIds;

import lib.base.StyleIds;

import shared.common.utils.ToastBuilder;

public abstract class CustomAmountDialog extends Dialog implements View.OnClickListener {
    private AppCompatEditText amountInput;

    /**
     * The layout is set here so onCreate can bind its views.
     */
    CustomAmountDialog(Activity activity) {
        super(activity, StyleIds.dialog_theme);
        setContentView(LayoutIds.dialog_custom_amount);
    }

    private void bindViews() {
        amountInput = findViewById(ResourceIds.amount_input);
        findViewById(ResourceIds.confirm_button).setOnClickListener(this);
        findViewById(ResourceIds.cancel_button).setOnClickListener(this);
    }

    abstract void onAmountEntered(int amount);

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.confirm_button) {
            // Empty input shows a prompt toast and keeps the dialog open; otherwise the text is
            // parsed as an int.
            if (amountInput.length() > 0) {
                int amount = Integer.parseInt(amountInput.getText().toString());
                // The minimum is 1000: an entry of 999 shows a toast and the dialog stays, while
                // 1000 is passed on and the dialog closes.
                if (amount >= 1000) {
                    onAmountEntered(amount);
                    dismiss();
                } else {
                    ToastBuilder toast = ToastBuilder.create(this.getContext());
                    toast.setMessage("حداقل مبلغ 1000 تومان میباشد.");
                    toast.show();
                }
            } else {
                ToastBuilder toast = ToastBuilder.create(this.getContext());
                toast.setMessage("مبلغ مورد نظر را به تومان وارد کنید.");
                toast.show();
            }
        } else if (view.getId() == ResourceIds.cancel_button) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }
}
