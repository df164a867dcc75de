/*
 * Holds one boolean, notifiy, which is read and written through a getter and setter.
 */
package com.utils;

public class Utils {
    private boolean notifiy;

    public boolean isNotifiy() {
        return notifiy;
    }

    public void setNotifiy(boolean notifiy) {
        this.notifiy = notifiy;
    }
}
