/*
 * Lays out one equally weighted Segment per story and animates them one at a time. The outer view
 * holds the running index and the skip, reverse and complete flags. Each Segment reports back
 * through onSegmentFinished when its fill runs out, is forced full by skip, or is reset by
 * reverse, and that method picks the next index and listener call. setStoriesCount must come
 * before startStories, which does nothing on an empty list, and destroy cancels every animator so
 * no stale callback fires.
 */
package com.zalvimex.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of segment bars above a story viewer: one bar per story, the current one filling up over
 * the story duration. When a bar fills (or skip() is called) the listener hears onNext, or
 * onComplete after the last story; reverse() restarts the previous story and reports onPrev.
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    /**
     * Each inner bar edge gets half of this as margin, so two neighbours sit GAP_DP apart; at
     * density 2.0 each side gets (int)(4*2/2) = 4 px, 8 px between bars, while the outer edges get
     * none.
     */
    private static final int GAP_DP = 4;

    private final List<Segment> segments = new ArrayList<>();
    /**
     * Milliseconds per story; Segment.start reads it, so a change affects only bars started
     * afterwards.
     */
    private long storyDuration = 2000L;
    private StoriesListener storiesListener;
    /**
     * -1 means no story is running; skip, reverse, pause and resume then do nothing.
     */
    private int current = -1;
    /**
     * Set while a skip or reverse is being handled so a second tap is ignored; reverseStart also
     * routes onSegmentFinished to the previous-story branch.
     */
    private boolean skipStart;
    private boolean reverseStart;
    /**
     * True after the last bar finishes; skip and reverse stay blocked until startStories or
     * setStoriesCount clears it.
     */
    private boolean complete;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoriesProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        // Cancelling first keeps old animators from calling onSegmentFinished against the new
        // list.
        destroy();
        removeAllViews();
        segments.clear();
        int gap = (int) (GAP_DP * getResources().getDisplayMetrics().density / 2);
        for (int i = 0; i < count; i++) {
            Segment segment = new Segment(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            lp.leftMargin = i == 0 ? 0 : gap;
            lp.rightMargin = i == count - 1 ? 0 : gap;
            addView(segment, lp);
            segments.add(segment);
        }
        current = -1;
        complete = false;
    }

    public void setStoryDuration(long duration) {
        this.storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    /** Starts at story `from` (earlier bars shown full). */
    public void startStories(int from) {
        if (segments.isEmpty()) return;
        // Clamps the start index: with 5 stories, from = 7 becomes 4 and from = -2 becomes 0.
        from = Math.max(0, Math.min(from, segments.size() - 1));
        for (int i = 0; i < segments.size(); i++) {
            if (i < from) segments.get(i).setFull();
            else segments.get(i).setEmpty();
        }
        current = from;
        complete = false;
        segments.get(from).start();
    }

    public void startStories() {
        startStories(0);
    }

    /** Ends the current story now and goes on as if its time were up. */
    public void skip() {
        if (skipStart || reverseStart || complete || current < 0) return;
        skipStart = true;
        // finishNow fills the bar and calls onSegmentFinished at once, which clears skipStart
        // before this method returns.
        segments.get(current).finishNow();
    }

    /** Goes back to the previous story (or restarts the first). */
    public void reverse() {
        if (skipStart || reverseStart || complete || current < 0) return;
        reverseStart = true;
        segments.get(current).resetNow();
    }

    public void pause() {
        if (current >= 0 && current < segments.size()) segments.get(current).pause();
    }

    public void resume() {
        if (current >= 0 && current < segments.size()) segments.get(current).resume();
    }

    /** Stops every animation (call when the screen goes away). */
    public void destroy() {
        for (Segment segment : segments) segment.cancel();
    }

    private void onSegmentFinished() {
        if (reverseStart) {
            reverseStart = false;
            if (storiesListener != null) storiesListener.onPrev();
            // Going back from story 2 empties bars 2 and 1 and restarts 1; on story 0 only bar 0
            // restarts, yet onPrev still fires.
            if (current - 1 >= 0) {
                segments.get(current).setEmpty();
                segments.get(--current).setEmpty();
            }
            segments.get(current).start();
            return;
        }
        skipStart = false;
        int next = current + 1;
        if (next < segments.size()) {
            // The listener hears onNext before current advances and the next bar starts.
            if (storiesListener != null) storiesListener.onNext();
            current = next;
            segments.get(current).start();
        } else {
            // The last bar stays full and no animation runs until the caller starts again.
            complete = true;
            if (storiesListener != null) storiesListener.onComplete();
        }
    }

    /** One bar: a dim track with a white fill that grows from the left. */
    private class Segment extends FrameLayout {
        private final View fill;
        private ValueAnimator animator;

        Segment(Context context) {
            super(context);
            View track = new View(context);
            track.setBackgroundColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
            addView(track, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            fill = new View(context);
            fill.setBackgroundColor(Color.WHITE);
            // A pivot at the left edge makes scaleX grow the fill from left to right.
            fill.setPivotX(0f);
            fill.setScaleX(0f);
            addView(fill, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.START));
        }

        void start() {
            // Cancelling the previous animator first sets its listener's cancelled flag, so it
            // cannot report an end for this bar.
            cancel();
            fill.setScaleX(0f);
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(storyDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> fill.setScaleX((Float) a.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                // Animator.cancel also calls onAnimationEnd, so this flag tells a cancel apart
                // from a natural finish, which alone advances the story.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) onSegmentFinished();
                }
            });
            animator.start();
        }

        void finishNow() {
            cancel();
            fill.setScaleX(1f);
            onSegmentFinished();
        }

        void resetNow() {
            cancel();
            fill.setScaleX(0f);
            onSegmentFinished();
        }

        void setFull() {
            cancel();
            fill.setScaleX(1f);
        }

        void setEmpty() {
            cancel();
            fill.setScaleX(0f);
        }

        void pause() {
            if (animator != null) animator.pause();
        }

        void resume() {
            if (animator != null) animator.resume();
        }

        void cancel() {
            if (animator != null) {
                // The field is cleared before cancelling, so pause, resume or a repeat cancel
                // reached from a callback find no animator.
                ValueAnimator a = animator;
                animator = null;
                a.cancel();
            }
        }
    }
}
