/*
 * Declares how a presenter and its screen talk: getPoemList takes no page, and replies arrive
 * through two onSuccess overloads and onfavSuccess.
 */
package com.quadavio.poetroll.view.recent;

import com.quadavio.poetroll.models.response.Model;
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;
import com.quadavio.poetroll.models.response.talenthunt.TalentBean;

import org.jetbrains.annotations.Nullable;

public interface RecentListView {
    interface Presenter {
        void getPoemList();

        /**
         * The poem id may be null, so presenters must not assume a value.
         */
        void addToFav(int isFav, @Nullable String poemId);
    }

    interface View {
        void onSuccess(@Nullable TalentBean talentBean);

        void onfavSuccess(@Nullable AddPoemBean addPoemBean);

        void addTofav(int isFav, @Nullable String poemId);

        /**
         * Overloads onSuccess by parameter type, so the declared type of the argument picks which
         * method runs.
         */
        void onSuccess(@Nullable Model model);
    }
}
