/*
 * Models a JSON response whose data is a list of DataBean entries. Each entry holds text, images
 * and a goods list of GoodsBean, and each GoodsBean has an OpenDataBean of prices and links. The
 * equals override compares data with a bare List<DataBean> element by element, in index order.
 * Ints and doubles are checked with != and strings with equals. The nested imgs and goods lists
 * are walked by size first, then by position. code, ext and msg take no part in the comparison.
 */
package com.app.bfb.entites;

import java.util.List;

public  class  FaddishGoodsInfo{
    /**
     * equals never reads code, ext or msg, so two responses that differ only in these still match
     * when one's data is passed in.
     */
    public int code;
    public int ext;
    public String msg;
    public List<DataBean> data;

    /**
     * Compares this object's data with obj read as a List<DataBean>, not as another
     * FaddishGoodsInfo. Identity returns true first; null or any other non-list argument is
     * unequal.
     */
    public @Override boolean equals(Object obj) {
        if (super.equals(obj)) {
            return true;
        } else if (!(obj instanceof List)) {
            return false;
        } else {
            // The cast is unchecked: a list holding something other than DataBean fails with
            // ClassCastException only when an element is read below.
            List<DataBean> infos = (List<DataBean>) obj;
            // Lists of different length are unequal. A null data throws NullPointerException
            // here.
            if (data.size() != infos.size()) {
                return false;
            } else {
                for (int i = 0; i < data.size(); i++) {
                    // Matching is positional, so the same entries in a different order make the
                    // lists unequal.
                    if (data.get(i).id != infos.get(i).id) {
                        return false;
                    } else if (data.get(i).share_user_id != infos.get(i).share_user_id) {
                        return false;
                    } else if (data.get(i).share_count != infos.get(i).share_count) {
                        return false;
                    } else if (data.get(i).sort != infos.get(i).sort) {
                        return false;
                    } else if (data.get(i).is_publish != infos.get(i).is_publish) {
                        return false;
                    } else if (data.get(i).admin_id != infos.get(i).admin_id) {
                        return false;
                    } else if (!data.get(i).content.equals(infos.get(i).content)) {
                        return false;
                    } else if (!data.get(i).commits.equals(infos.get(i).commits)) {
                        return false;
                    } else if (!data.get(i).publish_time.equals(infos.get(i).publish_time)) {
                        return false;
                    } else if (!data.get(i).created_at.equals(infos.get(i).created_at)) {
                        return false;
                    } else if (!data.get(i).updated_at.equals(infos.get(i).updated_at)) {
                        return false;
                    } else if (data.get(i).imgs.size() != infos.get(i).imgs.size()) {
                        return false;
                    } else {
                        for (int j = 0; j < data.get(i).imgs.size(); j++) {
                            if (!data.get(i).imgs.get(j).equals(infos.get(i).imgs.get(j))) {
                                return false;
                            }
                        }
                    }
                    // avatar and publish_name are reached only after every earlier field and every
                    // image of this entry matched.
                    if (!data.get(i).avatar.equals(infos.get(i).avatar)) {
                        return false;
                    }
                    if (!data.get(i).publish_name.equals(infos.get(i).publish_name)) {
                        return false;
                    }
                    // goodsBeanList is the same reference as infos.get(i).goods, which some checks
                    // below read directly instead.
                    List<DataBean.GoodsBean> goodsBeanList = infos.get(i).goods;
                    if (data.get(i).goods.size() != goodsBeanList.size()) {
                        return false;
                    }
                    for (int j = 0; j < goodsBeanList.size(); j++) {
                        if (data.get(i).goods.get(j).id != goodsBeanList.get(j).id) {
                            return false;
                        }
                        if (data.get(i).goods.get(j).share_sales_id != goodsBeanList.get(j).share_sales_id) {
                            return false;
                        }
                        if (data.get(i).goods.get(j).jump_type != goodsBeanList.get(j).jump_type) {
                            return false;
                        }
                        if (data.get(i).goods.get(j).type != goodsBeanList.get(j).type) {
                            return false;
                        }
                        if (data.get(i).goods.get(j).status != goodsBeanList.get(j).status) {
                            return false;
                        }
                        if (!data.get(i).goods.get(j).data_id.equals(goodsBeanList.get(j).data_id)) {
                            return false;
                        }
                        if (!data.get(i).goods.get(j).content.equals(goodsBeanList.get(j).content)) {
                            return false;
                        }
                        // open_data must be non-null on both sides, or reading its fields throws
                        // NullPointerException.
                        if (!data.get(i).goods.get(j).open_data.title.equals(goodsBeanList.get(j).open_data.title)) {
                            return false;
                        }
                        if (!data.get(i).goods.get(j).open_data.data_id.equals(goodsBeanList.get(j).open_data.data_id)) {
                            return false;
                        }
                        if (!data.get(i).goods.get(j).open_data.img.equals(goodsBeanList.get(j).open_data.img)) {
                            return false;
                        }
                        // Doubles are compared exactly. For example, 9.9 and 9.90 parse to the
                        // same double and match, while 9.9 and 9.899999 do not. A NaN never
                        // matches, since NaN != NaN is true.
                        if (data.get(i).goods.get(j).open_data.price != infos.get(i).goods.get(j).open_data.price) {
                            return false;
                        }
                        if (!data.get(i).goods.get(j).open_data.nick.equals(goodsBeanList.get(j).open_data.nick)) {
                            return false;
                        }
                        if (data.get(i).goods.get(j).open_data.sell != infos.get(i).goods.get(j).open_data.sell) {
                            return false;
                        }
                        // lq_url is compared only when both sides are non-null. If either is null,
                        // this field cannot make the lists unequal, so null against "x" still
                        // passes.
                        if (data.get(i).goods.get(j).open_data.lq_url != null && infos.get(i).goods.get(j).open_data.lq_url!=null){
                            if (!data.get(i).goods.get(j).open_data.lq_url.equals(goodsBeanList.get(j).open_data.lq_url)) {
                                return false;
                            }
                        }
                        if (data.get(i).goods.get(j).open_data.quan_price != infos.get(i).goods.get(j).open_data.quan_price) {
                            return false;
                        }
                        if (data.get(i).goods.get(j).open_data.quanhoujia != infos.get(i).goods.get(j).open_data.quanhoujia) {
                            return false;
                        }
                        if (data.get(i).goods.get(j).open_data.fanli_je != infos.get(i).goods.get(j).open_data.fanli_je) {
                            return false;
                        }
                        if (!data.get(i).goods.get(j).created_at.equals(goodsBeanList.get(j).created_at)) {
                            return false;
                        }
                        if (!data.get(i).goods.get(j).updated_at.equals(goodsBeanList.get(j).updated_at)) {
                            return false;
                        }
                        // The goods' own imgs lists must have equal size to go on.
                        if (data.get(i).goods.get(j).imgs.size() != goodsBeanList.get(j).imgs.size()) {
                            return false;
                        } else {
                            for (int k = 0; k < goodsBeanList.get(j).imgs.size(); k++) {
                                if (!data.get(i).goods.get(j).imgs.equals(infos.get(i).goods.get(j).imgs)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
                // Fields never read above can differ while this still returns true: small_images,
                // commission_rate, pingou_price, the coupon times, fanli_bl and both is_tmall
                // fields.
                return true;
            }
        }

    }

    /**
     * One element of data. equals calls size() on imgs and goods of both sides, so those lists
     * must be non-null.
     */
    public static class DataBean {
        public int id;
        public int share_user_id;
        public int share_count;
        public int sort;
        public int is_publish;
        public int admin_id;
        public String content;
        public String commits;
        public String publish_time;
        public String created_at;
        public String updated_at;
        public String avatar;
        public String publish_name;
        public List<GoodsBean> goods;
        public List<String> imgs;

        public static class GoodsBean {
            public int id;
            public int share_sales_id;
            public int jump_type;
            public int type;
            public int status;
            public String data_id;
            public String content;
            public OpenDataBean open_data;
            public String created_at;
            public String updated_at;
            public List<String> imgs;
            public int is_tmall;

            public static class OpenDataBean {
                public String title;
                public String data_id;
                public String img;
                public List<String> small_images;
                public double price;
                public float commission_rate;
                public String nick;
                public int sell;
                public String lq_url;
                public double quan_price;
                public double quanhoujia;
                public double pingou_price;
                public String coupon_end_time;
                public String coupon_start_time;
                public double fanli_je;
                public double fanli_bl;
                public int is_tmall;

            }
        }
    }
}
