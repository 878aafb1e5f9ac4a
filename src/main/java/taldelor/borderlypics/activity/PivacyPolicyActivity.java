/*
 * Shows the page at Common.privacyPolicy in a WebView with JavaScript on, zoomed out to fit the
 * page width. http and https links load inside the view; any other scheme is handed to another app
 * through ACTION_VIEW. Load errors appear as a toast, and the toolbar's back image acts as the
 * back key.
 */
package taldelor.borderlypics.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import taldelor.borderlypics.R;
import taldelor.borderlypics.comman.Common;

public class PivacyPolicyActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView backWebButton;
    private WebView webPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        toolbar = findViewById(R.id.toolbar);
        backWebButton = toolbar.findViewById(R.id.backWeb);
        backWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webPrivacyPolicy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Initial scale 1, together with the wide viewport and overview mode, starts the page
        // zoomed out to its full width. Pinch zoom is on, without the on-screen zoom buttons.
        webPrivacyPolicy.setInitialScale(1);
        webPrivacyPolicy.getSettings().setLoadWithOverviewMode(true);
        webPrivacyPolicy.getSettings().setUseWideViewPort(true);
        webPrivacyPolicy.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webPrivacyPolicy.setScrollbarFadingEnabled(true);
        webPrivacyPolicy.getSettings().setBuiltInZoomControls(true);
        webPrivacyPolicy.getSettings().setDisplayZoomControls(false);
        webPrivacyPolicy.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the URL itself, while false lets
                // it load in place. So mailto: or tel: links go to another app, and web links stay
                // in this view.
                boolean result = false;
                // Check if this is a non-web link
                if (!url.startsWith("http:") && !url.startsWith("https:")) {

                    // Launch another Activity that handles urls
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app on the device takes this scheme, so the link does nothing.
                    }
                    result = true;
                }
                return result;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


                // Each failed load shows the WebView's error description as a short toast, and
                // nothing is retried.
                Toast.makeText(PivacyPolicyActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        webPrivacyPolicy.loadUrl(Common.privacyPolicy);
    }
}
