// A plain stand-in for the Xamarin.Android runtime's registration of native methods; it binds
// nothing, as the methods are Java here.
package mono.android;

public class Runtime
{
	/**
	 * Ignores its arguments, unlike Xamarin.Android, which natively registers the named methods
	 * for the class.
	 */
	public static void register (java.lang.String p0, java.lang.Class p1, java.lang.String p2)
	{
	}
}
