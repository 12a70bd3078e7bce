/*
 * Runs repeatedly on a timer after a fling, shifting the wheel's totalScrollY by the current
 * velocity and cutting the speed by 20 per run. The first run takes the fling velocity capped at
 * ±2000. Each step posts message 1000 to the wheel's handler, and once the speed is at most 20 the
 * task cancels the wheel's pending work and posts 2000 instead.
 */
package com.fentedor.medidoctorcbd.wheel.lib;

import java.util.TimerTask;

/**
 * 手指抬起后的惯性运动的Task
 *
 */
final class InertiaTimerTask extends TimerTask {

    /**
     * Integer.MAX_VALUE means the starting velocity has not been taken yet.
     */
    float currentVelocityY = Integer.MAX_VALUE;
    final float velocityY;
    final WheelView loopView;

    InertiaTimerTask(WheelView wheelview, float velocityY) {
        super();
        this.loopView = wheelview;
        this.velocityY = velocityY;
    }

    public final void run() {

        if (currentVelocityY == Integer.MAX_VALUE) {

            //A.速度大于2000，则让其等于2000,避免滚动的太快
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocityY = 2000F;
                } else {
                    currentVelocityY = -2000F;
                }
            } else {
                currentVelocityY = velocityY;
            }
        }

        //B.速度绝对值不大于20，那么直接取消线程。线程往up的handler中发送2000
        if (Math.abs(currentVelocityY) >= 0.0F && Math.abs(currentVelocityY) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }

        //C.惯性滚动。每次减20，如果速度大于0，则自减，小于0则自增。计算偏移量。
        int offset = (int) ((currentVelocityY * 10F) / 1000F);
        WheelView wheelview = loopView;
        wheelview.totalScrollY = wheelview.totalScrollY - offset;
        if (!loopView.isLoop) {
            float itemHeight = 1.4F * loopView.maxTextHeight;
            int maxScrollY = (int) ((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight);
            int minScrollY = (int) (-loopView.initPosition * itemHeight);

            if (loopView.totalScrollY <= minScrollY) {
                // When a non-looping wheel hits an end, the speed is set to 40, and the decay
                // drops it to 20, so the next run stops the motion.
                currentVelocityY = 40F;
                loopView.totalScrollY = minScrollY;
            } else if (loopView.totalScrollY >= maxScrollY) {
                loopView.totalScrollY = maxScrollY;
                currentVelocityY = -40F;
            }
        }

        if (currentVelocityY < 0.0F) {
            currentVelocityY = currentVelocityY + 20F;
        } else {
            currentVelocityY = currentVelocityY - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
