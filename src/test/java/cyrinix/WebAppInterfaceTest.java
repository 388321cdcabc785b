/*
 * Drives the JavaScript bridge that the launched activity registers on its WebView under the name
 * Android, calling the bridge's methods directly and checking the intents, task moves and
 * evaluated JavaScript they cause through Robolectric shadows. The record tests load a fixed JSON
 * list through newDocList, then read it back through the filtering getters and compare only the
 * order of ids that ids flattens out. The device locale is en-US unless a test's Config qualifiers
 * set another.
 */
package cyrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static peltenor.MainActivityTest.launch;
import static peltenor.MainActivityTest.webView;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest {
	private final Activity activity;
	private final WebAppInterface bridge;

	/**
	 * JUnit builds a new instance for every test method, so each test launches its own activity
	 * and takes the bridge from that activity's WebView.
	 */
	public WebAppInterfaceTest() throws Exception {
		activity = launch();
		// The cast fails with a ClassCastException if the object registered under Android is not a
		// WebAppInterface.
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
		// The browser intent carries no MIME type, while the PDF intent above is typed
		// application/pdf.
		assertEquals(null, page.getType());
	}

	@Test
	public void preferredLocaleCallsTheWebAppBack() {
		bridge.getPreferredLocale("onLocale");
		// The name passed in is used as the JavaScript function, and the locale is its quoted
		// string argument.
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

	/**
	 * Single quotes parse because org.json reads them leniently. g1 is oil and g2 is gas. Both
	 * documents point at g1, d1 for oil and d2 for gas. Tank sticker t1 is gas in g2 and t2 is oil
	 * in g1. c1 has no industry, so every industry filter drops it.
	 */
	private static final String RECORDS = "[{'id':'g1','type':'productGroup','industry':'oil','name':{'en':'Fluids','de':'Fluide'}},"
			+ "{'id':'g2','type':'productGroup','industry':'gas','name':{'en':'Pipes'}},"
			+ "{'id':'d1','type':'document','industry':'oil','productGroup':'g1'},{'id':'d2','type':'document','industry':'gas','productGroup':'g1'},"
			+ "{'id':'t1','type':'tankSticker','industry':'gas','productGroup':'g2'},{'id':'t2','type':'tankSticker','industry':'oil','productGroup':'g1'},"
			+ "{'id':'c1','type':'contact'}]";

	/**
	 * Joins the ids in array order with single spaces and trims the trailing one, so an empty
	 * array gives an empty string.
	 */
	private static String ids(String records) throws Exception {
		JSONArray array = new JSONArray(records);
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < array.length(); i++)
			ids.append(array.getJSONObject(i).getString("id")).append(' ');
		return ids.toString().trim();
	}

	@Test
	public void docListKeepsNewModifiedAndDeletedRecords() throws Exception {
		assertEquals("[]", bridge.getDocList());
		bridge.newDocList("[{'id':'a','type':'contact','phone':'1'},{'id':'b','type':'contact'},{'id':'c','type':'contact'}]");
		// Record a is replaced in place, so its phone becomes 2, and the new record d is appended.
		bridge.modifiedDocList("[{'id':'a','type':'contact','phone':'2'},{'id':'d','type':'contact'}]");
		bridge.deletedDocList("[{'id':'b'}]");
		// The failed parse leaves the stored list unchanged, as the a c d result below shows.
		assertThrows(RuntimeException.class, () -> bridge.newDocList("not json"));
		// The bridge of a second launched activity sees the same list, so the records are stored
		// outside the first bridge.
		String stored = ((WebAppInterface) shadowOf(webView(launch())).getJavascriptInterface("Android")).getDocList();
		assertEquals("a c d", ids(stored));
		assertEquals("2", new JSONArray(stored).getJSONObject(0).getString("phone"));
	}

	@Test
	public void productGroupsByIndustryAndAll() throws Exception {
		bridge.newDocList(RECORDS);
		assertEquals("g1", ids(bridge.getProductGroups("oil")));
		assertEquals("g1 g2", ids(bridge.getProductGroupsAllIndustries()));
	}

	@Test
	public void documentsByIndustryAndByProductGroup() throws Exception {
		bridge.newDocList(RECORDS);
		// The industry filter keeps only gas documents. The product group filter below ignores
		// industry, so both documents of g1 match.
		assertEquals("d2", ids(bridge.getDocuments("gas")));
		assertEquals("d1 d2", ids(bridge.getDocumentsAllIndustries("g1")));
	}

	@Test
	public void tankStickersByIndustryAndByProductGroup() throws Exception {
		bridge.newDocList(RECORDS);
		assertEquals("t2", ids(bridge.getTankStickers("oil")));
		assertEquals("t1", ids(bridge.getTankStickersAllIndustries("g2")));
	}

	@Test
	public void contactsAreAllContactRecords() throws Exception {
		bridge.newDocList(RECORDS);
		assertEquals("c1", ids(bridge.getContacts()));
	}

	/**
	 * The de qualifier makes German the device language. g2 has no de name and falls back to en,
	 * and d1 is not a product group, so it yields an empty string.
	 */
	@Test
	@Config(qualifiers = "de")
	public void productGroupNameInTheDeviceLanguageElseEnglish() {
		bridge.newDocList(RECORDS);
		assertEquals("Fluide", bridge.getProductGroupNameForLocale("g1"));
		assertEquals("Pipes", bridge.getProductGroupNameForLocale("g2"));
		assertEquals("", bridge.getProductGroupNameForLocale("d1"));
	}
}
