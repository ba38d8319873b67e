/*
 * Declares a single callback, autoClickListener, taking an id string.
 */
package com.lanronor.vod.ad;

public interface AdAutoClickListener {
    public void autoClickListener(String id);

}
