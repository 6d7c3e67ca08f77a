/*
 * Shows the outcome of a payment reached through a view-intent link, and reports a success back to
 * the rest of the app when the screen is left. onCreate strips a known payLink prefix from the
 * link and splits the rest into payParams. Element 0 holds the URL-encoded tracking code and
 * element 1 the integer amount. bindViews and showResult then render the screen. The codes "-1"
 * and "-2" count as failures and every other code as success, and onBackPressed uses the same test
 * to decide whether to dispatch before finishing.
 */
package shared.common.modules.pay_result;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.NumberFormat;

import resources.ids.ColorIds;
import resources.ids.DrawableIds;
import resources.ids.IdRes;
import resources.ids.LayoutIds;

import shared.common.utils.EventDispatcher;
import shared.common.utils.ToastBuilder;

public class PaymentResultActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayoutCompat detailsLayout;
    private AppCompatTextView trackingView;
    private AppCompatImageView statusIcon;
    private AppCompatTextView titleView;
    private AppCompatTextView descriptionView;
    private AppCompatTextView amountView;
    private ClipboardManager clipboard;
    private NumberFormat amountFormat;
    /**
     * Path segments after the prefix; stays null when the intent is not a view action or the data
     * matches neither prefix.
     */
    private String[] payParams;
    /**
     * Decoded tracking code; onCreate sets it to "0" before showResult replaces it.
     */
    private String trackingCode;

    private void showResult() {
        try {
            // Decoding turns percent escapes and '+' back into characters, so "AB%2D12" becomes
            // "AB-12".
            trackingCode = URLDecoder.decode(payParams[0], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both failure codes show the failure icon and colour and hide the details layout; they
        // differ only in the description text.
        if (trackingCode.equals("-1")) {
            statusIcon.setImageResource(DrawableIds.failedIcon);
            statusIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.failedColor));
            titleView.setText("پرداخت انجام نشد");
            descriptionView.setText("در صورتیکه مبلغی از حساب شما کسر شده باشد تا 72 ساعت به حساب شما بازگردانده خواهد شد.");
            detailsLayout.setVisibility(View.GONE);
        } else if (trackingCode.equals("-2")) {
            statusIcon.setImageResource(DrawableIds.failedIcon);
            statusIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.failedColor));
            titleView.setText("پرداخت انجام نشد");
            descriptionView.setText("مبلغ از حساب شما کسر شد اما تراکنش ناموفق بود. لطفا با واحد پشتیبانی تماس حاصل فرمایید.");
            detailsLayout.setVisibility(View.GONE);
        } else {
            statusIcon.setImageResource(DrawableIds.successIcon);
            statusIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.successColor));
            titleView.setText("پرداخت انجام شد");
            descriptionView.setText("پرداخت با موفقیت انجام شد.");
            detailsLayout.setVisibility(View.VISIBLE);
        }
        // Formatted with the default locale's grouping, so 150000 becomes 150,000 in an English
        // locale; a non-numeric segment makes parseInt throw NumberFormatException.
        amountView.setText(amountFormat.format(Integer.parseInt(payParams[1])) + " تومان");

        // The tracking row is made visible only for success codes; otherwise it keeps the
        // visibility the layout gives it.
        if (!trackingCode.equals("-1") && !trackingCode.equals("-2")) {
            trackingView.setText(trackingCode);
            findViewById(IdRes.trackingRow).setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        statusIcon = findViewById(IdRes.statusIcon);
        titleView = findViewById(IdRes.title);
        descriptionView = findViewById(IdRes.description);
        amountView = findViewById(IdRes.amount);
        trackingView = findViewById(IdRes.trackingCode);
        detailsLayout = findViewById(IdRes.detailsLayout);
        // All three buttons share this activity as their listener, and onClick tells them apart by
        // id.
        findViewById(IdRes.backButton).setOnClickListener(this);
        findViewById(IdRes.copyButton).setOnClickListener(this);
        findViewById(IdRes.closeButton).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Failures close normally; on success, the amount and the raw, still-encoded payParams[0]
        // are dispatched before finishing.
        if (trackingCode.equals("-1") || trackingCode.equals("-2")) {
            super.onBackPressed();
        } else {
            EventDispatcher.getInstance().dispatch(Integer.parseInt(payParams[1]), payParams[0]);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.copyButton) {
            // Copies the decoded code, not the raw segment.
            ClipData clip = ClipData.newPlainText("Tracking Code", trackingCode);
            clipboard.setPrimaryClip(clip);
            ToastBuilder toastBuilder = ToastBuilder.create(this);
            toastBuilder.setMessage("کپی شد");
            toastBuilder.show();
        } else if (v.getId() == IdRes.backButton || v.getId() == IdRes.closeButton) {
            // Back and close both go through onBackPressed, so the success dispatch also runs when
            // the screen is left by a button.
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.paymentResult);
        String dataString = getIntent().getDataString();
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (dataString != null) {
                if (dataString.startsWith("md://shop-one.example/")) {
                    // replace removes the prefix wherever it occurs and split on '/' gives the
                    // rest, so a remainder of "ABC/5000" yields ["ABC", "5000"].
                    payParams = dataString.replace("md://shop-one.example/payLink/", "").split("/");
                } else if (dataString.startsWith("md://shop-two.example")) {
                    payParams = dataString.replace("md://shop-two.example/payLink/", "").split("/");
                }
            }
        }
        amountFormat = NumberFormat.getInstance();
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Used if decoding in showResult fails; "0" counts as a success code.
        trackingCode = "0";

        bindViews();
        showResult();
    }

}
