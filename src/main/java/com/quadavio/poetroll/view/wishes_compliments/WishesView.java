/*
 * Two nested contracts for a presenter and its screen: the screen triggers paging, lookups and
 * favourite toggles through Presenter, and receives nullable fetch results or a non-null list
 * through View.
 */
package com.quadavio.poetroll.view.wishes_compliments;

import com.quadavio.poetroll.models.response.Model;
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;
import com.quadavio.poetroll.models.response.poems.DataItem;
import com.quadavio.poetroll.models.response.poems.PoemsBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WishesView {
    interface Presenter {
        void getPoemList(int page);

        void getFromLocal(@NotNull CharSequence charSequence);

        void addToFav(int isFav, @NotNull String poemId);
    }

    interface View {
        /**
         * The bean is nullable, so an implementation must check it before reading any poems from
         * it.
         */
        void onSuccess(@Nullable PoemsBean poemsBean);

        void onfavSuccess(@Nullable AddPoemBean addPoemBean);

        void setLocalSerach(@NotNull List<DataItem> dataItems);

        void onfavSuccess(@Nullable Model model);

        void addTofav(int isFav, String poemId);
    }
}
