/*
 * Every call runs after super.onCreate has made the Unity player view. The three Reload/Re calls
 * load ads ahead, which is why PolyProxyTest counts three "loaded" logs right after start.
 */
package com.belvilin.ads.unity;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: it hands itself to PolyProxy, starts analytics, logs in and loads the
 * interstitial, reward and full-screen reward ads ahead.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PolyProxy.setsActivity(this);
        PolyProxy.TT(this);
        PolyProxy.Login(this);
        PolyProxy.ReloadInterstitialAd(this);
        PolyProxy.ReshowRewardAd(this);
        PolyProxy.RefullRewardAd(this);
    }
}
