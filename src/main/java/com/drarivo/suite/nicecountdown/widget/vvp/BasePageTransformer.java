/*
 * Lets each subclass express a page effect in onTransform. transformPage first resets every
 * transform property in onPreTransform, so values from an earlier call on the same page view never
 * carry into the next.
 */
package com.drarivo.suite.nicecountdown.widget.vvp;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        onPreTransform(view, position);
        onTransform(view, position);
        onPostTransform(view, position);
    }

    protected boolean isPagingEnabled() {
        return false;
    }

    protected boolean hideOffscreenPages() {
        return true;
    }

    protected void onPreTransform(View view, float position) {

        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        // With paging off, offsetting by -width * position cancels the pager's slide and keeps
        // every page in place: width 1000 at position 0.5 gives -500.
        view.setTranslationX(isPagingEnabled() ? 0f : -view.getWidth() * position);
        // hide pages that are completely off screen
        if(hideOffscreenPages()) {
            view.setAlpha( position <= -1.0f || position >= 1.0f ? 0.0f : 1.0f);
        } else {
            view.setAlpha(1.0f);
        }
    }

    protected void onPostTransform(View view, float position) {

    }

    protected abstract void onTransform(View view, float position);
}
