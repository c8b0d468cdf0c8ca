/*
 * Pairs the home screen's view callbacks with its presenter: the presenter loads promotions and
 * reports exactly one of the three load outcomes, between showLoading and hideLoading.
 */
package com.bramerel.ebec.home;

import com.bramerel.basic.IPresenter;
import com.bramerel.model.PromotionsInfo;

public interface HomeContract {

    interface View {

        void onLoadPromotionsInfos(PromotionsInfo result);

        void onLoadPromotionsFailed();

        void onLoadEmptyPromotions();

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends IPresenter {

        void getPromotionsInfos();
    }
}
