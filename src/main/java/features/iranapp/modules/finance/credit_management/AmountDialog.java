/*
 * Collects a custom whole-number amount in a themed dialog and passes it to the subclass through
 * onAmountEntered only when it passes validation. The layout is set in the constructor, but the
 * views are wired in onCreate, which Dialog runs on the first show.
 */
package features.iranapp.modules.finance.credit_management;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.ids.LayoutRes;
import app.ids.ViewIds;

import lib.base.StyleRes;

import shared.common.utils.ToastBuilder;

public abstract class AmountDialog extends Dialog implements View.OnClickListener {
    private AppCompatEditText amountInput;

    AmountDialog(Activity activity) {
        super(activity, StyleRes.dialogTheme);
        setContentView(LayoutRes.dialogIncreaseAmount);
    }

    private void bindViews() {
        amountInput = findViewById(ViewIds.amountInput);
        findViewById(ViewIds.amountConfirm).setOnClickListener(this);
        findViewById(ViewIds.amountCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Example: typing 500 shows the minimum-amount toast and leaves the dialog open for
        // another try, while typing 2500 calls onAmountEntered(2500) and then closes the dialog.
        if (view.getId() == ViewIds.amountConfirm) {
            // An empty field never reaches parseInt and gets its own prompt toast instead.
            if (amountInput.length() > 0) {
                int amount = Integer.parseInt(amountInput.getText().toString());
                if (amount >= 1000) {
                    onAmountEntered(amount);
                    dismiss();
                } else {
                    ToastBuilder toast = ToastBuilder.create(getContext());
                    toast.setMessage("حداقل مبلغ 1000 تومان میباشد.");
                    toast.show();
                }
            } else {
                ToastBuilder toast = ToastBuilder.create(getContext());
                toast.setMessage("مبلغ مورد نظر را به تومان وارد کنید.");
                toast.show();
            }
        } else if (view.getId() == ViewIds.amountCancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }

    abstract void onAmountEntered(int input);
}
