/*
 * Pairs a poem list screen with its presenter for loading one unpaged list and toggling
 * favourites.
 */
package com.quadavio.poetroll.view.most_viewed;

import com.quadavio.poetroll.models.response.Model;
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;
import com.quadavio.poetroll.models.response.talenthunt.TalentBean;

import org.jetbrains.annotations.Nullable;

public interface MostViewdListView {

    interface View{
        void addTofav(int isFav, @Nullable String poemId);

        void onfavSuccess( @Nullable AddPoemBean addToFavModel);

        /**
         * onSuccess is overloaded on Model and TalentBean, and both parameters are nullable, so a
         * bare null argument will not compile without a cast.
         */
        void onSuccess( @Nullable Model model);
        void onSuccess( @Nullable TalentBean talentBean);
    }
    interface Presenter{
        void addToFav(int isFav, @Nullable String poemId);
        void getPoemList();

    }
}
