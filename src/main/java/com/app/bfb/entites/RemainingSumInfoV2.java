/*
 * meta/results form of RemainingSumInfo's monthly rows. Each ResultsBean holds its income split
 * into fields such as self, team and dividend, kept as strings.
 */
package com.app.bfb.entites;

import java.util.List;

public class RemainingSumInfoV2 {

    public MetaBean meta;
    public List<ResultsBean> results;

    public static class ResultsBean {
        public String dividend_income;
        public String month;
        public String self_income;
        public String status;
        public String sum_income;
        public String team_income;
        public String title;
    }
}
