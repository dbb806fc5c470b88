// Stand-in for the Appvestor ads SDK: the ad manager; it loads no ads and hands out only the ads offered to it.
package com.appvestor.adssdk.ads.manager;

import android.content.Context;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.appvestor.adssdk.ads.model.AdManagerCallbacks;
import com.appvestor.adssdk.ads.model.ads.AdModel;
import com.appvestor.adssdk.ads.model.ads.NoAdAvailable;
import com.appvestor.adssdk.ads.model.config.AdManagerConfig;
import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public final AdManagerConfig config;
    public final AdManagerCallbacks callbacks;
    private final MutableLiveData<List<AdModel>> adList = new MutableLiveData<>(new ArrayList<>());

    public AdManager(Context context, AdManagerConfig config, AdManagerCallbacks callbacks) {
        this.config = config;
        this.callbacks = callbacks;
    }

    public LiveData<List<AdModel>> getAdList() {
        return adList;
    }

    // Takes the first ad at hand out of the list, or answers NoAdAvailable.
    public AdModel getAd() {
        List<AdModel> ads = new ArrayList<>(adList.getValue());
        if (ads.isEmpty()) return new NoAdAvailable("No ad loaded");
        AdModel ad = ads.remove(0);
        adList.setValue(ads);
        return ad;
    }

    // An ad made elsewhere joins the list as if it had loaded (call on the main thread).
    public void offer(AdModel ad) {
        List<AdModel> ads = new ArrayList<>(adList.getValue());
        ads.add(ad);
        adList.setValue(ads);
    }

    public void destroyAd(AdModel ad) {
        List<AdModel> ads = new ArrayList<>(adList.getValue());
        if (ads.remove(ad)) adList.setValue(ads);
    }
}
