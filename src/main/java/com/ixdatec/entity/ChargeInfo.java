package com.ixdatec.entity;

public class ChargeInfo {

    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean {

        private int full1;
        private int full2;
        private int full3;
        private int full4;
        private int full5;
        private int give1;
        private int give2;
        private int give3;
        private int give4;
        private int give5;

        public int getFull1() {
            return full1;
        }

        public int getFull2() {
            return full2;
        }

        public int getFull3() {
            return full3;
        }

        public int getFull4() {
            return full4;
        }

        public int getFull5() {
            return full5;
        }

        public int getGive1() {
            return give1;
        }

        public int getGive2() {
            return give2;
        }

        public int getGive3() {
            return give3;
        }

        public int getGive4() {
            return give4;
        }

        public int getGive5() {
            return give5;
        }
    }
}
