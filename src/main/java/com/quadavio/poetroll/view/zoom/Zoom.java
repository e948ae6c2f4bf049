package com.quadavio.poetroll.view.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Draws a square image centred in the view, with a half-size that the up and down keys change.
 */
public class Zoom extends View {
    ImageButton img;
    ImageButton img1;
    private Drawable image;
    private int zoomControler = 20;

    public Zoom(Context context) {
        super(context);
        // The view must be focusable, or onKeyDown never receives the D-pad presses.
        setFocusable(true);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing assigns an image yet, so there is nothing to draw.
        if (image == null) return;
        // Use the zoomControler to determine
        // how big the image is and how big it is drawn
        image.setBounds(getWidth() / 2 - zoomControler, getHeight() / 2
                - zoomControler, getWidth() / 2 + zoomControler, getHeight()
                / 2 + zoomControler);
        image.draw(canvas);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The zoomControler is increased/decreased by pressing the up/down keys on the keypad
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
            zoomControler += 10;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            zoomControler -= 10;
        // The lower limit keeps the half-size at 10 or more, so the bounds never collapse or
        // invert.
        if (zoomControler < 10)
            zoomControler = 10;
        invalidate();
        // Only up and down count as handled; other keys, such as back, go on to the default handling.
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || super.onKeyDown(keyCode, event);
    }
}
