/*
 * Pairs a view and a presenter for the favourites list: the presenter offers loading and favourite
 * toggling, and the view receives results through overloaded callbacks told apart by argument
 * type.
 */
package com.quadavio.poetroll.view.favourite;

import com.quadavio.poetroll.models.response.Model;
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;
import com.quadavio.poetroll.models.response.poems.PoemsBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MyFavouiteView {
    interface View{
        /**
         * Receives a Model, while the two-argument overload below receives an AddPoemBean together
         * with the poem id.
         */
        void onfavSuccess(@Nullable Model model);

        void addTofav(int isFav, @Nullable String poemId);

        /**
         * Overload with the toggled poem's id, which must not be null.
         */
        void onfavSuccess( @Nullable AddPoemBean addToFavModel, @NotNull String poemId);

        void onSuccess( @Nullable PoemsBean poemsBean);

    }

    interface Presenter{
        void addToFav(int isFav, @Nullable String poemId);

        void getList();

    }
}
