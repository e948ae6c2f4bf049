package com.quadavio.poetroll.view.most_viewed;

import com.quadavio.poetroll.models.response.Model;
import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;
import com.quadavio.poetroll.models.response.talenthunt.TalentBean;

import org.jetbrains.annotations.Nullable;

/**
 * Contract between the most-viewed screen and its presenter.
 */
public interface MostViewdListView {

    interface View{
        void addTofav(int pos, @Nullable String str);

        void onfavSuccess( @Nullable AddPoemBean addToFavModel);

        /**
         * Both overloads take nullable references, so a bare null argument is ambiguous and needs
         * a cast.
         */
        void onSuccess( @Nullable Model poemsBean);
        void onSuccess( @Nullable TalentBean talentBean);
    }
    interface Presenter{
        void addToFav(int pos, @Nullable String str);
        void getPoemList();

    }
}
