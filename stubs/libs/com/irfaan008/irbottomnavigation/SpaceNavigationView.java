/* Stand-in for the irbottomnavigation library (not served by any registry): only the members this app calls. */
package com.irfaan008.irbottomnavigation;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SpaceNavigationView extends LinearLayout {

    private final List<SpaceItem> items = new ArrayList<>();
    private final List<ImageView> itemViews = new ArrayList<>();
    private SpaceOnClickListener listener;
    private int currentIndex = 0;

    public SpaceNavigationView(Context context) {
        this(context, null);
    }

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void initWithSaveInstanceState(Bundle savedInstanceState) {
        // The bundle is ignored, so the selected item is not restored after recreation; the
        // library reads its saved state from this bundle.
        rebuild();
    }

    public void addSpaceItem(SpaceItem item) {
        items.add(item);
        rebuild();
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        this.listener = listener;
    }

    public void changeCurrentItem(int index) {
        currentIndex = index;
        highlight();
    }

    private void rebuild() {
        removeAllViews();
        itemViews.clear();
        int middle = (items.size() + 1) / 2;
        for (int i = 0; i < items.size(); i++) {
            if (i == middle) {
                addCentreButton();
            }
            addItemView(i);
        }
        if (items.size() == middle) {
            addCentreButton();
        }
        highlight();
    }

    private void addItemView(final int index) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(items.get(index).getItemIcon());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemTapped(index);
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        itemViews.add(view);
    }

    private void addCentreButton() {
        // A plain button showing a "+" takes the place of the library's floating centre button.
        Button centre = new Button(getContext());
        centre.setText("+");
        centre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCentreButtonClick();
                }
            }
        });
        addView(centre, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void onItemTapped(int index) {
        String name = items.get(index).getItemName();
        if (index == currentIndex) {
            if (listener != null) {
                listener.onItemReselected(index, name);
            }
            return;
        }
        currentIndex = index;
        highlight();
        if (listener != null) {
            listener.onItemClick(index, name);
        }
    }

    private void highlight() {
        for (int i = 0; i < itemViews.size(); i++) {
            // The selection is marked only by fading unselected icons to 40% opacity; the library
            // uses active and inactive colours.
            itemViews.get(i).setAlpha(i == currentIndex ? 1f : 0.4f);
        }
    }
}
