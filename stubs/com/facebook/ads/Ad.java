package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (an outside ad service): the common type of its ads, as
 * the listeners receive them.
 */
public interface Ad {
}
