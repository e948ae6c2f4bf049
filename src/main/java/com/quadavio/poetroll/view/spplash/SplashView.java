/*
 * Contracts for a presenter that loads poems, ads and versions, and for a screen that gets a
 * version string or a model back.
 */
package com.quadavio.poetroll.view.spplash;

import com.quadavio.poetroll.models.response.Model;

import org.jetbrains.annotations.Nullable;

public interface SplashView {

    interface Presenter {

        void getPoemList();
        void getAds();
        void getversions();


    }

    interface View {
        void onVersionSucess(@Nullable String version);

        void onSuccess(@Nullable Model model);

    }
}
