/*
 * meta/results form of SMSCodeInfo, where Results keeps only the user and the token.
 */
package com.app.bfb.entites;

public class SMSCodeInfoV2 {
    public Results results;
    public MetaBean meta;

    public class Results {
        public UsersInfoReal user;
        public String token;
    }
}
