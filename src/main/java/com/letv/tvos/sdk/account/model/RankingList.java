/*
 * Ranking-list result holding metadata about the board, a single highlighted entry, a list of
 * ranked entries and start/end bounds. Each entry pairs a UserInfo with a score and rank, and the
 * nested types' toString outputs are chained so RankingList.toString yields one newline-separated
 * dump: list info, the single entry, start, end, then every non-null entry.
 */
package com.letv.tvos.sdk.account.model;

import java.util.List;

public class RankingList extends BaseModel {

    private static final long serialVersionUID = 1L;

    public RankingListInfo rankingListInfo;
    public RankingInfo rankingInfo;
    public List<RankingInfo> ranks;
    public int start;
    public int end;

    @Override
    public String toString() {
        StringBuffer ranksStr = new StringBuffer();
        // A null or empty ranks list leaves ranksStr empty; null items inside it are skipped
        // rather than printed as "null".
        if (ranks != null && ranks.size() > 0) {
            for (RankingInfo rankInfo : ranks) {
                if (rankInfo != null) {
                    ranksStr.append(rankInfo.toString());
                }
            }
        }
        StringBuffer res = new StringBuffer();
        // Null parts print nothing, so a result with only start=0 and end=0 set yields
        // "\nstart:0\nend:0\n".
        res.append(rankingListInfo == null ? "" : rankingListInfo.toString());
        res.append(rankingInfo == null ? "" : rankingInfo.toString());
        res.append("\n").append("start:").append(start);
        res.append("\n").append("end:").append(end);
        res.append("\n").append(ranksStr);
        return res.toString();
    }

    /**
     * Descriptive fields for one ranking board; toString prints each on its own newline-led line.
     */
    public static class RankingListInfo extends BaseModel {

        private static final long serialVersionUID = 1L;
        public int id;
        public int appId;
        public String code;
        public String desc;
        public String type;
        public String icon;
        public String key;

        @Override
        public String toString() {
            StringBuffer res = new StringBuffer();
            res.append("\nid:").append(id);
            res.append("\nappId:").append(appId);
            res.append("\ncode:").append(code);
            res.append("\ndesc:").append(desc);
            res.append("\ntype:").append(type);
            res.append("\nicon:").append(icon);
            res.append("\nkey:").append(key);
            return res.toString();
        }
    }

    /**
     * One ranked entry; either part may be null and then contributes nothing to toString.
     */
    public static class RankingInfo extends BaseModel {

        private static final long serialVersionUID = 1L;
        public UserInfo user;
        public RankingScoreInfo rankingScoreInfo;

        @Override
        public String toString() {
            StringBuffer res = new StringBuffer();
            res.append(user == null ? "" : user.toString());
            res.append(rankingScoreInfo == null ? "" : rankingScoreInfo.toString());
            return res.toString();
        }

        /**
         * Score and rank are kept as strings and printed exactly as held.
         */
        public static class RankingScoreInfo extends BaseModel {

            private static final long serialVersionUID = 1L;
            public String value;
            public String rank;

            @Override
            public String toString() {
                StringBuffer res = new StringBuffer();
                res.append("\nvalue:").append(value);
                res.append("\nrank:").append(rank);
                return res.toString();
            }
        }
    }
}
