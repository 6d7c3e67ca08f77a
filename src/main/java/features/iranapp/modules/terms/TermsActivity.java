/*
 * Screen showing a fixed terms text with a back control. onCreate sets the layout, then setupViews
 * fills the text view and registers the activity itself as click listener, so clicks arrive in
 * onClick.
 */
package features.iranapp.modules.terms;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.ids.LayoutRes;
import app.ids.ViewIds;

/*
  activity for showing the terms
 */

public class TermsActivity extends AppCompatActivity
        implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityTerms);

        setupViews();
    }

    private void setupViews() {

        AppCompatTextView tvContent = findViewById(ViewIds.termsText);
        // The text is set in code as one concatenated literal, not read from resources.
        tvContent.setText("شهروند گرامی ، از آن جایی که تمام عملیات انجام شده در سیستم نمونه " +
                "نظیر تراکنش ها ، پارک ها ، مدیریت پلاک ها و  ... نیازمند شناسایی کاربر به منظور " +
                "پیگیری های بعدی می باشد لذا وارد نمودن شماره همراه و ثبت نام در سیستم " +
                "جهت ادامه روند و استفاده از خدمات برنامه ضروری خواهد بود. " +
                "تمام اطلاعات وارد شده نزد نمونه محفوظ می باشد.");

        findViewById(ViewIds.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the back control is handled; it goes through onBackPressed, so normal back-stack
        // handling applies.
        if (v.getId() == ViewIds.back)
            onBackPressed();
    }
}
