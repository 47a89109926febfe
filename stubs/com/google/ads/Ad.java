// Stand-in for the legacy AdMob SDK Ad.
package com.google.ads;

public interface Ad {
}
