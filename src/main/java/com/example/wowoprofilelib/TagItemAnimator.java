package com.example.wowoprofilelib;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the profile's tag list: the default fades and moves; the page sets the
 * duration of a new tag's appearance.
 */
public class TagItemAnimator extends DefaultItemAnimator {
}
