/*
 * Bare View subclass whose two constructors let it be built in code or inflated from XML; it adds
 * no drawing or state of its own.
 */
package kr.co.normelio.dreamtok_global.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator view for the banner ViewPager.
 */
public class ProjectorViewPagerIndicator extends View {

    public ProjectorViewPagerIndicator(Context context) {
        super(context);
    }

    public ProjectorViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
