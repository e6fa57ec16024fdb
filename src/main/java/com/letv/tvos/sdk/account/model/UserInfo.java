/*
 * Player profile: role id, avatar, growth value, nickname, personal details, friend status and an
 * optional UserLevel. toString writes each field as a newline-led name:value line and appends the
 * level's output last.
 */
package com.letv.tvos.sdk.account.model;

public class UserInfo extends BaseModel {

    private static final long serialVersionUID = 1L;

    public int roleId;
    public String avatar;
    public int grow;
    public UserLevel level;
    public String nickname;
    public String bloodType;
    public String birthday;
    public int zodiac;
    public int constellation;
    public String friendStatus;
    public boolean friend;
    public String avatarType;

    @Override
    public String toString() {
        StringBuffer res = new StringBuffer();
        res.append("\nroleId:").append(roleId);
        res.append("\navatar:").append(avatar);
        res.append("\ngrow:").append(grow);
        res.append("\nnickname:").append(nickname);
        res.append("\nbloodType:").append(bloodType);
        res.append("\nbirthday:").append(birthday);
        res.append("\nzodiac:").append(zodiac);
        res.append("\nconstellation:").append(constellation);
        res.append("\nfriendStatus:").append(friendStatus);
        res.append("\nfriend:").append(friend);
        res.append("\navatarType:").append(avatarType);
        // A null level prints nothing; otherwise the level's fields follow the avatarType line.
        res.append(level == null ? "" : level.toString());
        return res.toString();
    }

    /**
     * Level progress numbers, all ints that stay 0 when unset.
     */
    public static class UserLevel extends BaseModel {

        private static final long serialVersionUID = 1L;
        public int need;
        public int level;
        public int next;
        /**
         * Separate from the outer UserInfo.grow; no code here keeps the two values in step.
         */
        public int grow;
        public int base;

        @Override
        public String toString() {
            StringBuffer res = new StringBuffer();
            res.append("need:").append(need);
            res.append("\nlevel:").append(level);
            res.append("\nnext").append(next);
            res.append("\ngrow:").append(grow);
            res.append("\nbase:").append(base);
            return res.toString();
        }
    }
}
