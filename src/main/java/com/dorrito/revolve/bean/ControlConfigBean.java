/*
 * Holds the controlConfig reply as Gson fills it: a global interval plus a list of switches, each
 * with its own settings.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The controlConfig answer: the refresh interval in minutes and the named switches.
 */
public class ControlConfigBean {

    @SerializedName("interval")
    private int interval;
    /**
     * A list rather than a map, so finding a switch means scanning for its name, and nothing here
     * stops two entries from sharing one. The list is null when "conf" is missing.
     */
    @SerializedName("conf")
    private List<ConfDTO> conf;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public List<ConfDTO> getConf() {
        return conf;
    }

    public void setConf(List<ConfDTO> conf) {
        this.conf = conf;
    }

    /**
     * One switch, looked up by name; e1 to e4 are free text values.
     */
    public static class ConfDTO {
        @SerializedName("name")
        private String name;
        /**
         * Each switch's own interval, separate from the top-level one. Both read 0 when their key
         * is absent.
         */
        @SerializedName("interval")
        private int interval;
        /**
         * The key is spelled "switchs", as the server sends it. It is a plain int, so the callers
         * decide what each value means.
         */
        @SerializedName("switchs")
        private int switchs;
        /**
         * Reads 0 when absent, the same as an explicit zero, so callers cannot tell the two apart.
         */
        @SerializedName("maxnum")
        private int maxnum;
        /**
         * Each of e1 to e4 is null when its key is missing, so read them with a null check.
         */
        @SerializedName("e1")
        private String e1;
        @SerializedName("e2")
        private String e2;
        @SerializedName("e3")
        private String e3;
        @SerializedName("e4")
        private String e4;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public int getSwitchs() {
            return switchs;
        }

        public void setSwitchs(int switchs) {
            this.switchs = switchs;
        }

        public int getMaxnum() {
            return maxnum;
        }

        public void setMaxnum(int maxnum) {
            this.maxnum = maxnum;
        }

        public String getE1() {
            return e1;
        }

        public void setE1(String e1) {
            this.e1 = e1;
        }

        public String getE2() {
            return e2;
        }

        public void setE2(String e2) {
            this.e2 = e2;
        }

        public String getE3() {
            return e3;
        }

        public void setE3(String e3) {
            this.e3 = e3;
        }

        public String getE4() {
            return e4;
        }

        public void setE4(String e4) {
            this.e4 = e4;
        }

        @Override
        public String toString() {
            // String fields are quoted and print as 'null' when absent, which makes a missing
            // e-field visible in logs.
            return "ConfDTO{" +
                    "name='" + name + '\'' +
                    ", interval=" + interval +
                    ", switchs=" + switchs +
                    ", maxnum=" + maxnum +
                    ", e1='" + e1 + '\'' +
                    ", e2='" + e2 + '\'' +
                    ", e3='" + e3 + '\'' +
                    ", e4='" + e4 + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ControlConfigBean{" +
                "interval=" + interval +
                ", conf=" + conf +
                '}';
    }
}
