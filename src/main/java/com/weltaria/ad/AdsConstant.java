package com.weltaria.ad;

public class AdsConstant {
    // The template's initSplash shows no splash, so no splash callback marks init ready
    public static final boolean SplashAdCallback = false;
    // The ads wall is part of this app
    public static final boolean IsSupportAdsWall = true;
}
