/*
 * Serves as the JavaScript bridge of a WebView page: each public method carries
 * @JavascriptInterface and forwards to a private n_ method that the static block registers with
 * the Mono runtime. The doc list is one JSON array of records kept as a string under key docList
 * in the private SharedPreferences file WebAppInterface. Here records parses that list into an
 * id-keyed map, store merges or removes records and writes the list back, and select filters it by
 * type and one field. Work that touches views or starts activities is posted with runOnUiThread,
 * because the WebView calls bridge methods on a thread other than the UI thread.
 */
package cyrinix;

public class WebAppInterface
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry pairs a Java method with its JNI signature. For example,
		// (Ljava/lang/String;)Ljava/lang/String; means one String in and one String out. Changing
		// a parameter or return type means updating both this string and the n_ method.
		__md_methods = 
			"n_minimizeApp:()V:__export__\n" +
			"n_openPDF:(Ljava/lang/String;)V:__export__\n" +
			"n_getPreferredLocale:(Ljava/lang/String;)V:__export__\n" +
			"n_getDocList:()Ljava/lang/String;:__export__\n" +
			"n_newDocList:(Ljava/lang/String;)V:__export__\n" +
			"n_modifiedDocList:(Ljava/lang/String;)V:__export__\n" +
			"n_deletedDocList:(Ljava/lang/String;)V:__export__\n" +
			"n_getProductGroups:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
			"n_getTankStickersAllIndustries:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
			"n_getTankStickers:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
			"n_getDocuments:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
			"n_getProductGroupsAllIndustries:()Ljava/lang/String;:__export__\n" +
			"n_getDocumentsAllIndustries:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
			"n_getContacts:()Ljava/lang/String;:__export__\n" +
			"n_getAnalyticsDetails:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
			"n_getProductGroupNameForLocale:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
			"n_openSystemBrowser:(Ljava/lang/String;)V:__export__\n" +
			"n_getVersionName:()Ljava/lang/String;:__export__\n" +
			"";
		mono.android.Runtime.register ("BaroidMobile.Android.Web.WebAppInterface, BaroidMobile.Android", WebAppInterface.class, __md_methods);
	}


	public WebAppInterface ()
	{
		super ();
		if (getClass () == WebAppInterface.class) {
			mono.android.TypeManager.Activate ("BaroidMobile.Android.Web.WebAppInterface, BaroidMobile.Android", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * Set only by the Activity constructor. After the no-argument constructor it stays null, and
	 * every method that reaches it throws NullPointerException.
	 */
	private android.app.Activity activity;

	public WebAppInterface (android.app.Activity p0)
	{
		super ();
		activity = p0;
		if (getClass () == WebAppInterface.class) {
			mono.android.TypeManager.Activate ("BaroidMobile.Android.Web.WebAppInterface, BaroidMobile.Android", "Android.App.Activity, Mono.Android", this, new java.lang.Object[] { p0 });
		}
	}


	/**
	 * The annotation makes this method callable from page script; the n_ method holds the work.
	 */
	@android.webkit.JavascriptInterface

	public void minimizeApp ()
	{
		n_minimizeApp ();
	}

	private void n_minimizeApp ()
	{
		// moveTaskToBack(true) sends the whole task behind other apps without finishing the
		// activity.
		activity.runOnUiThread (() -> activity.moveTaskToBack (true));
	}


	@android.webkit.JavascriptInterface

	public void openPDF (java.lang.String p0)
	{
		n_openPDF (p0);
	}

	private void n_openPDF (java.lang.String p0)
	{
		// The string is parsed as a URI and given the PDF MIME type, so only apps that view PDFs
		// match.
		view (p0, "application/pdf");
	}


	@android.webkit.JavascriptInterface

	public void getPreferredLocale (java.lang.String p0)
	{
		n_getPreferredLocale (p0);
	}

	private void n_getPreferredLocale (java.lang.String p0)
	{
		// p0 names a page function and is inserted unescaped. With p0 setLocale and an en-US
		// default locale, the script is setLocale("en-US").
		java.lang.String script = p0 + "(\"" + java.util.Locale.getDefault ().toLanguageTag () + "\")";
		// The WebView is taken as the first child of the content view, where MainActivity places
		// it, and the script's result is discarded.
		activity.runOnUiThread (() -> ((android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById (android.R.id.content)).getChildAt (0)).evaluateJavascript (script, null));
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getDocList ()
	{
		return n_getDocList ();
	}

	private java.lang.String n_getDocList ()
	{
		// The default "[]" lets records parse an empty list before anything has been stored.
		return activity.getSharedPreferences ("WebAppInterface", android.content.Context.MODE_PRIVATE).getString ("docList", "[]");
	}


	@android.webkit.JavascriptInterface

	public void newDocList (java.lang.String p0)
	{
		n_newDocList (p0);
	}

	private void n_newDocList (java.lang.String p0)
	{
		// New and modified lists are both merged by id, replacing records that share an id and
		// appending the rest.
		store (p0, false);
	}


	@android.webkit.JavascriptInterface

	public void modifiedDocList (java.lang.String p0)
	{
		n_modifiedDocList (p0);
	}

	private void n_modifiedDocList (java.lang.String p0)
	{
		store (p0, false);
	}


	@android.webkit.JavascriptInterface

	public void deletedDocList (java.lang.String p0)
	{
		n_deletedDocList (p0);
	}

	private void n_deletedDocList (java.lang.String p0)
	{
		// Only the ids in p0 matter here; every stored record with one of those ids is removed.
		store (p0, true);
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getProductGroups (java.lang.String p0)
	{
		return n_getProductGroups (p0);
	}

	private java.lang.String n_getProductGroups (java.lang.String p0)
	{
		return select ("productGroup", "industry", p0);
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getTankStickersAllIndustries (java.lang.String p0)
	{
		return n_getTankStickersAllIndustries (p0);
	}

	private java.lang.String n_getTankStickersAllIndustries (java.lang.String p0)
	{
		// This filters tank stickers by their productGroup field, not by industry.
		return select ("tankSticker", "productGroup", p0);
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getTankStickers (java.lang.String p0)
	{
		return n_getTankStickers (p0);
	}

	private java.lang.String n_getTankStickers (java.lang.String p0)
	{
		return select ("tankSticker", "industry", p0);
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getDocuments (java.lang.String p0)
	{
		return n_getDocuments (p0);
	}

	private java.lang.String n_getDocuments (java.lang.String p0)
	{
		return select ("document", "industry", p0);
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getProductGroupsAllIndustries ()
	{
		return n_getProductGroupsAllIndustries ();
	}

	private java.lang.String n_getProductGroupsAllIndustries ()
	{
		// A null field makes select return every productGroup record.
		return select ("productGroup", null, null);
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getDocumentsAllIndustries (java.lang.String p0)
	{
		return n_getDocumentsAllIndustries (p0);
	}

	private java.lang.String n_getDocumentsAllIndustries (java.lang.String p0)
	{
		return select ("document", "productGroup", p0);
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getContacts ()
	{
		return n_getContacts ();
	}

	private java.lang.String n_getContacts ()
	{
		return select ("contact", null, null);
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getAnalyticsDetails (java.lang.String p0)
	{
		return n_getAnalyticsDetails (p0);
	}

	private java.lang.String n_getAnalyticsDetails (java.lang.String p0)
	{
		// A HashMap gives no fixed key order, so the JSON keys may come out in any order.
		java.util.HashMap<java.lang.String, java.lang.String> details = new java.util.HashMap<> ();
		details.put ("event", p0);
		// A failed version lookup throws IllegalStateException out of this call.
		details.put ("appVersion", n_getVersionName ());
		details.put ("osVersion", android.os.Build.VERSION.RELEASE);
		details.put ("deviceModel", android.os.Build.MODEL);
		details.put ("locale", java.util.Locale.getDefault ().toLanguageTag ());
		return new org.json.JSONObject (details).toString ();
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getProductGroupNameForLocale (java.lang.String p0)
	{
		return n_getProductGroupNameForLocale (p0);
	}

	private java.lang.String n_getProductGroupNameForLocale (java.lang.String p0)
	{
		// Records are keyed by id across all types, so at most one record can match a given id.
		for (org.json.JSONObject record : records (n_getDocList ()).values ())
			if ("productGroup".equals (record.optString ("type")) && record.optString ("id").equals (p0)) {
				org.json.JSONObject name = record.optJSONObject ("name");
				// The device language code, such as de, picks the name. Without that entry the en
				// entry is used, and an empty string when neither exists. The matched record must
				// carry a name object.
				return name.optString (java.util.Locale.getDefault ().getLanguage (), name.optString ("en"));
			}
		// Reached when no productGroup record has id p0.
		return "";
	}


	@android.webkit.JavascriptInterface

	public void openSystemBrowser (java.lang.String p0)
	{
		n_openSystemBrowser (p0);
	}

	private void n_openSystemBrowser (java.lang.String p0)
	{
		// A null type lets any app that views this URL handle it.
		view (p0, null);
	}


	@android.webkit.JavascriptInterface

	public java.lang.String getVersionName ()
	{
		return n_getVersionName ();
	}

	private java.lang.String n_getVersionName ()
	{
		try {
			return activity.getPackageManager ().getPackageInfo (activity.getPackageName (), 0).versionName;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			// The checked lookup failure is rewrapped as unchecked, so the method keeps a plain
			// String signature.
			throw new java.lang.IllegalStateException (e);
		}
	}

	// Starts the system's viewer for URL p0 with MIME type p1 (any type when null).
	private void view (java.lang.String p0, java.lang.String p1)
	{
		android.content.Intent intent = new android.content.Intent (android.content.Intent.ACTION_VIEW);
		intent.setDataAndType (android.net.Uri.parse (p0), p1);
		// The intent is built on the calling thread and only started on the UI thread.
		activity.runOnUiThread (() -> activity.startActivity (intent));
	}

	// The records of JSON array p0 by id, in order; text that is not an array of objects throws.
	private java.util.LinkedHashMap<java.lang.String, org.json.JSONObject> records (java.lang.String p0)
	{
		java.util.LinkedHashMap<java.lang.String, org.json.JSONObject> records = new java.util.LinkedHashMap<> ();
		try {
			// Text that is not an array, or an element that is not an object, raises
			// JSONException. It is rethrown as IllegalArgumentException, so store fails before
			// writing anything.
			org.json.JSONArray array = new org.json.JSONArray (p0);
			for (int i = 0; i < array.length (); i++)
				records.put (array.getJSONObject (i).optString ("id"), array.getJSONObject (i));
		} catch (org.json.JSONException e) {
			throw new java.lang.IllegalArgumentException (e);
		}
		return records;
	}

	// Stores the doc list with the records of p0 removed (p1) or put in place of those with their ids.
	private void store (java.lang.String p0, boolean p1)
	{
		// Take stored records a and b, and given records b' (same id as b) and c. A merge yields
		// a, b', c with b' in b's place. A removal yields a alone.
		java.util.LinkedHashMap<java.lang.String, org.json.JSONObject> stored = records (n_getDocList ()), given = records (p0);
		if (p1)
			stored.keySet ().removeAll (given.keySet ());
		else
			stored.putAll (given);
		// apply updates the in-memory preferences at once and writes to disk later, so the next
		// getDocList already sees the new list.
		activity.getSharedPreferences ("WebAppInterface", android.content.Context.MODE_PRIVATE).edit ().putString ("docList", new org.json.JSONArray (stored.values ()).toString ()).apply ();
	}

	// The stored records of type p0, in stored order, whose field p1 is p2 (all of them when p1 is null).
	private java.lang.String select (java.lang.String p0, java.lang.String p1, java.lang.String p2)
	{
		java.util.ArrayList<org.json.JSONObject> found = new java.util.ArrayList<> ();
		for (org.json.JSONObject record : records (n_getDocList ()).values ())
			if (p0.equals (record.optString ("type")) && (p1 == null || record.optString (p1).equals (p2)))
				found.add (record);
		return new org.json.JSONArray (found).toString ();
	}

	/**
	 * Holds objects passed to monodroidAddReference so they stay reachable until cleared.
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
