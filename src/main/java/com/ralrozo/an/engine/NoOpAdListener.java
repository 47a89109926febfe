/*
 * Ad listener whose callbacks all do nothing, so received ads, failed loads and screen present,
 * dismiss and leave events are ignored wherever this listener is registered.
 */
package com.ralrozo.an.engine;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public final class NoOpAdListener implements AdListener {

    @Override
    public final void onDismissScreen(Ad unused) {
    }

    @Override
    public final void onFailedToReceiveAd(Ad unused, AdRequest.ErrorCode unused1) {
    }

    @Override
    public final void onLeaveApplication(Ad unused) {
    }

    @Override
    public final void onPresentScreen(Ad unused) {
    }

    @Override
    public final void onReceiveAd(Ad unused) {
    }

    public NoOpAdListener() {
    }
}
