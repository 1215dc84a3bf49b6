package com.qq.e.ads.splash;

/**
 * Stand-in for the GDT splash-ad listener (the ad SDK is not served to this build).
 */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
