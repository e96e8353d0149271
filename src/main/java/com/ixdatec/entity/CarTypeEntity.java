package com.ixdatec.entity;

import java.util.List;

public class CarTypeEntity {

    private List<ChildsBeanXXX> childs;
    private String name;

    public void setChilds(List<ChildsBeanXXX> childs) {
        this.childs = childs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class ChildsBeanXXX {

        private List<ChildsBeanXX> childs;
        private String name;

        public void setChilds(List<ChildsBeanXX> childs) {
            this.childs = childs;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static class ChildsBeanXX {

            private List<ChildsBeanX> childs;
            private String name;

            public void setChilds(List<ChildsBeanX> childs) {
                this.childs = childs;
            }

            public void setName(String name) {
                this.name = name;
            }

            public static class ChildsBeanX {

                private List<ChildsBean> childs;
                private String name;

                public void setChilds(List<ChildsBean> childs) {
                    this.childs = childs;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public static class ChildsBean {

                    private String desc;
                    private double fqMoney;
                    private int id;
                    private double maintainPrice3;
                    private double maintainPrice5;
                    private String name;
                    private String pic;

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }

                    public void setFqMoney(double fqMoney) {
                        this.fqMoney = fqMoney;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setMaintainPrice3(double maintainPrice3) {
                        this.maintainPrice3 = maintainPrice3;
                    }

                    public void setMaintainPrice5(double maintainPrice5) {
                        this.maintainPrice5 = maintainPrice5;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setPic(String pic) {
                        this.pic = pic;
                    }
                }
            }
        }
    }
}
