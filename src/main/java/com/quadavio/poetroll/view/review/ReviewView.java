package com.quadavio.poetroll.view.review;

import com.quadavio.poetroll.models.response.add_poem.AddPoemBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Public, because the Kotlin activity and presenter that implement it expose it.
 */
public interface ReviewView {

    interface Presenter {

        /**
         * The comment text must be non-null, but the id may be null.
         */
        void send(@NotNull String comment, @Nullable String id);

    }


    interface View {

        void onError();

        void onCommentSuccess(@Nullable AddPoemBean addPoemBean);


    }

}
