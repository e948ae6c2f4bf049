/*
 * Pairs the profile screen's callbacks with the presenter that loads its poems.
 */
package com.quadavio.poetroll.view.profile

import com.quadavio.poetroll.models.response.my_poems.MyPoemsBean

interface MyProfileView {

    interface View {
        fun onSuccess(action: MyPoemsBean?)
        fun onError()

    }

    interface Presenter {
        fun getPoems()

    }
}
