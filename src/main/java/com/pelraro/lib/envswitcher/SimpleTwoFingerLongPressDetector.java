/*
 * Detects a two-finger long press in the touch events passed to onTouchEvent, and reports it
 * through onTwoFingerLongPress when two fingers stay down for at least TIMEOUT milliseconds.
 */
package com.pelraro.lib.envswitcher;

import android.view.MotionEvent;

@SuppressWarnings("UnusedDeclaration")
public abstract class SimpleTwoFingerLongPressDetector {
    private static final int TIMEOUT = 500;
    private long mSecondFingerDownTime = 0;

    private void _reset() {
        mSecondFingerDownTime = 0;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if(event.getPointerCount() == 2) {
            switch(event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    mSecondFingerDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The pointer count still includes the lifting finger, so this runs when one
                    // of two fingers lifts. Example: second finger down at 1000 ms and lifted at
                    // 1600 ms gives 600 ≥ 500, so the callback fires and true is returned.
                    if(System.currentTimeMillis() - mSecondFingerDownTime >= TIMEOUT) {
                        _reset();
                        handled = true;
                        onTwoFingerLongPress();
                    }
                    break;
                default:
                    break;
            }
        }

        return handled;
    }

    public abstract void onTwoFingerLongPress();
}
