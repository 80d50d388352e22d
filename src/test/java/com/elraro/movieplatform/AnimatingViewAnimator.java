package com.elraro.movieplatform;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * What the TV does when a ViewAnimator (a page flipper) changes page: it runs the in and out animations, whose
 * listeners the app's pages use to load the new page. Robolectric's own shadow changes the page without them;
 * this one lets the framework's code run.
 */
@Implements(ViewAnimator.class)
public class AnimatingViewAnimator extends ShadowViewGroup {
}
