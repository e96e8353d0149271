package com.ixdatec.entity;

public class ChargeInfo {

    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean {

        private String full1;
        private String full2;
        private String full3;
        private String full4;
        private String full5;
        private String give1;
        private String give2;
        private String give3;
        private String give4;
        private String give5;

        public String getFull1() {
            return full1;
        }

        public String getFull2() {
            return full2;
        }

        public String getFull3() {
            return full3;
        }

        public String getFull4() {
            return full4;
        }

        public String getFull5() {
            return full5;
        }

        public String getGive1() {
            return give1;
        }

        public String getGive2() {
            return give2;
        }

        public String getGive3() {
            return give3;
        }

        public String getGive4() {
            return give4;
        }

        public String getGive5() {
            return give5;
        }
    }
}
