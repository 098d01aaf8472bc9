/*
 * Clears the backPressedOnce flag on target, whose class is chosen by which: 9 means FregCategory,
 * 16 VendorProductEdit; other codes do nothing, and a mismatched target fails its cast.
 */
package com.seldevel.user;

public class ResetBackPressTask implements Runnable {
    public final int which;
    public final Object target;

    public ResetBackPressTask(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    @Override
    public void run() {
        switch (which) {
            case 9:
                ((FregCategory) target).backPressedOnce = false;
                return;
            case 16:
                ((VendorProductEdit) target).backPressedOnce = false;
                return;
        }
    }
}
