/*
 * Launches the app's start activity under Robolectric and checks how its WebView is wired: the
 * page it loads, its client and bridge, back navigation, certificate errors and which links leave
 * the app. The static launch and webView helpers are shared with the bridge tests, and they assume
 * the WebView is the first child of the activity's content view.
 */
package peltenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import cyrinix.ActionPerformedWebViewClient;
import cyrinix.WebAppInterface;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** Launches the activity that the package manager names for the app's launch intent. */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		// If the package has no launch intent this returns null, and the next line throws a
		// NullPointerException.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("peltenor.app");
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume, so the WebView is built and
		// loaded before it is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static WebView webView(Activity activity) {
		// The cast fails unless child 0 of the content view is the WebView.
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void launchLoadsTheWebAppWithClientAndBridge() throws Exception {
		ShadowWebView webView = shadowOf(webView(launch()));
		System.out.println("WebView loaded " + webView.getLastLoadedUrl());
		assertEquals("file:///android_asset/index.html", webView.getLastLoadedUrl());
		assertTrue(webView.getWebViewClient() instanceof ActionPerformedWebViewClient);
		assertTrue(webView.getJavascriptInterface("Android") instanceof WebAppInterface);
	}

	@Test
	public void backGoesBackInTheWebViewElseLeaves() throws Exception {
		Activity activity = launch();
		ShadowWebView webView = shadowOf(webView(activity));
		webView.pushEntryToHistory("file:///android_asset/index.html");
		webView.pushEntryToHistory("file:///android_asset/next.html");
		// With two history entries, the first press goes back once and the activity stays open.
		// Once the shadow history has no earlier entry, the second press finishes the activity
		// instead of calling goBack again.
		activity.onBackPressed();
		assertEquals(1, webView.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertEquals(1, webView.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void certificateErrorCancelsTheLoad() throws Exception {
		WebView webView = webView(launch());
		SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
		// A null SslError is passed, so the client must cancel the load without reading the error.
		shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
		assertTrue(shadowOf(handler).wasCancelCalled());
	}

	@Test
	public void webLinksStayOthersGoToTheSystem() throws Exception {
		Activity activity = launch();
		WebView webView = webView(activity);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// False lets the WebView load https itself. True for mailto means the client handed the
		// link to the system as an ACTION_VIEW intent.
		assertFalse(client.shouldOverrideUrlLoading(webView, request("https://example.com/a")));
		assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:someone@example.com")));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("mailto:someone@example.com", started.getDataString());
	}

	/**
	 * Every method of the proxy returns the parsed Uri, so only getUrl may be called on it, and a
	 * call to a method with another return type would fail.
	 */
	private static WebResourceRequest request(String url) {
		return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
				new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
	}
}
