/*
 * Pairs the home screen with its presenter: there are two presenter requests and two onSuccess
 * callbacks, told apart only by their non-null argument types.
 */
package com.quadavio.poetroll.view.home;

import com.quadavio.poetroll.models.response.advts.AdvtsBean;
import com.quadavio.poetroll.models.response.talenthunt.TalentBean;

import org.jetbrains.annotations.NotNull;

public interface HomeView {
    interface View{
        void onSuccess(@NotNull TalentBean talentBean);

        void onSuccess(@NotNull AdvtsBean advtsBean);
    }

    interface Presenter{
        void getPoemList();
        void getAds();
    }
}
