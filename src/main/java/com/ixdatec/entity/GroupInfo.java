/*
 * Models a group response: a GroupMsgBean describing the group, a ShopMsgBean with shop contact
 * details, a success flag and a list of member DataBean entries. All four types are plain mutable
 * holders with getters and setters and no logic, and each nested class is static so it can be
 * built on its own. Callers read isSuccess, then the group, shop and member parts, any of which
 * can be null when not set.
 */
package com.ixdatec.entity;

import java.util.List;

public class GroupInfo {


    /**
     * GroupMsg : {"ApplyJoinOption":null,"id":13,"Introduction":null,
     * "MaxMemberCount":null,"Notification":null,"FaceUrl":null,
     * "GroupId":"47","Owner_Account":null,"Name":"第二个群组"}
     * data : [{"mobile":"sdgh"},{"mobile":"dsaas"}]
     * success : true
     */

    private GroupMsgBean GroupMsg;
    /**
     * Not in the sample above, so shop details may be absent and getShopMsg can return null.
     */
    private ShopMsgBean shopMsg;
    private boolean success;
    /**
     * Member list; it is null until setData is called, so check before iterating.
     */
    private List<DataBean> data;

    public ShopMsgBean getShopMsg() {
        return shopMsg;
    }

    public void setShopMsg(ShopMsgBean shopMsg) {
        this.shopMsg = shopMsg;
    }

    public GroupMsgBean getGroupMsg() {
        return GroupMsg;
    }

    /**
     * The parameter shadows the field of the same name, so this.GroupMsg is needed for the
     * assignment.
     */
    public void setGroupMsg(GroupMsgBean GroupMsg) {
        this.GroupMsg = GroupMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class GroupMsgBean {
        /**
         * ApplyJoinOption : null
         * id : 13
         * Introduction : null
         * MaxMemberCount : null
         * Notification : null
         * FaceUrl : null
         * GroupId : 47
         * Owner_Account : null
         * Name : 第二个群组
         */

        private Object ApplyJoinOption;
        /**
         * Numeric id, separate from the string GroupId below. The sample has id 13 and GroupId
         * "47", so the two are distinct values and not interchangeable.
         */
        private int id;
        /**
         * These fields are typed Object, matching the null samples above, so they can hold a value
         * of any type; readers must check for null and cast.
         */
        private Object Introduction;
        private Object MaxMemberCount;
        private Object Notification;
        private Object FaceUrl;
        private String GroupId;
        private Object Owner_Account;
        private String Name;

        private String Type;

        /**
         * shop_id is declared below its accessors; field position in a Java class does not affect
         * access, and an unset value reads as 0.
         */
        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        private int shop_id;

        public String getType() {
            return Type;
        }

        /**
         * The parameter is lower-case type, distinct from the field Type, so the bare assignment
         * targets the field without this.
         */
        public void setType(String type) {
            Type = type;
        }

        public Object getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(Object introduction) {
            Introduction = introduction;
        }

        public Object getOwner_Account() {
            return Owner_Account;
        }

        public void setOwner_Account(Object owner_Account) {
            Owner_Account = owner_Account;
        }

        public Object getApplyJoinOption() {
            return ApplyJoinOption;
        }

        public void setApplyJoinOption(Object ApplyJoinOption) {
            this.ApplyJoinOption = ApplyJoinOption;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getMaxMemberCount() {
            return MaxMemberCount;
        }

        public void setMaxMemberCount(Object MaxMemberCount) {
            this.MaxMemberCount = MaxMemberCount;
        }

        public Object getNotification() {
            return Notification;
        }

        public void setNotification(Object Notification) {
            this.Notification = Notification;
        }

        public Object getFaceUrl() {
            return FaceUrl;
        }

        public void setFaceUrl(Object FaceUrl) {
            this.FaceUrl = FaceUrl;
        }

        public String getGroupId() {
            return GroupId;
        }

        public void setGroupId(String GroupId) {
            this.GroupId = GroupId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }

    public static class ShopMsgBean {
        /**
         * Contact number and name are stored as given with no format check.
         */
        private String tel_number;
        private String tel_name;

        public String getTel_number() {
            return tel_number;
        }

        public void setTel_number(String tel_number) {
            this.tel_number = tel_number;
        }

        public String getTel_name() {
            return tel_name;
        }
        public void setTel_name(String tel_name) {
            this.tel_name = tel_name;
        }
        /**
         * Primitive int, reads 0 when unset.
         */
        private int mark_num;

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        private String shop_name;

        public int getMark_num() {
            return mark_num;
        }

        public void setMark_num(int mark_num) {
            this.mark_num = mark_num;
        }
    }

    /**
     * Member entry; the sample shows only mobile, so icon_img_url may be null.
     */
    public static class DataBean {
        /**
         * mobile : sdgh
         */

        private String mobile;

        private String icon_img_url;

        public String getIcon_img_url() {
            return icon_img_url;
        }

        public void setIcon_img_url(String icon_img_url) {
            this.icon_img_url = icon_img_url;
        }


        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
