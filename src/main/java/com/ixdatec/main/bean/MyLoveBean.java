package com.ixdatec.main.bean;

import java.util.List;

public class MyLoveBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<CarListBean> car_list;
        private List<InsuranceListBean> insurance_list;

        public List<CarListBean> getCar_list() {
            return car_list;
        }

        public List<InsuranceListBean> getInsurance_list() {
            return insurance_list;
        }

        public static class CarListBean {

            private String buy_car_date;
            private String car_img_url;
            private String city;
            private String cust_car_id;
            private double driven_distance;
            private String engine_no;
            private int is_default;
            private String level1;
            private String level2;
            private String plate_num;
            private String spec_name;
            private String travel_date;
            private String vin;

            public String getBuy_car_date() {
                return buy_car_date;
            }

            public String getCar_img_url() {
                return car_img_url;
            }

            public String getCity() {
                return city;
            }

            public String getCust_car_id() {
                return cust_car_id;
            }

            public double getDriven_distance() {
                return driven_distance;
            }

            public String getEngine_no() {
                return engine_no;
            }

            public int getIs_default() {
                return is_default;
            }

            public String getLevel1() {
                return level1;
            }

            public String getLevel2() {
                return level2;
            }

            public String getPlate_num() {
                return plate_num;
            }

            public String getSpec_name() {
                return spec_name;
            }

            public String getTravel_date() {
                return travel_date;
            }

            public String getVin() {
                return vin;
            }
        }

        public static class InsuranceListBean {

            private List<DataBean> data;
            private String name;

            public List<DataBean> getData() {
                return data;
            }

            public String getName() {
                return name;
            }

            public static class DataBean {

                private String id;
                private String label;
                private String state;
                private String value;

                public String getId() {
                    return id;
                }

                public String getLabel() {
                    return label;
                }

                public String getState() {
                    return state;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
