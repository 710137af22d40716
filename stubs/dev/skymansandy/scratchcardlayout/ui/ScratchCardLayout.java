/*
 * Stand-in for ScratchCardLayout of dev.skymansandy:scratchcardlayout (published outside Maven
 * Central). A grey cover is drawn over the children; touching scratches it off in a 10 x 10 grid.
 * The listener hears when scratching starts, the scratched percentage as it grows, and completion
 * once half the card is scratched, after which the whole cover goes.
 */
package dev.skymansandy.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;

public class ScratchCardLayout extends FrameLayout {

    private static final int GRID = 10;
    private static final int COMPLETE_PERCENT = 50;

    private final boolean[] scratched = new boolean[GRID * GRID];
    private final Paint cover = new Paint();
    private ScratchListener listener;
    private int scratchedCells;
    private boolean started;
    private boolean complete;

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.LTGRAY);
        setWillNotDraw(false);
    }

    public void setScratchListener(ScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (complete) return;
        float w = getWidth() / (float) GRID;
        float h = getHeight() / (float) GRID;
        for (int i = 0; i < scratched.length; i++) {
            if (!scratched[i]) {
                int col = i % GRID;
                int row = i / GRID;
                canvas.drawRect(col * w, row * h, (col + 1) * w, (row + 1) * h, cover);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !complete;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (complete || getWidth() == 0 || getHeight() == 0) return false;
        if (!started) {
            started = true;
            if (listener != null) listener.onScratchStarted();
        }
        int col = Math.min(GRID - 1, Math.max(0, (int) (event.getX() * GRID / getWidth())));
        int row = Math.min(GRID - 1, Math.max(0, (int) (event.getY() * GRID / getHeight())));
        if (!scratched[row * GRID + col]) {
            scratched[row * GRID + col] = true;
            scratchedCells++;
            int percent = scratchedCells * 100 / scratched.length;
            if (listener != null) listener.onScratchProgress(this, percent);
            if (percent >= COMPLETE_PERCENT) {
                complete = true;
                if (listener != null) listener.onScratchComplete();
            }
            invalidate();
        }
        return true;
    }
}
