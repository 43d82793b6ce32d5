/*
 * VideoView that takes the full space its parent offers instead of keeping the video's aspect
 * ratio.
 */
package fortune.watercam.water.watercamera.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class Water_cam_fullvideoview extends VideoView {
    public Water_cam_fullvideoview(Context context) {
        super(context);
    }

    public Water_cam_fullvideoview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Water_cam_fullvideoview(Context
                                 context,
                         AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super runs first to complete VideoView's own measuring. Its aspect-fitted size is then
        // replaced with the parent's specs, so the video stretches to fill them.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
