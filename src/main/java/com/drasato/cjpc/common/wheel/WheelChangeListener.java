/*
 * Called after a WheelView's index changes; a value set to its current index never triggers it.
 */
package com.drasato.cjpc.common.wheel;

/**
 * 滚轮当前项变化的回调
 */
public interface WheelChangeListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
