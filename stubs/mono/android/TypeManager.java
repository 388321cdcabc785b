// A plain stand-in for the Xamarin.Android runtime's activation of managed peers; there is no
// managed peer here, so it activates nothing.
package mono.android;

public class TypeManager
{
	/**
	 * Ignores its arguments, unlike Xamarin.Android, which creates the managed peer for the given
	 * instance.
	 */
	public static void Activate (java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.Object[] p3)
	{
	}
}
