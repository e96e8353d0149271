package com.ixdatec.main.bean;

import java.io.Serializable;
import java.util.List;

public class ShopIntroduce {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String brandMsg;
        private String tel;
        private String createTime;
        private String qrcode;
        private String busiLicenseImg;
        private List<UsersBean> users;
        private String brandImgUrl;
        private String shopName;
        private String markNum;
        private String area;
        private String isMark;

        public String getBrandMsg() {
            return brandMsg;
        }

        public String getTel() {
            return tel;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getBusiLicenseImg() {
            return busiLicenseImg;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public String getBrandImgUrl() {
            return brandImgUrl;
        }

        public String getShopName() {
            return shopName;
        }

        public String getMarkNum() {
            return markNum;
        }

        public String getArea() {
            return area;
        }

        public String getIsMark() {
            return isMark;
        }

        public static class UsersBean implements Serializable {

            private String description;
            private String photoImg;
            private String roleName;
            private String userCode;
            private String userName;

            public String getDescription() {
                return description;
            }

            public String getPhotoImg() {
                return photoImg;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getUserCode() {
                return userCode;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
