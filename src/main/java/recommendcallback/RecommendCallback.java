package recommendcallback;

import com.baidu.homework.common.net.model.v1.Getrecommend;

/** Receives the courses recommended in a lesson. */
public interface RecommendCallback {
    void onRecommend(Getrecommend recommend);
}
