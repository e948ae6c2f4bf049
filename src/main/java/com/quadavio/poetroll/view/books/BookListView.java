package com.quadavio.poetroll.view.books;

import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;
import com.quadavio.poetroll.models.response.poems.DataItem;
import com.quadavio.poetroll.models.response.poems.PoemsBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contract between the book list screen and its presenter.
 */
public interface BookListView {

    interface View{

        /**
         * Results of a local search; the list may be null.
         */
        void setLocalSerach(@Nullable List<DataItem> dataItems);

        void onfavSuccess(@Nullable AddPoemBean addToFavModel);
        void onSuccess( @Nullable PoemsBean poemsBean);

        /**
         * isFav is 1 to add the poem to the favourites and 0 to remove it; the poem id may be
         * null.
         */
        void addTofav(int isFav, @Nullable String poemId);
    }
    interface Presenter{

        /**
         * Page number requested from the server.
         */
        void getPoemList(int page);

        void addToFav(int isFav, @Nullable String poemId);

        void getDataFromLocal(@NotNull CharSequence charSequence);

    }
}
