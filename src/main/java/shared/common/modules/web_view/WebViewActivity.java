/*
 * Shows the web page whose address comes in the launching intent's "URL" extra in an embedded
 * WebView, with a title bar and a pull-to-refresh spinner that serves only as a loading indicator.
 * onCreate reads the extras first, then initViews binds the views, then initWebView sets up the
 * WebView and starts loading. That order matters because initWebView needs both the url field and
 * the views that initViews binds. Back presses walk the WebView history before they close the
 * screen.
 */
package shared.common.modules.web_view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import res.common.ColorIds;
import res.common.IdRes;
import res.common.LayoutIds;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatTextView titleView;
    private SwipeRefreshLayout swipeRefresh;
    private WebView webView;

    private String url;
    private boolean showCreditLink;
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // While a page loads, the title shows a waiting message and the spinner is enabled and
        // spinning. When the page finishes, the title becomes the page's own title and the spinner
        // is stopped and disabled, so a swipe cannot start a refresh.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                titleView.setText(view.getTitle());
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                titleView.setText("لطفا منتظر بمانید");
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every clicked link loads in this same WebView, and returning true tells the
                // WebView the load was handled, so navigation stays inside the activity.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    private void initViews() {
        LinearLayoutCompat creditLink = findViewById(IdRes.creditLink);
        swipeRefresh = findViewById(IdRes.swipeRefresh);
        titleView = findViewById(IdRes.title);
        webView = findViewById(IdRes.webView);

        swipeRefresh.setColorSchemeResources(ColorIds.primary, ColorIds.secondary);
        swipeRefresh.setRefreshing(true);

        if(showCreditLink) creditLink.setVisibility(View.VISIBLE);
        creditLink.setOnClickListener(this);
        findViewById(IdRes.back).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.back) onBackPressed();
        else if (v.getId() == IdRes.creditLink)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityWebView);

        url = getIntent().getStringExtra("URL");
        showCreditLink = getIntent().getBooleanExtra("SHOW_MDADE", false);

        initViews();
        initWebView();
    }
}
