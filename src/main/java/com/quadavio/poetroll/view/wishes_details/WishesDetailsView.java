/*
 * A presenter fetches one poem's details by id and hands the non-null result to the screen's
 * onDetailSuccess.
 */
package com.quadavio.poetroll.view.wishes_details;

import com.quadavio.poetroll.models.response.Model;

import org.jetbrains.annotations.NotNull;

public interface WishesDetailsView {

    interface Presenter {

        void getPoemDetails(String poemId);
    }


    interface View {

        void onDetailSuccess(@NotNull Model model);
    }

}
