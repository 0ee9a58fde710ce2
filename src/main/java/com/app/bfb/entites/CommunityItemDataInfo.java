/*
 * Holds a code, a message and a list of DataBean posts. Each post has text, a link, counters,
 * timestamps, publisher fields and images with their sizes. equals compares the data list against
 * a given List, position by position and field by field; msg and code take no part. Since the
 * class itself is not a List, another CommunityItemDataInfo equals this one only when it is the
 * very same object.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

public class CommunityItemDataInfo implements Serializable {

    public String msg;
    public int code;
    public List<DataBean> data;

    /**
     * Compares this object's items field by field with the given list of items.
     */
    @Override
    public boolean equals(Object o) {
        // Object.equals, so this is true only for the same reference.
        if (super.equals(o)) {
            return true;
        }
        // The argument must be a List of DataBean; any other type, or null, compares unequal.
        if (!(o instanceof List)) {
            return false;
        }
        List list = (List) o;
        // Sizes must match first, so the loop below can index both lists with the same i; two
        // empty lists compare equal.
        if (data.size() != list.size()) {
            return false;
        }
        for (int i = 0; i < data.size(); i++) {
            DataBean item = data.get(i);
            // Each element of the argument is cast to DataBean.
            DataBean other = (DataBean) list.get(i);
            // Int fields are compared by value with !=, String fields with equals.
            if (item.id != other.id) {
                return false;
            }
            if (item.type != other.type) {
                return false;
            }
            if (!item.content.equals(other.content)) {
                return false;
            }
            // Links count as different only when both are non-null and unequal; a null on either
            // side passes this check.
            if (item.link != null && other.link != null && !item.link.equals(other.link)) {
                return false;
            }
            if (item.share_count != other.share_count) {
                return false;
            }
            if (item.sort != other.sort) {
                return false;
            }
            if (item.is_publish != other.is_publish) {
                return false;
            }
            if (!item.publish_time.equals(other.publish_time)) {
                return false;
            }
            if (!item.created_at.equals(other.created_at)) {
                return false;
            }
            if (!item.updated_at.equals(other.updated_at)) {
                return false;
            }
            if (item.admin_id != other.admin_id) {
                return false;
            }
            if (item.img_type != other.img_type) {
                return false;
            }
            if (!item.avatar.equals(other.avatar)) {
                return false;
            }
            if (!item.publish_name.equals(other.publish_name)) {
                return false;
            }
            // imgs must hold equal strings in the same order.
            if (item.imgs.size() != other.imgs.size()) {
                return false;
            }
            for (int j = 0; j < item.imgs.size(); j++) {
                if (!item.imgs.get(j).equals(other.imgs.get(j))) {
                    return false;
                }
            }
            if (item.imgs_size.size() != other.imgs_size.size()) {
                return false;
            }
            // Each size entry must match in url, width and height at the same index.
            for (int j = 0; j < item.imgs_size.size(); j++) {
                DataBean.imgsSize size = item.imgs_size.get(j);
                DataBean.imgsSize otherSize = other.imgs_size.get(j);
                if (!size.url.equals(otherSize.url)) {
                    return false;
                }
                if (size.width != otherSize.width) {
                    return false;
                }
                if (size.height != otherSize.height) {
                    return false;
                }
            }
        }
        // Reached only when every item passed every check.
        return true;
    }

    /**
     * One post; imgs holds strings and imgs_size holds url, width and height entries, and equals
     * compares the two lists separately.
     */
    public static class DataBean implements Serializable {
        public int id;
        public int type;
        public String content;
        public String link;
        public int share_count;
        public int sort;
        public int is_publish;
        public String publish_time;
        public String created_at;
        public String updated_at;
        public int admin_id;
        public int img_type;
        public String avatar;
        public String publish_name;
        public List<String> imgs;
        public List<imgsSize> imgs_size;

        public static class imgsSize implements Serializable{
            public String url;
            public int width;
            public int height;
        }
    }
}
