// Stand-in for the support library's ContextCompat under its full name; the same as a_2.
package android.support.v4.content;

public class ContextCompat extends android.support.v4.b.a_2 {
}
