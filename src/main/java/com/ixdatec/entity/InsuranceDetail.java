/*
 * Models an insurance-detail response: message text, a success flag and one DataBean holding the
 * policy name, a state string and three lists of key/value rows. The three row types share the
 * same two string fields but are separate classes, so a row from one list cannot be placed in
 * another without copying. Everything is a plain mutable holder with no logic, and any list is
 * null until set.
 */
package com.ixdatec.entity;

import java.util.List;

public class InsuranceDetail {

    /**
     * msg : 车险详情
     * success : true
     */

    private String msg;
    private DataBean data;
    /**
     * Primitive, so an unset flag reads false.
     */
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns null until set; check before reading nested lists even when success is true.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {
        /**
         * insurance_name : 车辆保险
         * insurance_state : 0
         * insuranceDetail : [{"insurance_key":"车身划痕损失险","insurance_value":"3000000.00"},{"insurance_key":"玻璃单独破损险","insurance_value":"0.00"},{"insurance_key":"自燃损失险","insurance_value":"不投保"},{"insurance_key":"车上人员责任险","insurance_value":"驾乘人员为5座，每座赔偿限额为30000"}]
         * base : [{"insurance_key":"基本保险费","insurance_value":"￥2343.00(新车购置价：￥34531.0)"},{"insurance_key":"第三者责任险","insurance_value":"￥4367"},{"insurance_key":"全车盗抢限额","insurance_value":"￥5367"},{"insurance_key":"车损限额","insurance_value":"￥8885"},{"insurance_key":"车损限额","insurance_value":"￥0"},{"insurance_key":"车损限额","insurance_value":"￥3242"},{"insurance_key":"车损限额","insurance_value":"￥65420"},{"insurance_key":"车损限额","insurance_value":"￥234"}]
         */

        private String insurance_name;
        /**
         * State is text (the sample holds "0"); no values are defined or checked here.
         */
        private String insurance_state;
        /**
         * Absent from the sample above, so this list may be null even when the others are filled.
         */
        private List<InsurancesBean> insurances;
        private List<InsuranceDetailBean> insuranceDetail;
        /**
         * Rows are a list, not a map, so repeated keys and their order are kept: the sample base
         * has five rows all keyed 车损限额, each with its own value.
         */
        private List<BaseBean> base;

        public String getInsurance_name() {
            return insurance_name;
        }

        public void setInsurance_name(String insurance_name) {
            this.insurance_name = insurance_name;
        }

        public String getInsurance_state() {
            return insurance_state;
        }

        public void setInsurance_state(String insurance_state) {
            this.insurance_state = insurance_state;
        }

        public List<InsurancesBean> getInsurances() {
            return insurances;
        }

        public void setInsurances(List<InsurancesBean> insurances) {
            this.insurances = insurances;
        }

        public List<InsuranceDetailBean> getInsuranceDetail() {
            return insuranceDetail;
        }

        public void setInsuranceDetail(List<InsuranceDetailBean> insuranceDetail) {
            this.insuranceDetail = insuranceDetail;
        }

        public List<BaseBean> getBase() {
            return base;
        }

        public void setBase(List<BaseBean> base) {
            this.base = base;
        }

        public static class InsurancesBean {
            /**
             * insurance_key : 被保险人
             */

            private String insurance_key;
            /**
             * Value is null when a row carries only a key, as in the sample above, which shows
             * insurance_key alone.
             */
            private String insurance_value;

            public String getInsurance_value() {
                return insurance_value;
            }

            public void setInsurance_value(String insurance_value) {
                this.insurance_value = insurance_value;
            }

            public String getInsurance_key() {
                return insurance_key;
            }

            public void setInsurance_key(String insurance_key) {
                this.insurance_key = insurance_key;
            }
        }

        public static class InsuranceDetailBean {
            /**
             * insurance_key : 车身划痕损失险
             * insurance_value : 3000000.00
             */

            private String insurance_key;
            /**
             * insurance_value is free text, not a number: samples include 3000000.00, 不投保 and a
             * currency amount with text in parentheses, so callers cannot assume it parses as a
             * decimal.
             */
            private String insurance_value;

            public String getInsurance_value() {
                return insurance_value;
            }

            public void setInsurance_value(String insurance_value) {
                this.insurance_value = insurance_value;
            }

            public String getInsurance_key() {
                return insurance_key;
            }

            public void setInsurance_key(String insurance_key) {
                this.insurance_key = insurance_key;
            }
        }

        public static class BaseBean {
            /**
             * insurance_key : 基本保险费
             * insurance_value : ￥2343.00(新车购置价：￥34531.0)
             */

            private String insurance_key;
            /**
             * Values can mix a price and a second figure in one string, as in the sample;
             * splitting them is left to the reader.
             */
            private String insurance_value;

            public String getInsurance_value() {
                return insurance_value;
            }

            public void setInsurance_value(String insurance_value) {
                this.insurance_value = insurance_value;
            }

            public String getInsurance_key() {
                return insurance_key;
            }

            public void setInsurance_key(String insurance_key) {
                this.insurance_key = insurance_key;
            }
        }
    }
}
