// Stand-in for the first-run tour library (a.a.a.a): the tour, shown once per id over the window.
package a.a.a.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the queued items one at a time as a dimmed overlay on the window's decor view, marking
 * each target and putting its text on the far half of the screen. b() posts the first item; each
 * button press removes the overlay and posts the next after the configured delay. The id is stored
 * as seen only after the last item, so an interrupted tour restarts from the first.
 */
public class f {

    private final Activity activity;
    private final String id;
    private final List<g> items = new ArrayList<>();
    private j config = new j();
    private int index;
    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    public f(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void a(j config) {
        this.config = config;
    }

    public void a(View target, String content, String dismissText) {
        a(new g.a_2(activity).a(target).b(content).a(dismissText).a());
    }

    public void a(g item) {
        items.add(item);
    }

    // starts the tour, unless it has already been seen to its end
    public void b() {
        if (items.isEmpty() || activity.getSharedPreferences("tour", 0).getBoolean(id, false)) {
            return;
        }
        index = 0;
        decor().post(showNext);
    }

    private FrameLayout decor() {
        return (FrameLayout) activity.getWindow().getDecorView();
    }

    private void show() {
        final FrameLayout decor = decor();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xAA000000);
        overlay.setClickable(true);
        g item = items.get(index);

        int[] at = new int[2], base = new int[2];
        item.a.getLocationInWindow(at);
        decor.getLocationInWindow(base);
        int x = at[0] - base[0], y = at[1] - base[1];
        int w = item.a.getWidth(), h = item.a.getHeight();
        GradientDrawable mark = new GradientDrawable();
        mark.setColor(0x6633B5E5);
        mark.setStroke(4, 0xFF33B5E5);
        if (!item.d) {
            // round mark: a circle around the target's centre
            mark.setShape(GradientDrawable.OVAL);
            int s = Math.max(w, h);
            x += (w - s) / 2;
            y += (h - s) / 2;
            w = h = s;
        }
        View marker = new View(activity);
        marker.setBackground(mark);
        FrameLayout.LayoutParams mp = new FrameLayout.LayoutParams(w, h);
        mp.leftMargin = x;
        mp.topMargin = y;
        overlay.addView(marker, mp);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(32, 32, 32, 32);
        TextView text = new TextView(activity);
        text.setText(item.b);
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        text.setGravity(Gravity.CENTER);
        box.addView(text);
        Button button = new Button(activity);
        button.setText(item.c);
        box.addView(button);
        // text on the half of the screen away from the target
        boolean upper = y + h / 2 < decor.getHeight() / 2;
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, upper ? Gravity.BOTTOM : Gravity.TOP));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
                if (++index < items.size()) {
                    decor.postDelayed(showNext, config.a);
                } else {
                    activity.getSharedPreferences("tour", 0).edit().putBoolean(id, true).apply();
                }
            }
        });
        decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
