// A stand-in for the support library's ActionBarActivity base (e), written from its callers.
package android.support.v7.a;

public class e extends android.support.v4.app.FragmentActivity {
}
