/*
 * Stand-in for the Facebook Audience Network SDK: what its callbacks report about.
 */
package com.facebook.ads;

public interface Ad {
}
