/*
 * Gson model of a leaderboard reply with a global and a local section, each holding a daily and a
 * weekly board. Each board pairs a Userinfo, made of rank and downloads, with a list of Ranklist
 * entries. Global and Local share one shape, as do Daily and Weekly. Object and boxed fields stay
 * null when their key is absent, so each level may be null.
 */
package product.clicklabs.mivevex.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaderboardResponse {


    @Expose
    @SerializedName("date")
    private String date;


    @Expose
    @SerializedName("flag")
    private Integer flag;

    @Expose
    @SerializedName("global")
    private Global global;
    @Expose
    @SerializedName("local")
    private Local local;

    public Global getGlobal() {
        return global;
    }

    public Local getLocal() {
        return local;
    }

    /**
     * Global and Local declare the same daily and weekly keys, so both sections parse the same
     * way.
     */
    public class Global {
        @Expose
        @SerializedName("daily")
        private Daily daily;
        @Expose
        @SerializedName("weekly")
        private Weekly weekly;

        public Daily getDaily() {
            return daily;
        }

        public Weekly getWeekly() {
            return weekly;
        }
    }

    /**
     * Daily and Weekly share one layout, userinfo plus ranklist, and either one may be null when
     * omitted.
     */
    public class Daily {
        @Expose
        @SerializedName("userinfo")
        private Userinfo userinfo;
        @Expose
        @SerializedName("ranklist")
        private List<Ranklist> ranklist;

        public List<Ranklist> getRanklist() {
            return ranklist;
        }

        public Userinfo getUserinfo() {
            return userinfo;
        }
    }

    /**
     * Rank and downloads are boxed Integers, so a missing rank reads as null rather than 0.
     */
    public class Userinfo {
        @Expose
        @SerializedName("rank")
        private Integer rank;
        @Expose
        @SerializedName("downloads")
        private Integer downloads;

        public Integer getDownloads() {
            return downloads;
        }

        public Integer getRank() {
            return rank;
        }
    }

    public class Weekly {
        @Expose
        @SerializedName("userinfo")
        private Userinfo userinfo;
        @Expose
        @SerializedName("ranklist")
        private List<Ranklist> ranklist;

        public List<Ranklist> getRanklist() {
            return ranklist;
        }

        public Userinfo getUserinfo() {
            return userinfo;
        }
    }

    public class Local {
        @Expose
        @SerializedName("daily")
        private Daily daily;
        @Expose
        @SerializedName("weekly")
        private Weekly weekly;

        public Daily getDaily() {
            return daily;
        }

        public Weekly getWeekly() {
            return weekly;
        }
    }




}
