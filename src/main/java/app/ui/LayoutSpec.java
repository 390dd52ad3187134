package app.ui;

import android.graphics.Rect;

/**
 * A player view's size and margins within the window.
 */
public final class LayoutSpec {

    private final int width, height, marginLeft, marginTop, marginRight, marginBottom;

    private LayoutSpec(int width, int height, int left, int top, Rect window) {
        this.width = width;
        this.height = height;
        marginLeft = left;
        marginTop = top;
        marginRight = window.width() - left - width;
        marginBottom = window.height() - top - height;
    }

    /**
     * The largest view of the ratio inside the box, centred in it. The box is the whole window
     * when width or height is 0 or less. The ratio is aspectRatio when it reads "W:H", else the
     * video's; one that is not a positive number fills the box.
     */
    public static LayoutSpec create(float videoAspectRatio, int x, int y, int width, int height,
                                    String aspectRatio, Rect window) {
        if (width <= 0 || height <= 0) {
            x = window.left;
            y = window.top;
            width = window.width();
            height = window.height();
        }
        float ratio = videoAspectRatio;
        if (aspectRatio != null && aspectRatio.matches("\\d+(\\.\\d+)?:\\d+(\\.\\d+)?")) {
            String[] parts = aspectRatio.split(":");
            ratio = Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
        }
        if (!(ratio > 0) || Float.isInfinite(ratio)) {
            return new LayoutSpec(width, height, x, y, window);
        }
        int w = width, h = height;
        if (width > height * ratio) {
            w = Math.round(height * ratio);
        } else {
            h = Math.round(width / ratio);
        }
        return new LayoutSpec(w, h, x + (width - w) / 2, y + (height - h) / 2, window);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int marginLeft() {
        return marginLeft;
    }

    public int marginTop() {
        return marginTop;
    }

    public int marginRight() {
        return marginRight;
    }

    public int marginBottom() {
        return marginBottom;
    }
}
