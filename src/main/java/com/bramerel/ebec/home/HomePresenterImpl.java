/*
 * Loads promotions for the home view: it shows the loading state, enqueues the GET, and when the
 * answer arrives hides loading before reporting one outcome. Callbacks run on the main thread
 * through the API factory's executor, so they may touch views directly.
 */
package com.bramerel.ebec.home;

import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.model.PromotionsInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenterImpl implements HomeContract.Presenter {

    private HomeContract.View mView;

    public HomePresenterImpl(HomeContract.View view) {
        mView = view;
    }

    @Override
    public void getPromotionsInfos() {
        mView.showLoading();
        ApiFactory.getInstance().getPromotionsApi().getPromotionsInfos().enqueue(new Callback<List<PromotionsInfo>>() {
            @Override
            public void onResponse(Call<List<PromotionsInfo>> call, Response<List<PromotionsInfo>> response) {
                mView.hideLoading();
                // A non-2xx status counts as failed; a 2xx with a null or empty list counts as
                // empty, so a body of [] calls onLoadEmptyPromotions.
                if (!response.isSuccessful()) {
                    mView.onLoadPromotionsFailed();
                } else if (response.body() == null || response.body().isEmpty()) {
                    mView.onLoadEmptyPromotions();
                } else {
                    // Only the first promotion of the list is shown; any others are dropped.
                    mView.onLoadPromotionsInfos(response.body().get(0));
                }
            }

            @Override
            public void onFailure(Call<List<PromotionsInfo>> call, Throwable t) {
                mView.hideLoading();
                mView.onLoadPromotionsFailed();
            }
        });
    }
}
