/*
 * Stand-in for ExoPlayer's IMA extension (extension-ima's ImaAdsLoader), which no registry reached
 * here serves: the members the app calls. It asks no ad server and shows no ad: on start it hands
 * the ads media source an ad playback state without ad groups, so the content plays at once, and
 * tells the app's ad event listener that all ads are completed.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class ImaAdsLoader implements AdsLoader {

    public static final class Builder {

        @Nullable
        private AdEvent.AdEventListener adEventListener;

        public Builder(Context context) {
        }

        /** No ad is ever loaded, so the listener hears only that all ads are completed. */
        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        /** No ad request is ever made, so no error reaches the listener. */
        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(adEventListener);
        }
    }

    /** The event that ends an ad session, for an ad session with no ads. */
    private static final AdEvent ALL_ADS_COMPLETED = new AdEvent() {
        @Override
        public AdEventType getType() {
            return AdEventType.ALL_ADS_COMPLETED;
        }

        @Nullable
        @Override
        public Ad getAd() {
            return null;
        }

        @Override
        public Map<String, String> getAdData() {
            return Collections.emptyMap();
        }
    };

    @Nullable
    private final AdEvent.AdEventListener adEventListener;

    private ImaAdsLoader(@Nullable AdEvent.AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    /** With no ad to play, the loader never drives the player. */
    @Override
    public void setPlayer(@Nullable Player player) {
    }

    @Override
    public void release() {
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
            AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        if (adEventListener != null) {
            adEventListener.onAdEvent(ALL_ADS_COMPLETED);
        }
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
            IOException exception) {
    }
}
