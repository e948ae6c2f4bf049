/*
 * A presenter contract and a screen contract: the screen asks the Presenter for a page of poems, a
 * lookup on a character sequence or a favourite change, and results come back through the View
 * callbacks.
 */
package com.quadavio.poetroll.view.naatyolsavam;

import com.quadavio.poetroll.models.response.Model;
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;
import com.quadavio.poetroll.models.response.poems.DataItem;
import com.quadavio.poetroll.models.response.poems.PoemsBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NaatyolsavamView {
    interface Presenter {
        void getPoemList(int page);

        void getFromLocal(@NotNull CharSequence charSequence);

        /**
         * The poem id is declared non-null here, unlike View.addTofav, so a view that forwards its
         * id must not pass null.
         */
        void addToFav(int isFav, @NotNull String poemId);
    }

    interface View {
        void onSuccess(@Nullable PoemsBean poemsBean);

        void onfavSuccess(@Nullable AddPoemBean addPoemBean);

        void setLocalSerach(@NotNull List<DataItem> dataItems);

        void onfavSuccess(@Nullable Model model);

        void addTofav(int isFav, String poemId);
    }
}
