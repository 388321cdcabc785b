package cyrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static peltenor.MainActivityTest.launch;
import static peltenor.MainActivityTest.webView;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest {
	private final Activity activity;
	private final WebAppInterface bridge;

	public WebAppInterfaceTest() throws Exception {
		activity = launch();
		bridge = (WebAppInterface) shadowOf(webView(activity)).getJavascriptInterface("Android");
	}

	@Test
	public void minimizeMovesTheTaskToBack() {
		bridge.minimizeApp();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void pdfAndBrowserOpenByViewIntents() {
		bridge.openPDF("https://example.com/sheet.pdf");
		Intent pdf = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals("https://example.com/sheet.pdf", pdf.getDataString());
		assertEquals("application/pdf", pdf.getType());
		bridge.openSystemBrowser("https://example.com/");
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://example.com/", page.getDataString());
		assertEquals(null, page.getType());
	}

	@Test
	public void preferredLocaleCallsTheWebAppBack() {
		bridge.getPreferredLocale("onLocale");
		assertEquals("onLocale(\"en-US\")", shadowOf(webView(activity)).getLastEvaluatedJavascript());
	}

	@Test
	public void versionAndAnalyticsDetails() throws Exception {
		assertEquals("1.0", bridge.getVersionName());
		JSONObject details = new JSONObject(bridge.getAnalyticsDetails("open"));
		assertEquals("open", details.getString("event"));
		assertEquals("1.0", details.getString("appVersion"));
		assertEquals(Build.VERSION.RELEASE, details.getString("osVersion"));
		assertEquals(Build.MODEL, details.getString("deviceModel"));
		assertEquals("en-US", details.getString("locale"));
	}
}
