/*
 * Plain bean that fastjson fills from a CMS answer through its setters; data stays null when the
 * answer has no data object.
 */
package com.drabetro.ctmediacloud.base;

/**
 * Envelope of a CMS answer: {"state": true, "data": {...}}. The upload answer keeps the file under
 * data.common, held here as its JSON text.
 */
public class BaseResultEntity {
    private boolean state;
    private Data data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Raw JSON text, so a reader must parse it again, for example with
         * FastJsonTools.createJsonBean.
         */
        private String common;

        public String getCommon() {
            return common;
        }

        public void setCommon(String common) {
            this.common = common;
        }
    }
}
