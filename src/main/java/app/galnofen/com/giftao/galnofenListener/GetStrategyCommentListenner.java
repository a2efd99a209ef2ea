package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.StrategyCommentBean;

public interface GetStrategyCommentListenner {

    /**
     * Has no failure callback, so errors are not reported through this listener.
     */
    void getStrategyConmmentSuccess(StrategyCommentBean strategyCommentBean);

    void strategyDetailNotMessage();
}
