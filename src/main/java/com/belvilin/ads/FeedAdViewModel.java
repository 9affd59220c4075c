/*
 * Loads one feed ad through the Xiaomi mediation SDK and publishes the outcome through two
 * LiveData holders, one for the loaded ad and one for the error. The constructor creates the
 * loader for list index 0 and calls its onCreate. Callers then pass an activity with setActivity,
 * call requestAd, and observe getAd and getAdError, where each load callback sets exactly one of
 * the two.
 */
package com.belvilin.ads;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.Arrays;
import java.util.List;

public class FeedAdViewModel extends AndroidViewModel {

    private MMAdFeed mmAdFeed;
    /**
     * Both entries hold the same feed tag, so index 0 and 1 load the same position; any other
     * index throws IndexOutOfBoundsException.
     */
    private List<String> feedIdList = Arrays.asList(Constants.AD_FEEAD_TAG_ID,Constants.AD_FEEAD_TAG_ID);

    private MutableLiveData<MMFeedAd> mAd;
    private MutableLiveData<MMAdError> mAdError;
    private Activity mActivity;

    public FeedAdViewModel(Application application) {
        super(application);
        mAd = new MutableLiveData<>();
        mAdError = new MutableLiveData<>();
        initAdFeed(0);
    }

    public MutableLiveData<MMFeedAd> getAd() {
        return mAd;
    }


    public MutableLiveData<MMAdError> getAdError() {
        return mAdError;
    }

    /**
     * Replaces the current loader with a new one for feedIdList.get(type) and calls its onCreate
     * before any load can use it.
     */
    public void initAdFeed(int type) {
        String posId = feedIdList.get(type);
        mmAdFeed = new MMAdFeed(getApplication(), posId);
        mmAdFeed.onCreate();
    }

    public void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        // Passes the activity last given to setActivity, or null if none was set.
        adConfig.setFeedActivity(mActivity);
        mmAdFeed.load(adConfig,new MMAdFeed.FeedAdListener(){

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> feedAdList) {
                // A null or empty list is reported as MMAdError(-100); otherwise only the first ad
                // is published, which matches adCount = 1.
                if (feedAdList != null && feedAdList.size() != 0) {
                    mAd.setValue(feedAdList.get(0));
                } else {
                    mAdError.setValue(new MMAdError(-100));
                }
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                mAdError.setValue(error);
            }
        });
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
}
