/*
 * Maps order status numbers to display text and to code strings, choosing a table by a type
 * string: "0" uses OrderLabels, "1" RefundLabels and "2" SettlementLabels. Each nested class has
 * its own getLabel and getCode, and any status a table does not list gives an empty string. The
 * getCode tables number their inputs differently from the getLabel tables.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 根据 订单返回中的 tkStatus 的状态数值 匹配对应的描述
 */
public class StatusTextMapper {


    public static String getStatusText(String type, int status) {
        // A null type throws NullPointerException from the string switch, and any other unlisted
        // type falls back to OrderLabels, the same as "0".
        switch (type) {
            case "0":
                return OrderLabels.getLabel(status);

            case "1":
                return RefundLabels.getLabel(status);

            case "2":
                return SettlementLabels.getLabel(status);

            default:

                return OrderLabels.getLabel(status);

        }
    }


    public static String getPurchaseType(String channel) {
        // Only the exact channel "fx" maps to 分享; null or any other value maps to 自购.
        return TextUtils.equals(channel, "fx") ? "分享" : "自购";
    }

    /**
     * 结算订单描述映射类
     */
    public static class SettlementLabels {
        /**
         * 获取结算订单对应的描述
         */
        public static String getLabel(int type) {
            String label = "";
            switch (type) {
                // Statuses -1 through 2 all read as 待结算; e.g. getLabel(1) returns 待结算 and
                // getLabel(5) returns "".
                case -1:
                case 0:
                case 1:
                case 2: {
                    label = "待结算";
                    break;
                }
                case 3: {
                    label = "已结算";
                    break;
                }
                case 4: {
                    label = "无效";
                    break;
                }
            }
            return label;
        }

        /**
         * 获取结算订单对应的描述编码
         */
        public static String getCode(int type) {
            String code = "";
            // Inputs 2 and 3 give "3" and "4", which, read as numbers, getLabel turns into 已结算 and
            // 无效.
            switch (type) {
                case 1: {
                    //待结算
                    code = "9";
                    break;
                }
                case 2: {
                    //已结算
                    code = "3";
                    break;
                }
                case 3: {
                    //无效
                    code = "4";
                    break;
                }
            }
            return code;
        }

    }

    /**
     * 退款订单描述映射类
     */
    public static class RefundLabels {

        public static String getLabel(int type) {
            String label = "";
            switch (type) {
                // In this table -1 is 无效, while 0 and 1 are the pending and settled states.
                case -1: {
                    //无效
                    label = "无效";
                    break;
                }
                case 0: {
                    //待结算
                    label = "待结算";
                    break;
                }
                case 1: {
                    //已结算
                    label = "已结算";
                    break;
                }
            }
            return label;
        }

        /**
         * 获取退款订单对应的描述编码
         */
        public static String getCode(int type) {
            String code = "";
            // Inputs 1 to 3 give "0", "1" and "-1", which, read as numbers, RefundLabels.getLabel
            // turns into 待结算, 已结算 and 无效.
            switch (type) {
                case 1: {
                    //待结算
                    code = "0";
                    break;
                }
                case 2: {
                    //已结算
                    code = "1";
                    break;
                }
                case 3: {
                    //无效
                    code = "-1";
                    break;
                }
            }
            return code;
        }

    }

    /**
     * 购物车订单描述映射类
     */
    public static class OrderLabels {
        /**
         * 获取购物车订单对应的描述
         */
        public static String getLabel(int type) {
            String label = "";
            // Only 2, 3, 4 and 5 have labels; 0, 1 and any other value give "".
            switch (type) {
                case 4: {
                    label = "无效";
                    break;
                }
                case 2:
                case 3: {
                    label = "待结算";
                    break;
                }
                case 5: {
                    label = "已结算";
                    break;
                }
            }
            return label;
        }

        /**
         * 获取购物车订单对应的描述编码
         */
        public static String getCode(int type) {
            String code = "";
            // getCode(1) gives "2", getCode(2) gives "5" and getCode(3) gives "4", which, read as
            // numbers, getLabel turns into 待结算, 已结算 and 无效.
            switch (type) {
                case 3: {
                    //无效
                    code = "4";
                    break;
                }
                case 1: {
                    //待结算
                    code = "2";
                    break;
                }
                case 2: {
                    //已结算
                    code = "5";
                    break;
                }
            }
            return code;
        }

    }

}
