/*
 * Pairs a poem list screen with its presenter for paged loading, local search by a character
 * sequence and favourite toggling, with view callbacks for the list, the search results and the
 * favourite results.
 */
package com.quadavio.poetroll.view.kathakavyam;

import com.quadavio.poetroll.models.response.Model;
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;
import com.quadavio.poetroll.models.response.poems.DataItem;
import com.quadavio.poetroll.models.response.poems.PoemsBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KathaKavyamView {
    interface View{
        void onfavSuccess(@Nullable Model model);

        void onfavSuccess( @Nullable AddPoemBean addToFavModel);

        void onSuccess( @Nullable PoemsBean poemsBean);

        /**
         * Takes a non-null list, so a search with no matches must pass an empty list.
         */
        void setLocalSerach(@NotNull List<DataItem> dataItems);

        void addTofav(int isFav, String poemId);
    }

    interface Presenter{
        void getPoemList(int page);
        void getFromLocal(@NotNull CharSequence charSequence);

        /**
         * The poem id must not be null.
         */
        void addToFav(int isFav, @NotNull String poemId);
    }
}
