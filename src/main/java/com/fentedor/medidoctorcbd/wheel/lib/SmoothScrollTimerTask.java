/*
 * Moves the wheel's totalScrollY toward a target by a tenth of the remaining distance per run, at
 * least 1 px, posting message 1000 after each step. When at most 1 px remains, it clamps a
 * non-looping wheel to its first and last item, cancels the wheel's pending work and posts 3000.
 */
package com.fentedor.medidoctorcbd.wheel.lib;

import java.util.TimerTask;

/**
 * 慢滚Task
 * <p/>
 * offset ：实际的总像素偏移量。
 * realOffset  ：每次发送重绘消息，y轴滚动的真实偏移量，未滚动偏移量的0.1倍。
 * realTotalOffset:实际没有滚动的像素偏移量。
 */
final class SmoothScrollTimerTask extends TimerTask {

    /**
     * Integer.MAX_VALUE marks that the first run has not yet copied offset.
     */
    int realTotalOffset;
    int realOffset;
    int offset;
    final WheelView loopView;

    SmoothScrollTimerTask(WheelView wheelview, int offset) {
        super();
        this.loopView = wheelview;
        this.offset = offset;
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    public final void run() {

        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }

        // Example: with 25 px left, it moves 2 px and leaves 23; with 5 px left, the tenth
        // truncates to 0, so a 1 px step is forced.
        realOffset = (int) ((float) realTotalOffset * 0.1f);

        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }

        if (Math.abs(realTotalOffset) <= 1) {
            if (!loopView.isLoop) {
                // Item height is 1.4 times maxTextHeight, and both limits are measured from
                // initPosition.
                float itemHeight = loopView.maxTextHeight * 1.4F;
                if (loopView.totalScrollY <= (int) (-loopView.initPosition * itemHeight)) {
                    loopView.totalScrollY = (int) (-loopView.initPosition * itemHeight);
                    loopView.handler.sendEmptyMessage(1000);
                } else if (loopView.totalScrollY >= (int) ((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight)) {
                    loopView.totalScrollY = (int) ((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight);
                    loopView.handler.sendEmptyMessage(1000);
                }
            }
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
