// Stand-in for the first-run tour library (a.a.a.a): one tour item and its builder.
package a.a.a.a;

import android.app.Activity;
import android.view.View;

public class g {

    View a;
    String b, c;
    boolean d;

    public static class a_2 {

        private final g g = new g();

        public a_2(Activity activity) {
        }

        public a_2 a(View target) {
            g.a = target;
            return this;
        }

        public a_2 a(String dismissText) {
            g.c = dismissText;
            return this;
        }

        public a_2 b(String content) {
            g.b = content;
            return this;
        }

        // true: mark the whole target with a rectangle instead of a round mark
        public a_2 a(boolean rectangle) {
            g.d = rectangle;
            return this;
        }

        public g a() {
            return g;
        }
    }
}
