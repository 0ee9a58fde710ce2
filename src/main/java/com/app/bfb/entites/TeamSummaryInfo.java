/*
 * Serializable summary of the recommender's image, nickname and mobile, plus a list of SubInfo
 * members.
 */
package com.app.bfb.entites;

import java.io.Serializable;
import java.util.List;

public class TeamSummaryInfo implements Serializable {

    public String recommend_img;
    public String recommend_nickname;
    public String recommend_mobile;
    public List<SubInfo> sub_info;

    /**
     * SubInfo inherits every TeamMemberInfo field and adds team_name.
     */
    public class SubInfo extends TeamMemberInfo implements Serializable {

        public String team_name;

    }
}
