/*
 * Pairs a poem list screen with its presenter: paged loading by page number, local search by a
 * character sequence and favourite toggling, with view callbacks for each result.
 */
package com.quadavio.poetroll.view.micropoem;

import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;
import com.quadavio.poetroll.models.response.poems.DataItem;
import com.quadavio.poetroll.models.response.poems.PoemsBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MicroPoemListView {
    interface View{
        void addTofav(int isFav, @Nullable String poemId);

        void onfavSuccess( @Nullable AddPoemBean addToFavModel);
        /**
         * Unlike the other callbacks here, this one requires that the parsed list response is not
         * null.
         */
        void onSuccess( @NotNull PoemsBean poemsBean);

        void setLocalSerach(@NotNull List<DataItem> dataItems);
    }

    interface Presenter{
        void addToFav(int isFav, @Nullable String poemId);

        void getPoemList(int page);
        void getFromLocalSearch(@NotNull CharSequence charSequence);

    }
}
