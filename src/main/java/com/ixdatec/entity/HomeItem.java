/*
 * Carries one item's image, link, text and sort order, and lets Android pass it between components
 * by flattening it into a Parcel. writeToParcel writes nine strings and then the sort int, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in the same order. Both
 * sides must change together when a field is added, or every value after the change is read into
 * the wrong field.
 */
package com.ixdatec.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeItem implements Parcelable {

    private String img_url;
    private String updated_at;
    private String content_id;

    private String description;

    private String created_at;

    private String img_click;

    private String deleted;

    private String column_id;

    private String img_href;


    /**
     * Primitive sort key, carried through the parcel with writeInt and readInt.
     */
    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Leaves updated_at, content_id, created_at, img_click and deleted null.
     */
    public HomeItem(String img_url, String description, String img_href, String column_id, int sort) {
        this.img_url = img_url;
        this.description = description;
        this.img_href = img_href;
        this.column_id = column_id;
        this.sort = sort;
    }

    /**
     * Also leaves description and the timestamp fields null and sort at 0.
     */
    public HomeItem(String img_url, String img_href, String column_id) {
        this.img_url = img_url;
        this.img_href = img_href;
        this.column_id = column_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setImg_click(String img_click) {
        this.img_click = img_click;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setImg_href(String img_href) {
        this.img_href = img_href;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getDescription() {
        return description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getImg_click() {
        return img_click;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getImg_href() {
        return img_href;
    }



    /**
     * Required by the Parcelable contract: Android calls createFromParcel to rebuild an item and
     * newArray to size arrays of them.
     */
    public static final Creator<HomeItem> CREATOR = new Creator<HomeItem>() {
        @Override
        public HomeItem createFromParcel(Parcel source) {
            return new HomeItem(source);
        }

        @Override
        public HomeItem[] newArray(int size) {
            return new HomeItem[size];
        }
    };

    /**
     * The empty constructor leaves every string null and sort 0, for filling through setters.
     */
    public HomeItem()
    {

    }
    protected HomeItem(Parcel in) {


        // Reads must stay in writeToParcel's exact order; readString returns null for strings
        // written as null, so unset fields survive the round trip.
        this.img_url = in.readString();
        this.updated_at = in.readString();
        this.content_id = in.readString();
        this.description = in.readString();
        this.created_at = in.readString();
        this.img_click = in.readString();
        this.deleted = in.readString();
        this.column_id = in.readString();
        this.img_href = in.readString();
        this.sort=in.readInt();
    }


    @Override
    public int describeContents() {
        // 0 signals that the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.img_url);
        dest.writeString(this.updated_at);
        dest.writeString(this.content_id);
        dest.writeString(this.description);
        dest.writeString(this.created_at);
        dest.writeString(this.img_click);
        dest.writeString(this.deleted);
        dest.writeString(this.column_id);
        dest.writeString(this.img_href);
        // Written last to match the final readInt in the Parcel constructor; flags are ignored.
        dest.writeInt(this.sort);
    }
}
