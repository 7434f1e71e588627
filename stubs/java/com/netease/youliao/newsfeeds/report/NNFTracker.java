// Stand-in for NetEase Youliao SDK's com.netease.youliao.newsfeeds.report.NNFTracker: exposures are not sent
// anywhere; they are kept in order in `exposures`, which a test reads (and clears).
package com.netease.youliao.newsfeeds.report;

import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NNFTracker {
    private static NNFTracker instance;

    public final List<NNFNewsInfo> exposures = new ArrayList<>();

    public static synchronized NNFTracker getInstance() {
        if (instance == null) {
            instance = new NNFTracker();
        }
        return instance;
    }

    public void trackNewsExposure(NNFNewsInfo info) {
        exposures.add(info);
    }
}
