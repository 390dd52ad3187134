package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

public final class WindowHelper {

    private WindowHelper() {
    }

    /**
     * @return the activity's display size as a Rect at 0,0
     */
    public static Rect getBounds(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return new Rect(0, 0, size.x, size.y);
    }
}
