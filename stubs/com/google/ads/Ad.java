// Stand-in for the outside Google AdMob SDK: the ad type named by AdListener; no ad exists here.
package com.google.ads;

public interface Ad {
}
