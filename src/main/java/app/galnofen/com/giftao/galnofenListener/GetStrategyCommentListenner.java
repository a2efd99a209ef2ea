package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.StrategyCommentBean;

public interface GetStrategyCommentListenner {

    /**
     * Has no failure callback: a failed request is reported through strategyDetailNotMessage.
     */
    void getStrategyConmmentSuccess(StrategyCommentBean strategyCommentBean);

    void strategyDetailNotMessage();
}
