/*
 * Opens a full-screen WebView on the bundled index.html, with JavaScript enabled, the custom
 * WebViewClient and the bridge named Android. The back button walks the page history before
 * leaving. Both lifecycle callbacks forward to n_ methods registered with the Mono runtime in the
 * static block.
 */
package peltenor;

public class MainActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry reads method name, JNI signature and handler; the signature must stay
		// identical to the n_ method it names.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"";
		mono.android.Runtime.register ("BaroidMobile.Android.MainActivity, BaroidMobile.Android", MainActivity.class, __md_methods);
	}


	public MainActivity ()
	{
		super ();
		if (getClass () == MainActivity.class) {
			mono.android.TypeManager.Activate ("BaroidMobile.Android.MainActivity, BaroidMobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onCreate (android.os.Bundle p0)
	{
		n_onCreate (p0);
	}

	private android.webkit.WebView webView;

	private void n_onCreate (android.os.Bundle p0)
	{
		// The base onCreate must run first, as Activity requires of overrides.
		super.onCreate (p0);
		webView = new android.webkit.WebView (this);
		webView.getSettings ().setJavaScriptEnabled (true);
		webView.setWebViewClient (new cyrinix.ActionPerformedWebViewClient ());
		// Page script reaches the bridge as window.Android; adding it before loadUrl makes it
		// present from the first page.
		webView.addJavascriptInterface (new cyrinix.WebAppInterface (this), "Android");
		// Setting the WebView as content makes it the first child of android.R.id.content, which
		// getPreferredLocale in the bridge depends on.
		setContentView (webView);
		webView.loadUrl ("file:///android_asset/index.html");
	}


	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private void n_onBackPressed ()
	{
		// The default back handling runs and leaves the activity only when the page has no
		// history.
		if (webView.canGoBack ())
			webView.goBack ();
		else
			super.onBackPressed ();
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
