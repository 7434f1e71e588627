/*
 * Models a channel's schedule: a list of programs, each with start and end seconds, a replay flag,
 * streams and an optional fixed status. Without a fixed status, a program's state is worked out
 * from its times, the moment the item was created and the current clock. ContentItem and
 * TvLiveVideo are inner, not static, classes, so each instance needs an enclosing instance.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * A channel's program list for one date range.
 */
public class TvLivesDetailEntity {
    /**
     * Null until set.
     */
    private List<ContentItem> list;

    public List<ContentItem> getList() { return list; }

    public void setList(List<ContentItem> list) { this.list = list; }

    public enum TvLivesProgramStatus {
        /** Nothing to play: the channel has no programs today. */
        DESTROY,
        /** The program being replayed. */
        BACK_LIVE,
        /** The live program shown in the player. */
        LIVE_IN,
        /** On air while a replay is watched. */
        LIVE,
        /** Past, replay available. */
        ENABLE_LOOK_BACK,
        /** Past, no replay. */
        DISABLE_LOOK_BACK,
        /** Future, not reserved. */
        RESERVE,
        /** Future, reserved. */
        RESERVED
    }

    /**
     * A program; start and end times are in seconds.
     */
    public class ContentItem {
        private String title;
        private long starttime;
        private long endtime;
        private boolean replay;
        /**
         * Null means no fixed status, so getProgramStatus computes one from the times.
         */
        private TvLivesProgramStatus programStatus;
        private List<TvLiveVideo> video;
        /** When the list holding this program was loaded, in seconds. */
        private final long loadedAt = System.currentTimeMillis() / 1000;

        public ContentItem() {
        }

        /**
         * Fixes the status, which getProgramStatus then returns unchanged whatever the times say.
         */
        public ContentItem(TvLivesProgramStatus programStatus) {
            this.programStatus = programStatus;
        }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public long getStarttime() { return starttime; }

        public void setStarttime(long starttime) { this.starttime = starttime; }

        public long getEndtime() { return endtime; }

        public void setEndtime(long endtime) { this.endtime = endtime; }

        public boolean isReplay() { return replay; }

        public void setReplay(boolean replay) { this.replay = replay; }

        /** True when the program was on air as its list was loaded. */
        public boolean isPlaying() {
            // Half-open range: a program from 900 to 1000 counts as playing when loaded at 900,
            // but not when loaded at 1000.
            return starttime <= loadedAt && loadedAt < endtime;
        }

        /**
         * Until a status is set it follows the clock: on air when loaded is LIVE, past depends on
         * replay, future is RESERVE.
         */
        public TvLivesProgramStatus getProgramStatus() {
            // An explicitly set status always wins over the times.
            if (programStatus != null) {
                return programStatus;
            }
            // Checks the load time only, so this answer is fixed for the item's life: loaded at
            // 1000, a program from 900 to 1100 gives LIVE.
            if (isPlaying()) {
                return TvLivesProgramStatus.LIVE;
            }
            // Reached for items not on air at load time: at a current time of 1200, a program from
            // 1000 to 1100 is past and gives ENABLE_LOOK_BACK when replay is true, else
            // DISABLE_LOOK_BACK.
            if (endtime <= System.currentTimeMillis() / 1000) {
                return replay ? TvLivesProgramStatus.ENABLE_LOOK_BACK : TvLivesProgramStatus.DISABLE_LOOK_BACK;
            }
            // Anything not yet ended, such as a program from 1300 to 1400 at 1200, counts as
            // RESERVE; RESERVED only ever comes from a set status.
            return TvLivesProgramStatus.RESERVE;
        }

        /**
         * Passing null returns the item to the computed status.
         */
        public void setProgramStatus(TvLivesProgramStatus programStatus) { this.programStatus = programStatus; }

        public List<TvLiveVideo> getVideo() { return video; }

        public void setVideo(List<TvLiveVideo> video) { this.video = video; }

        /** A stream of the program: quality label and URL. */
        public class TvLiveVideo {
            private String name;
            private String url;

            public TvLiveVideo() {
            }

            /**
             * Needs an enclosing ContentItem, for example item.new TvLiveVideo(name, url).
             */
            public TvLiveVideo(String name, String url) {
                this.name = name;
                this.url = url;
            }

            public String getName() { return name; }

            public void setName(String name) { this.name = name; }

            public String getUrl() { return url; }

            public void setUrl(String url) { this.url = url; }
        }
    }
}
