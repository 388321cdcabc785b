/*
 * Handles two WebView events, each public callback forwarding to a private n_ method that the
 * static initializer registers with the Mono runtime. Certificate errors cancel the load. Link
 * navigation is split by URL scheme: web and file URLs stay in the WebView, and any other scheme
 * is handed to another app through an ACTION_VIEW intent.
 */
package cyrinix;

public class ActionPerformedWebViewClient
	extends android.webkit.WebViewClient
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceivedSslError:(Landroid/webkit/WebView;Landroid/webkit/SslErrorHandler;Landroid/net/http/SslError;)V:GetOnReceivedSslError_Landroid_webkit_WebView_Landroid_webkit_SslErrorHandler_Landroid_net_http_SslError_Handler\n" +
			"n_shouldOverrideUrlLoading:(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Z:GetShouldOverrideUrlLoading_Landroid_webkit_WebView_Landroid_webkit_WebResourceRequest_Handler\n" +
			"";
		// Registration runs in the static initializer, so the n_ methods are registered before any
		// instance can call them.
		mono.android.Runtime.register ("BaroidMobile.Android.Web.ActionPerformedWebViewClient, BaroidMobile.Android", ActionPerformedWebViewClient.class, __md_methods);
	}


	public ActionPerformedWebViewClient ()
	{
		super ();
		// Activation with the runtime is skipped when a subclass is being constructed, since the
		// type name passed here names this exact class.
		if (getClass () == ActionPerformedWebViewClient.class) {
			mono.android.TypeManager.Activate ("BaroidMobile.Android.Web.ActionPerformedWebViewClient, BaroidMobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onReceivedSslError (android.webkit.WebView p0, android.webkit.SslErrorHandler p1, android.net.http.SslError p2)
	{
		n_onReceivedSslError (p0, p1, p2);
	}

	private void n_onReceivedSslError (android.webkit.WebView p0, android.webkit.SslErrorHandler p1, android.net.http.SslError p2)
	{
		// Cancelling ends the load instead of going on past the certificate error.
		p1.cancel ();
	}


	public boolean shouldOverrideUrlLoading (android.webkit.WebView p0, android.webkit.WebResourceRequest p1)
	{
		return n_shouldOverrideUrlLoading (p0, p1);
	}

	private boolean n_shouldOverrideUrlLoading (android.webkit.WebView p0, android.webkit.WebResourceRequest p1)
	{
		java.lang.String scheme = p1.getUrl ().getScheme ();
		// Returning false lets the WebView load the URL itself. The comparison is exact, so a tel:
		// link or an upper-case scheme falls through to the intent below.
		if ("http".equals (scheme) || "https".equals (scheme) || "file".equals (scheme))
			return false;
		p0.getContext ().startActivity (new android.content.Intent (android.content.Intent.ACTION_VIEW, p1.getUrl ()));
		return true;
	}

	/**
	 * Holds objects passed to monodroidAddReference so they stay reachable until cleared; the list
	 * is created on the first add.
	 */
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
