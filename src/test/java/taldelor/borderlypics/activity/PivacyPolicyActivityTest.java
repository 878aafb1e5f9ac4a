/*
 * Checks that PivacyPolicyActivity loads Common.privacyPolicy from a non-empty asset. Its
 * WebViewClient must keep https links in the WebView, hand other schemes such as mailto to an
 * ACTION_VIEW activity, and toast the error description. The back button must finish the activity.
 */
package taldelor.borderlypics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import taldelor.borderlypics.R;
import taldelor.borderlypics.comman.Common;

@RunWith(RobolectricTestRunner.class)
public class PivacyPolicyActivityTest {

    @Test
    public void loadsThePolicyAndSendsOtherSchemesOut() throws Exception {
        PivacyPolicyActivity activity = Robolectric.buildActivity(PivacyPolicyActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(Common.privacyPolicy, shadowOf(webView).getLastLoadedUrl());
        // Cutting the asset URL prefix leaves the path that AssetManager opens; available above
        // zero shows the file is not empty.
        assertTrue(activity.getAssets().open(Common.privacyPolicy.substring("file:///android_asset/".length())).available() > 0);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // False lets the WebView load https itself, and no activity is started for it.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/policy"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:someone@example.org"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("mailto:someone@example.org", view.getDataString());

        // The four-argument error callback must toast its description string.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://example.org");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.backWeb).performClick();
        assertTrue(activity.isFinishing());
    }
}
