/*
 * Confirmation dialog for one charge item. The constructor sets the layout and stores the operator
 * id and item. onCreate binds the views and shows the item's value, the operator name and the
 * user's stored credit. Subclasses supply onConfirm, which gets the item only when the confirm
 * button is pressed.
 */
package features.charge.modules.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.operator.OperatorNames;
import app.charge.res.ChargeIds;
import app.charge.res.ChargeLayouts;

import lib.base.StyleRes;

import features.charge.model.ChargeItem;

import java.text.NumberFormat;

import shared.common.utils.ProfileStore;

public abstract class ChargeConfirmDialog extends Dialog implements View.OnClickListener {

    private int operatorId;

    private ChargeItem item;

    private AppCompatTextView amountView;

    private AppCompatTextView titleView;

    private AppCompatTextView balanceView;

    private ProfileStore profile;

    private NumberFormat numberFormat;

    /**
     * item must be non-null, since its value is read directly. Both amounts go through the
     * default-locale NumberFormat.
     */
    private void populateViews() {
        amountView.setText(numberFormat.format(item.getValue()) + " تومان");
        titleView.setText(OperatorNames.operatorName(operatorId));
        balanceView.setText(numberFormat.format(profile.getIranAppCredit()) + " تومان");
    }

    private void bindViews() {
        amountView = findViewById(ChargeIds.amount);
        titleView = findViewById(ChargeIds.title);
        balanceView = findViewById(ChargeIds.balance);

        findViewById(ChargeIds.confirm).setOnClickListener(this);
        findViewById(ChargeIds.cancel).setOnClickListener(this);
    }

    /**
     * Confirm closes the dialog and only then calls onConfirm with the stored item. Cancel only
     * closes it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ChargeIds.confirm) {
            dismiss();
            onConfirm(item);
        } else if (v.getId() == ChargeIds.cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        numberFormat = NumberFormat.getInstance();

        profile = new ProfileStore(getContext());

        bindViews();
        populateViews();
    }

    public ChargeConfirmDialog(Activity context, int operatorId, ChargeItem item) {
        super(context, StyleRes.dialogTheme);

        // The layout is set here so that findViewById in bindViews, called later from onCreate,
        // can find the views.
        setContentView(ChargeLayouts.confirmDialog);

        this.operatorId = operatorId;
        this.item = item;
    }

    public abstract void onConfirm(ChargeItem item);
}
