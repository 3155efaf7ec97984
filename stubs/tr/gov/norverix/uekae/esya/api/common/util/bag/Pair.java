// Stand-in for the library's two-value holder Pair, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.common.util.bag;

public class Pair<A, B> {

    private final A object1;
    private final B object2;

    public Pair(A aObject1, B aObject2) {
        object1 = aObject1;
        object2 = aObject2;
    }

    public A first() {
        return object1;
    }

    public B second() {
        return object2;
    }

    public A getObject1() {
        return object1;
    }

    public B getObject2() {
        return object2;
    }
}
