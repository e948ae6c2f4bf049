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
         * The position identifies the row; the string may be null.
         */
        void addTofav(int pos, @Nullable String str);
    }
    interface Presenter{

        /**
         * Page number requested from the server.
         */
        void getPoemList(int page);

        void addToFav(int pos, @Nullable String str);

        void getDataFromLocal(@NotNull CharSequence charSequence);

    }
}
