/*
 * Holds a course's star-ladder rewards as nested plain objects, with no request of its own.
 * courseTaskInfo holds a list of ladder steps. Each step has a node id, a star count and a list of
 * rewards, and each reward names its kind in rewardType beside one info object per kind. Every
 * field starts as "", 0, an empty list or an empty object rather than null.
 */
package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of a course and the rewards on its star ladder.
 */
public class CourseTaskMain implements Serializable {
    public CourseTaskInfo courseTaskInfo = new CourseTaskInfo();

    public static class CourseTaskInfo implements Serializable {
        public List<StarRewardPointInfoItem> starRewardPointInfo = new ArrayList<>();

        /** One step of the star ladder and what it gives. */
        public static class StarRewardPointInfoItem implements Serializable {
            public String nodeId = "";
            public int starCount = 0;
            /**
             * A step may give several rewards, each with its own type.
             */
            public List<RewardContentItem> rewardContent = new ArrayList<>();

            /** One reward: 1 credits, 2 medal, 3 (not shown), 4 coupon, 5 goods. */
            public static class RewardContentItem implements Serializable {
                /**
                 * Says which of the four info objects below is meant; type 3 has no matching
                 * object among them.
                 */
                public int rewardType = 0;
                /**
                 * All four objects are made for every item, whatever its type.
                 */
                public ScoreInfo scoreInfo = new ScoreInfo();
                public MedalInfo medalInfo = new MedalInfo();
                public CouponInfo couponInfo = new CouponInfo();
                public GoodsInfo goodsInfo = new GoodsInfo();

                public static class ScoreInfo implements Serializable {
                    public String scoreRewardTitle = "";
                    public String scoreImageUrl = "";
                }

                public static class MedalInfo implements Serializable {
                    public String medalName = "";
                    public String medalImageUrl = "";
                }

                public static class CouponInfo implements Serializable {
                    public String couponTitle = "";
                    public String couponIconUrl = "";
                }

                public static class GoodsInfo implements Serializable {
                    public String goodsTitle = "";
                    public String goodsImageUrl = "";
                    /** where the goods' delivery is followed */
                    public String goodsLogisticsUrl = "";
                    public String receiveBtnTitle = "";
                    public String receiveBtnImgUrl = "";
                    public String receiveDescTitle = "";
                }
            }
        }
    }
}
