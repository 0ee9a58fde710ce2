/*
 * Flat Serializable member record. type and role_type are ints, and the counts and times are
 * strings. TeamSummaryInfo.SubInfo extends it.
 */
package com.app.bfb.entites;

import java.io.Serializable;

public class TeamMemberInfo implements Serializable {

    public String nick_name;
    public String mobile;
    public String img;
    public int type;
    public String last_login_time;
    public String uid;
    public String register_time;
    public String total_member;
    public int role_type;
    public String this_month_shopping_count;
    public String last_month_shopping_count;
    public String role_img;
    public String indirect_member;
    public String direct_member;
    public String this_month_new_member;
    public String last_month_new_member;

}
