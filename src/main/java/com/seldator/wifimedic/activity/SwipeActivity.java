/*
 * Abstract activity base that declares one callback per swipe direction, which every subclass must
 * implement, even with an empty body.
 */
package com.seldator.wifimedic.activity;

import android.app.Activity;

public abstract class SwipeActivity extends Activity
{
	
	public abstract void onRightToLeftSwipe();
	
    public abstract void onLeftToRightSwipe();
    
    public abstract void onTopToBottomSwipe();
    
    public abstract void onBottomToTopSwipe();

}
