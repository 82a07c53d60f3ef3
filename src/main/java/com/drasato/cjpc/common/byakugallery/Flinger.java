/*
 * A caller calls start with the fling's position, velocity and bounds, then animates over
 * getDuration. On each frame it passes the elapsed fraction to update before reading getCurrX and
 * getCurrY.
 */
package com.drasato.cjpc.common.byakugallery;

/**
 * 按匀减速计算翻滚位置：给定起点、初速度和边界，按动画进度（0~1，时间线性）给出当前位置
 */
class Flinger {

    /** 减速度，像素/秒² */
    private static final float DECELERATION = 4000f;

    private int startX;
    private int startY;
    private float distanceX;
    private float distanceY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private long duration;
    private int currX;
    private int currY;

    void start(int x, int y, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.startX = x;
        this.startY = y;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // The stopping time is speed over deceleration, and the distance is speed times that time
        // over two, split between the axes by the velocity's direction. For example, velocity
        // (3000, 4000) gives speed 5000, 1.25 s and 3125 px, which is 1875 px on x and 2500 px on
        // y.
        float speed = (float) Math.hypot(velocityX, velocityY);
        float seconds = speed / DECELERATION;
        float distance = speed * seconds / 2f;
        distanceX = speed == 0 ? 0 : distance * velocityX / speed;
        distanceY = speed == 0 ? 0 : distance * velocityY / speed;
        // That example lasts 1250 ms; the duration is at least 1 ms, even for a zero velocity.
        duration = Math.max(1, Math.round(seconds * 1000));
        currX = clamp(x, minX, maxX);
        currY = clamp(y, minY, maxY);
    }

    long getDuration() {
        return duration;
    }

    /**
     * 进度 p 时走过的比例为 2p - p²（匀减速），位置限制在边界内
     */
    void update(float progress) {
        float p = Math.max(0f, Math.min(1f, progress));
        // At p = 0.5, three quarters of the distance has been covered.
        float travelled = 2 * p - p * p;
        currX = clamp(Math.round(startX + distanceX * travelled), minX, maxX);
        currY = clamp(Math.round(startY + distanceY * travelled), minY, maxY);
    }

    int getCurrX() {
        return currX;
    }

    int getCurrY() {
        return currY;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
