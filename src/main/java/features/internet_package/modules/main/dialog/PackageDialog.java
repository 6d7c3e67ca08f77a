/*
 * A dialog that shows one package's name, price, operator and wallet credit and asks for a mobile
 * number. A subclass supplies onPhoneConfirmed, which the dialog calls with the number after a
 * valid tap on the primary button. Each constructor inflates the layout and stores one package.
 * onCreate later fills the views from whichever package was given.
 */
package features.internet_package.modules.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import features.internet_package.model.IrancellPackage;
import features.internet_package.model.MciPackage;

import app.res2.StyleIds;
import app.binding.FormScreenBinding;
import app.carrier.CarrierNames;

import java.text.NumberFormat;

import shared.common.utils.ProfileStore;
import shared.common.utils.ToastBuilder;

public abstract class PackageDialog extends Dialog implements View.OnClickListener {

    private FormScreenBinding binding;

    private IrancellPackage irancellPackage;

    private MciPackage mciPackage;

    private NumberFormat numberFormat;

    private ProfileStore profileStore;

    // prices are in rials and shown in tomans
    private void bindIrancellPackage() {
        binding.nameText.setText(irancellPackage.getPersianName());
        // Integer division drops the remainder. In a locale that groups by thousands, 125000 shows
        // as 12,500 and 12345 shows as 1,234.
        binding.priceText.setText(numberFormat.format(irancellPackage.getPrice() / 10) + " تومان");
        // Uses code 10, the same code MainActivity uses for irancellTab; bindMciPackage uses 11.
        binding.operatorText.setText(CarrierNames.carrierName(10));
        // The credit is formatted as stored, without the division applied to prices.
        binding.walletText.setText(numberFormat.format(profileStore.getIranAppCredit()) + " تومان");
    }

    private void bindMciPackage() {
        binding.nameText.setText(mciPackage.getPackageDesc());
        binding.priceText.setText(numberFormat.format(mciPackage.getPackageCostWithVat() / 10) + " تومان");
        binding.operatorText.setText(CarrierNames.carrierName(11));
        binding.walletText.setText(numberFormat.format(profileStore.getIranAppCredit()) + " تومان");
    }

    private void setupListeners() {
        binding.primaryButton.setOnClickListener(this);
        binding.secondaryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.primaryButton) {
            // Only the length and the prefix are checked. For example, 09121234567 passes, while
            // 9121234567 (10 characters) shows an error toast.
            if (binding.inputField.length() == 11 && binding.inputField.getText().toString().startsWith("09")) {
                // The dialog is dismissed first, and then the number is passed on.
                dismiss();
                onPhoneConfirmed(binding.inputField.getText().toString());
            } else {
                ToastBuilder toast = ToastBuilder.create(getContext());
                toast.setMessage("شماره موبایل را بصورت صحیح وارد کنید.");
                toast.show();
            }
        } else if (view == binding.secondaryButton)
            dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        numberFormat = NumberFormat.getInstance();

        profileStore = new ProfileStore(getContext());

        setupListeners();

        // Each constructor sets only one package, so one branch runs. A null package leaves the
        // views unfilled.
        if (irancellPackage != null)
            bindIrancellPackage();
        else if (mciPackage != null)
            bindMciPackage();
    }

    public PackageDialog(Activity activity, IrancellPackage irancellPackage) {
        super(activity, StyleIds.themeStyle);

        // Inflated in the constructor so the binding exists before onCreate sets up the listeners.
        binding = FormScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.irancellPackage = irancellPackage;
    }

    public PackageDialog(Activity activity, MciPackage mciPackage) {
        super(activity, StyleIds.themeStyle);

        binding = FormScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.mciPackage = mciPackage;
    }

    public abstract void onPhoneConfirmed(String phone);
}
