// Stand-in for the first-run tour library (a.a.a.a): tour settings.
package a.a.a.a;

public class j {

    long a;

    public j() {
    }

    // delay in ms between one item's dismissal and the next one showing
    public void a(long delay) {
        a = delay;
    }
}
