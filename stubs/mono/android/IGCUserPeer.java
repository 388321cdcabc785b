// A plain stand-in for the Xamarin.Android runtime's marker of Java peers of managed objects.
package mono.android;

public interface IGCUserPeer
{
}
