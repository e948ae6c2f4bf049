package com.quadavio.poetroll.view.video_details;

import com.quadavio.poetroll.models.response.Model;
import com.quadavio.poetroll.models.response.reviewlist.ReviewList;
import com.quadavio.poetroll.models.response.talenthunt.TalentBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VideoDetailsView {

    interface Presenter {



        void getPoemDetails(String id);

        void getReviewList(@Nullable String id);

        void getPoemList();

        /**
         * A separate method from addTofav below, whose name differs only in letter case and which
         * takes the favourite flag and the poem id.
         */
        void addToFav(String id);

        void addTofav(int isFav, @Nullable String poemId);

    }


    interface View {


        void onSuccess(@NotNull TalentBean talentBean);

        void onDetailSuccess(@NotNull Model model);

        void onReviewListSuccess(@NotNull ReviewList reviewList);

        /**
         * Overloads onSuccess(TalentBean); both overloads take non-null arguments.
         */
        void onSuccess(@NotNull Model model);

    }

}
