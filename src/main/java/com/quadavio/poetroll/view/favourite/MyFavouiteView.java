package com.quadavio.poetroll.view.favourite;

import com.quadavio.poetroll.models.response.Model;
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;
import com.quadavio.poetroll.models.response.poems.PoemsBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contract between the favourites screen and its presenter.
 */
public interface MyFavouiteView {
    interface View{
        void onfavSuccess(@Nullable Model model);

        void addTofav(int pos, @Nullable String str);

        /**
         * Overload with a page-type string, which must not be null.
         */
        void onfavSuccess( @Nullable AddPoemBean addToFavModel, @NotNull String pageTyp);

        void onSuccess( @Nullable PoemsBean poemsBean);

    }

    interface Presenter{
        void addToFav(int pos, @Nullable String str);

        void getList();

    }
}
