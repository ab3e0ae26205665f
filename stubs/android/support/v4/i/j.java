// Stand-in for the support library's Pair (short name j).
package android.support.v4.i;

public class j<F, S> {

    public final F first;
    public final S second;

    public j(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> j<A, B> a(A first, B second) {
        return new j<>(first, second);
    }
}
